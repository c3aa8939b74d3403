// Stand-in for Minecraft's AbstractHurtingProjectile: a powered projectile (fireball-like) that flies straight, accelerates by its power and hits along its motion.
package net.minecraft.world.entity.projectile;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.ForgeEventFactory;

public abstract class AbstractHurtingProjectile extends Projectile {
    public double f_36813_, f_36814_, f_36815_;   // acceleration ("power") per tick

    protected AbstractHurtingProjectile(EntityType<? extends AbstractHurtingProjectile> type, Level level) { super(type, level); }
    protected AbstractHurtingProjectile(EntityType<? extends AbstractHurtingProjectile> type, double x, double y, double z, double dx, double dy, double dz, Level level) {
        this(type, level);
        m_7678_(x, y, z, m_146908_(), m_146909_());
        double d = Math.sqrt(dx * dx + dy * dy + dz * dz);
        if (d != 0) { f_36813_ = dx / d * 0.1; f_36814_ = dy / d * 0.1; f_36815_ = dz / d * 0.1; }
    }
    protected AbstractHurtingProjectile(EntityType<? extends AbstractHurtingProjectile> type, LivingEntity shooter, double dx, double dy, double dz, Level level) {
        this(type, shooter.m_20185_(), shooter.m_20186_(), shooter.m_20189_(), dx, dy, dz, level);
        m_5602_(shooter);
        m_146922_(shooter.m_146908_()); m_146926_(shooter.m_146909_());
    }
    @Override protected void m_8097_() { }

    @Override public void m_8119_() {
        Entity owner = m_19749_();
        if (!m_9236_().f_46443_ && (owner != null && owner.m_213877_() || !m_9236_().m_46805_(m_20183_()))) { m_146870_(); return; }
        super.m_8119_();
        if (m_5931_()) m_20254_(1);
        HitResult hit = ProjectileUtil.m_278158_(this, this::m_5603_);
        if (hit.m_6662_() != HitResult.Type.MISS && !ForgeEventFactory.onProjectileImpact(this, hit)) m_6532_(hit);
        if (m_213877_()) return;
        Vec3 v = m_20184_();
        double x = m_20185_() + v.f_82479_, y = m_20186_() + v.f_82480_, z = m_20189_() + v.f_82481_;
        ProjectileUtil.m_37284_(this, 0.2F);
        // Motion always damps by the inertia value here; Minecraft's uses 0.8 instead while in
        // water and spawns bubbles.
        m_20256_(v.m_82520_(f_36813_, f_36814_, f_36815_).m_82490_(m_6884_()));
        m_9236_().m_7106_(m_5967_(), x, y + 0.5, z, 0, 0, 0);
        m_6034_(x, y, z);
    }
    protected boolean m_5931_() { return true; }
    protected float m_6884_() { return 0.95F; }
    protected ParticleOptions m_5967_() { return ParticleTypes.f_123762_; }
    @Override protected boolean m_5603_(Entity target) { return super.m_5603_(target) && !target.f_19794_; }
    @Override public boolean m_6087_() { return true; }

    @Override protected void m_7380_(CompoundTag tag) { super.m_7380_(tag); tag.m_128347_("PowerX", f_36813_); tag.m_128347_("PowerY", f_36814_); tag.m_128347_("PowerZ", f_36815_); }
    @Override protected void m_7378_(CompoundTag tag) { super.m_7378_(tag); f_36813_ = tag.m_128459_("PowerX"); f_36814_ = tag.m_128459_("PowerY"); f_36815_ = tag.m_128459_("PowerZ"); }
}
