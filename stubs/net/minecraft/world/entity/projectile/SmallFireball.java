// Stand-in for Minecraft's SmallFireball: a fire charge that sets what it hits alight for 5 damage and burns out on impact.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;

/**
 * Unlike Minecraft's fireball, a hit entity keeps its five seconds of fire even when the damage is
 * refused, whereas vanilla restores the earlier fire ticks.
 */
public class SmallFireball extends AbstractHurtingProjectile {
    public SmallFireball(EntityType<? extends SmallFireball> type, Level level) { super(type, level); }
    public SmallFireball(Level level, LivingEntity shooter, double dx, double dy, double dz) { super(EntityType.SMALL_FIREBALL, shooter, dx, dy, dz, level); }
    public SmallFireball(Level level, double x, double y, double z, double dx, double dy, double dz) { super(EntityType.SMALL_FIREBALL, x, y, z, dx, dy, dz, level); }

    @Override protected void m_5790_(EntityHitResult result) {
        if (m_9236_().f_46443_) return;
        Entity target = result.m_82443_();
        target.m_20254_(5);
        target.m_6469_(m_269291_().m_269299_(this, m_19749_() instanceof LivingEntity l ? l : null), 5.0F);
    }
    @Override protected void m_6532_(HitResult result) {
        super.m_6532_(result);
        if (!m_9236_().f_46443_) m_146870_();
    }
    @Override public boolean m_6087_() { return false; }
    @Override protected boolean m_5931_() { return false; }
}
