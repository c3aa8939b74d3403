package net.dalsario.roacw.effects;

import net.dalsario.roacw.particle.PlagueParticleHelper;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

/**
 * Harmful effect that deals magic damage every 20 ticks of remaining duration and spawns particles
 * every tick.
 */
public class PlagueEffect extends MobEffect {

    public PlagueEffect() {
        super(MobEffectCategory.HARMFUL, 0x66CC66);
    }

    @Override
    public boolean m_6584_(int duration, int amplifier) {
        return true; // Tick every tick for particles; damage cadence handled below
    }

    @Override
    public void m_6742_(LivingEntity entity, int amplifier) {
        Level level =  entity.m_9236_();
        if (level.m_5776_() || !(level instanceof ServerLevel serverLevel)) return;

        // Determine duration for tick modulation
        int duration = 0;
        MobEffectInstance inst = entity.m_21124_(this);
        if (inst != null) duration = inst.m_19557_();

        // Apply damage every 20 ticks (1 second)
        if (duration % 20 == 0) {
            // At amplifier 0 this is 2.0 damage, and at amplifier 2 it is 3.0 damage.
            float damage = 2.0f + 0.5f * amplifier;
            // Reset i-frames so the hit applies immediately even if recently hit
            entity.f_19802_ = 0;
            entity.m_6469_(entity.m_269291_().m_269425_(), damage);
        }
        // Spawn particles around the entity from the server
        PlagueParticleHelper.spawnAroundEntityServer(serverLevel, entity, 4, 1);
    }
}
