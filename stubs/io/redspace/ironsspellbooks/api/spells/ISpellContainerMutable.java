// Stand-in for Iron's Spells' ISpellContainerMutable: a spell container being filled.
package io.redspace.ironsspellbooks.api.spells;

public interface ISpellContainerMutable extends ISpellContainer {
    /** Puts the spell in the first free slot; false when full or already held. */
    boolean addSpell(AbstractSpell spell, int level, boolean locked);
    ISpellContainer toImmutable();
}
