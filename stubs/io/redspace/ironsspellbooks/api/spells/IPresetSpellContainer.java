// Stand-in for Iron's Spells' IPresetSpellContainer: an item that fills its stack's spells when the stack is made.
package io.redspace.ironsspellbooks.api.spells;

import net.minecraft.world.item.ItemStack;

public interface IPresetSpellContainer {
    void initializeSpellContainer(ItemStack itemStack);
}
