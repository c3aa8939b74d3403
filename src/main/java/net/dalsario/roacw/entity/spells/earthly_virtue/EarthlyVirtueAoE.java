/*
 * Spawns a shards entity once at its own position and runs a damage area for the same lifetime.
 * Each target gets damage sourced from this entity and its owner. It adds no particles of its own.
 */
package net.dalsario.roacw.entity.spells.earthly_virtue;

import io.redspace.ironsspellbooks.entity.spells.AoeEntity;

import java.util.Optional;

import net.dalsario.roacw.registeries.ROACWEntityRegistry;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;

/**
 * Unseen area that hurts what stands in it for as long as its shards stand; the shards rising at
 * its centre are what shows it.
 */
public class EarthlyVirtueAoE extends AoeEntity {

    public EarthlyVirtueAoE(EntityType<? extends Projectile> entityType, Level level) {
        super(entityType, level);
        // LIFETIME is 40, so the area and the shards it spawns last the same 40 ticks.
        this.duration = EarthlyVirtueShards.LIFETIME;
    }

    @Override
    public void m_8119_() {
        // Runs only while f_19803_ is set and the level's f_46443_ flag is false, so one shards
        // entity is spawned. It takes this entity's position and m_146908_ angle, with 0 for the
        // second angle.
        if (this.f_19803_ && !m_9236_().f_46443_) {
            EarthlyVirtueShards shards = new EarthlyVirtueShards(ROACWEntityRegistry.EARTHLY_VIRTUE_SHARDS.get(), m_9236_());
            shards.m_7678_(m_20185_(), m_20186_(), m_20189_(), m_146908_(), 0);
            m_9236_().m_7967_(shards);
        }
        super.m_8119_();
    }

    @Override
    public void applyEffect(LivingEntity target) {
        // The amount is getDamage(). The damage source names both this area and its owner
        // (m_19749_).
        target.m_6469_(m_269291_().m_269104_(this, m_19749_()), getDamage());
    }

    @Override
    public float getParticleCount() {
        // Together with the empty particle below, this leaves the area with no particles of its
        // own. Only the shards show it.
        return 0;
    }

    @Override
    public Optional<ParticleOptions> getParticle() {
        return Optional.empty();
    }
}
