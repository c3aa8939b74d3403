// Stand-in for Iron's Spells' ISpellContainer: an item stack's spell slots, stored in the stack's NBT.
package io.redspace.ironsspellbooks.api.spells;

import net.minecraft.world.item.ItemStack;

public interface ISpellContainer {
    String SPELL_CONTAINER = "ISB_Spells";

    int getMaxSpellCount();
    /** The spell in slot index, or null when the slot is empty. */
    SpellData getSpellAtIndex(int index);
    ISpellContainerMutable mutableCopy();

    static ISpellContainer create(int maxSpells, boolean spellWheel, boolean mustEquip) {
        return new SpellContainer(maxSpells, spellWheel, mustEquip);
    }

    static boolean isSpellContainer(ItemStack stack) {
        return stack != null && stack.m_41782_() && stack.m_41783_().m_128441_(SPELL_CONTAINER);
    }

    /** Reads the stack's container from its NBT (null when it has none). */
    static ISpellContainer get(ItemStack stack) {
        return isSpellContainer(stack) ? SpellContainer.load(stack.m_41783_().m_128469_(SPELL_CONTAINER)) : null;
    }

    static void set(ItemStack stack, ISpellContainer container) {
        stack.m_41784_().m_128365_(SPELL_CONTAINER, ((SpellContainer) container).save());
    }
}
