// Stand-in for Minecraft's ItemEntity: a dropped stack that falls, despawns and is picked up by players touching it.
package net.minecraft.world.entity.item;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ItemEntity extends Entity {
    private ItemStack item;
    private int age, pickupDelay = 10;

    public ItemEntity(EntityType<? extends ItemEntity> type, Level level) { super(type, level); item = ItemStack.f_41583_; }
    public ItemEntity(Level level, double x, double y, double z, ItemStack stack) {
        this(EntityType.ITEM, level);
        m_6034_(x, y, z);
        item = stack;
        m_20334_(level.f_46441_.m_188500_() * 0.2 - 0.1, 0.2, level.f_46441_.m_188500_() * 0.2 - 0.1);
    }

    @Override public void m_8119_() {
        super.m_8119_();
        if (!m_20068_()) m_20256_(m_20184_().m_82520_(0, -0.04, 0));
        m_6478_(MoverType.SELF, m_20184_());
        double f = m_20096_() ? 0.6 * 0.98 : 0.98;
        m_20256_(m_20184_().m_82490_(f));
        if (pickupDelay > 0) pickupDelay--;
        // Despawning after 6000 ticks matches Minecraft, but this stub never merges nearby stacks
        // as Minecraft's does.
        if (++age >= 6000 || item.m_41619_()) { m_146870_(); return; }
        if (pickupDelay == 0 && !m_9236_().f_46443_)
            for (Player p : m_9236_().m_6907_())
                if (p.m_6084_() && p.m_20191_().intersects(m_20191_().m_82377_(1, 0.5, 1)) && p.m_150109_().m_36054_(item) && item.m_41619_()) { m_146870_(); return; }
    }
    @Override protected void m_8097_() { }
    @Override protected void m_7380_(CompoundTag tag) { tag.m_128405_("Age", age); tag.m_128405_("PickupDelay", pickupDelay); }
    @Override protected void m_7378_(CompoundTag tag) { age = tag.m_128451_("Age"); pickupDelay = tag.m_128451_("PickupDelay"); }
}
