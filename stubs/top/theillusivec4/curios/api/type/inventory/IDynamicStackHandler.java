// Stand-in for Curios' IDynamicStackHandler: the stacks of one slot type.
package top.theillusivec4.curios.api.type.inventory;

import net.minecraft.world.item.ItemStack;

public interface IDynamicStackHandler {
    ItemStack getStackInSlot(int index);
    void setStackInSlot(int index, ItemStack stack);
    /** Whether the stack may go in the slot (the slot's item tag and the curio's canEquip). */
    boolean isItemValid(int index, ItemStack stack);
}
