// Stand-in for Minecraft's LightningBolt: strikes for a couple of ticks, hurting and igniting what stands near it unless visual only.
package net.minecraft.world.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;

/**
 * Unlike Minecraft's bolt, it sets no blocks alight and runs no strike hook on entities, so struck
 * entities only burn and take damage.
 */
public class LightningBolt extends Entity {
    private int life = 2;
    private boolean visualOnly;

    public LightningBolt(EntityType<? extends LightningBolt> type, Level level) { super(type, level); f_19811_ = true; }
    public void m_20874_(boolean visualOnly) { this.visualOnly = visualOnly; }

    @Override public void m_8119_() {
        super.m_8119_();
        if (!visualOnly && !m_9236_().f_46443_ && life == 2)
            for (Entity e : m_9236_().m_6249_(this, m_20191_().m_82377_(3, 0, 3).m_82369_(new net.minecraft.world.phys.Vec3(0, 6, 0)), Entity::m_6084_)) {
                e.m_20254_(8);
                e.m_6469_(m_269291_().m_269548_(), 5.0F);
            }
        if (--life < 0) m_146870_();
    }
    @Override protected void m_8097_() { }
    @Override protected void m_7380_(CompoundTag tag) { }
    @Override protected void m_7378_(CompoundTag tag) { }
}
