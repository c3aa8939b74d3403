// Stand-in for Iron's Spells' AoeEntity: an area spell entity that applies its effect to what stands in its radius.
package io.redspace.ironsspellbooks.entity.spells;

import java.util.Optional;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;

public abstract class AoeEntity extends Projectile {
    protected float radius = 1.0F, damage;
    protected int duration = 600, reapplicationDelay = 10;

    public AoeEntity(EntityType<? extends Projectile> type, Level level) {
        super(type, level);
    }

    public abstract void applyEffect(LivingEntity target);
    public abstract float getParticleCount();
    public abstract Optional<ParticleOptions> getParticle();

    public void setRadius(float radius) { this.radius = radius; }
    public void setDamage(float damage) { this.damage = damage; }
    public float getDamage() { return damage; }

    /** Applies the effect (server side) to each living entity within the radius, sparing the owner and its allies. */
    protected void checkHits() {
        if (m_9236_().f_46443_) return;
        Entity owner = m_19749_();
        for (LivingEntity target : m_9236_().m_6443_(LivingEntity.class, m_20191_().m_82377_(radius, 0.5, radius),
                t -> t != owner && t.m_6084_() && m_5603_(t) && (owner == null || !owner.m_7307_(t))))
            applyEffect(target);
    }

    /** Hits every reapplicationDelay ticks from the first tick; gone after duration. */
    @Override
    public void m_8119_() {
        super.m_8119_();
        if (f_19797_ % reapplicationDelay == 1) checkHits();
        if (f_19797_ > duration) m_146870_();
    }

    @Override
    protected void m_8097_() {
    }
}
