// Stand-in for Minecraft's Inventory: 36 item slots (hotbar first), 4 armour slots and the off hand.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class Inventory implements Container {
    public final List<ItemStack> f_35974_ = new ArrayList<>(Collections.nCopies(36, ItemStack.f_41583_));   // items
    public final List<ItemStack> f_35975_ = new ArrayList<>(Collections.nCopies(4, ItemStack.f_41583_));    // armor (feet..head)
    public final List<ItemStack> f_35976_ = new ArrayList<>(Collections.nCopies(1, ItemStack.f_41583_));    // offhand
    public int f_35977_;                                                                                   // selected hotbar slot

    public ItemStack m_36056_() { return f_35974_.get(f_35977_); }
    public int m_6643_() { return 41; }
    public ItemStack m_8020_(int slot) { return list(slot).get(local(slot)); }
    public void m_6836_(int slot, ItemStack stack) { list(slot).set(local(slot), stack); }
    private List<ItemStack> list(int slot) { return slot < 36 ? f_35974_ : slot < 40 ? f_35975_ : f_35976_; }
    private static int local(int slot) { return slot < 36 ? slot : slot < 40 ? slot - 36 : 0; }

    /** add: merges into matching stacks, then empty slots; the stack shrinks by what was stored. True when all of it fit. */
    public boolean m_36054_(ItemStack stack) {
        if (stack.m_41619_()) return false;
        for (int pass = 0; pass < 2 && !stack.m_41619_(); pass++)
            for (int i = 0; i < 36 && !stack.m_41619_(); i++) {
                ItemStack in = f_35974_.get(i);
                if (pass == 0 && !in.m_41619_() && ItemStack.m_150942_(in, stack)) {
                    int n = Math.min(stack.m_41613_(), in.m_41741_() - in.m_41613_());
                    if (n > 0) { in.m_41769_(n); stack.m_41774_(n); }
                } else if (pass == 1 && in.m_41619_()) {
                    // Moves the whole remainder into one slot with no max-stack-size cap, unlike
                    // Minecraft's inventory.
                    f_35974_.set(i, stack.m_41777_());
                    stack.m_41764_(0);
                }
            }
        return stack.m_41619_();
    }
}
