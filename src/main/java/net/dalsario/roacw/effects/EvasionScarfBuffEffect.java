/*
 * Beneficial effect that lists its attribute boosts in the constructor and, while active, sends
 * small particle bursts from the server to nearby clients.
 */
package net.dalsario.roacw.effects;

import io.redspace.ironsspellbooks.api.registry.AttributeRegistry;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

/**
 * Beneficial effect that multiplies the three attributes below by 1.2 each and spawns particles on
 * the server every third tick.
 */
public class EvasionScarfBuffEffect extends MobEffect {
    public EvasionScarfBuffEffect() {
        super(MobEffectCategory.BENEFICIAL, 0x945B31);
        // MULTIPLY_TOTAL with 0.20 scales the final attribute value by 1.2 after the other
        // modifiers, so a total of 10 becomes 12.
        this.m_19472_(Attributes.f_22281_, "68078724-8653-42D5-A245-9D14A1F54685", 0.20D, AttributeModifier.Operation.MULTIPLY_TOTAL);
        this.m_19472_(AttributeRegistry.SPELL_POWER.get(), "B237E76D-15E8-4513-A735-55BB25C33603", 0.20D, AttributeModifier.Operation.MULTIPLY_TOTAL);
        this.m_19472_(Attributes.f_22279_, "B237E76D-15E8-4513-A735-55BB25C33603", 0.20D, AttributeModifier.Operation.MULTIPLY_TOTAL);
    }

    @Override
    public void m_6742_(LivingEntity entity, int amplifier) {
        super.m_6742_(entity, amplifier);
        // Particles are only sent from the server level, which sends them to clients, so the
        // client does nothing here.
        if (entity.m_9236_() instanceof ServerLevel serverLevel) {
            // Particles around the entity every third tick
            if ((entity.f_19797_ % 3) == 0) {
                double x = entity.m_20185_();
                // The Y position is raised by half the bounding-box height so the burst is centred
                // on the body; a 1.8-tall entity at y=64 gets particles at y=64.9.
                double y = entity.m_20186_() + entity.m_20206_() / 2.0;
                double z = entity.m_20189_();
                // Each burst has 4 particles, spread 0.4 horizontally and 0.5 vertically, with
                // speed 0.02.
                serverLevel.m_8767_(ParticleTypes.f_123762_, x, y, z, 4, 0.4D, 0.5D, 0.4D, 0.02D);
            }
        }
    }

    @Override
    public boolean m_6584_(int duration, int amplifier) {
        // Tick every tick so the particles keep spawning
        return true;
    }

}
