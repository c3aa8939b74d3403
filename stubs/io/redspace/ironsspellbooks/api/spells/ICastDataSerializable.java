// Stand-in for Iron's Spells' ICastDataSerializable: data a cast hands to its recast.
package io.redspace.ironsspellbooks.api.spells;

/**
 * Empty here; the library's declares buffer and NBT methods.
 */
public interface ICastDataSerializable {
}
