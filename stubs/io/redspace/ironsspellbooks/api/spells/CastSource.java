// Stand-in for Iron's Spells' CastSource: what a spell was cast from.
package io.redspace.ironsspellbooks.api.spells;

/**
 * Only two of the library's sources, which also include SCROLL.
 */
public enum CastSource { SPELLBOOK, SWORD }
