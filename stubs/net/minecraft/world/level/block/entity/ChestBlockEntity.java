// Stand-in for Minecraft's ChestBlockEntity: a 27-slot container at a block position.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

public class ChestBlockEntity extends BlockEntity implements Container {
    private final ItemStack[] items = new ItemStack[27];
    public ChestBlockEntity(BlockPos pos, BlockState state) { super(pos, state); java.util.Arrays.fill(items, ItemStack.f_41583_); }
    public int m_6643_() { return items.length; }
    public ItemStack m_8020_(int slot) { return items[slot]; }
    /**
     * Stores the stack as given; Minecraft also caps its count at the stack limit and marks the
     * chest changed.
     */
    public void m_6836_(int slot, ItemStack stack) { items[slot] = stack; }
}
