// Stand-in for Minecraft's SimpleContainer: a container backed by a plain list of stacks (e.g. a smithing table's inputs).
package net.minecraft.world;

import net.minecraft.world.item.ItemStack;

public class SimpleContainer implements Container {
    private final ItemStack[] items;

    public SimpleContainer(ItemStack... stacks) { items = stacks.clone(); }

    public ItemStack m_8020_(int slot) { return slot >= 0 && slot < items.length ? items[slot] : ItemStack.f_41583_; }
}
