/*
 * Adds stacks through EffectStackAPI under STACK_KEY with MAX_STACKS, and reapplies the effect
 * each time with an amplifier of stacks minus one. m_6742_, enabled on every tick by m_6584_,
 * emits particles. Once the entity holds the maximum stacks, it detonates: the carrier takes
 * SELF_DAMAGE, other living entities within EXPLOSION_RADIUS take AREA_DAMAGE and are pushed away
 * horizontally, and stacks and effect are cleared. The stack count is read from EffectStackAPI
 * rather than from the effect instance, so clearDragonfire clears both together.
 */
package net.dalsario.roacw.effects;

import io.redspace.ironsspellbooks.registries.ParticleRegistry;

import java.util.List;

import net.dalsario.roacw.events.EffectStackAPI;
import net.dalsario.roacw.registeries.ROACWEffectRegistry;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.AABB;

public class DragonfireEffect extends MobEffect {
    /**
     * Key passed to every EffectStackAPI call in this class.
     */
    public static final String STACK_KEY = "ROACW_DragonfireStacks";
    public static final int MAX_STACKS = 10;
    /**
     * Each added stack reapplies the effect with this full duration of 300 ticks.
     */
    public static final int EFFECT_DURATION = 300;

    private static final float SELF_DAMAGE = 25F;
    private static final float AREA_DAMAGE = 10F;
    private static final double EXPLOSION_RADIUS = 6.0;

    public DragonfireEffect() {
        super(MobEffectCategory.HARMFUL, 0xFF4500);
    }

    public static void addStack(LivingEntity entity) {
        addStacks(entity, 1);
    }

    /**
     * Null entities and non-positive amounts are ignored.
     */
    public static void addStacks(LivingEntity entity, int amount) {
        if (entity == null || amount <= 0) {
            return;
        }
        EffectStackAPI.addStacks(entity, STACK_KEY, amount, MAX_STACKS);
        int stacks = getStacks(entity);
        // Nothing is applied if the API reports no stacks afterwards.
        if (stacks <= 0) {
            return;
        }
        // The amplifier is stacks − 1, so 3 stacks give amplifier 2. The flags mean not ambient,
        // particles hidden and icon shown.
        entity.m_7292_(new MobEffectInstance(ROACWEffectRegistry.DRAGONFIRE.get(), EFFECT_DURATION, stacks - 1, false, false, true));
    }

    public static int getStacks(LivingEntity entity) {
        return EffectStackAPI.getStacks(entity, STACK_KEY);
    }

    public static void removeStacks(LivingEntity entity) {
        EffectStackAPI.removeStacks(entity, STACK_KEY);
    }

    /**
     * Removes both the stored count and the active effect; clearing only one would leave them out
     * of step.
     */
    public static void clearDragonfire(LivingEntity entity) {
        removeStacks(entity);
        entity.m_21195_(ROACWEffectRegistry.DRAGONFIRE.get());
    }

    @Override
    public void m_6742_(LivingEntity entity, int amplifier) {
        if (entity.m_9236_().f_46443_) {
            return;
        }
        ServerLevel level = (ServerLevel) entity.m_9236_();
        // Spawns 2 particles per call, spread by 0.4 times the entity's m_20205_ and m_20206_
        // values.
        level.m_8767_(ParticleRegistry.DRAGON_FIRE_PARTICLE.get(), entity.m_20185_(), entity.m_20186_() + entity.m_20206_() * 0.5, entity.m_20189_(), 2, entity.m_20205_() * 0.4, entity.m_20206_() * 0.4, entity.m_20205_() * 0.4, 0.02);

        // Checked on every tick, so reaching MAX_STACKS triggers a detonation on the next tick the
        // effect runs.
        if (EffectStackAPI.hasMaxStacks(entity, STACK_KEY, MAX_STACKS)) {
            detonate(entity, level);
        }
    }

    @Override
    public boolean m_6584_(int duration, int amplifier) {
        // Returning true makes m_6742_ run on every tick.
        return true;
    }

    private static void detonate(LivingEntity source, ServerLevel level) {
        double x = source.m_20185_();
        double y = source.m_20186_() + source.m_20206_() * 0.5;
        double z = source.m_20189_();

        level.m_8767_(ParticleTypes.f_123744_, x, y, z, 100, 1.0, 1.0, 1.0, 0.15);
        level.m_8767_(ParticleTypes.f_123756_, x, y, z, 40, 1.0, 1.0, 1.0, 0.10);
        level.m_6263_(null, x, y, z, SoundEvents.f_11913_, SoundSource.HOSTILE, 2.0f, 0.7f);

        source.m_6469_(source.m_269291_().m_269387_(), SELF_DAMAGE);

        // Inflates the bounding box by 6 on each side, so the area is a box that reaches 6 beyond
        // the entity's own size, not a sphere.
        AABB area = source.m_20191_().m_82400_(EXPLOSION_RADIUS);
        // The source itself and entities failing m_6084_ are excluded.
        List<LivingEntity> nearbyEntities = level.m_6443_(LivingEntity.class, area, entity -> entity != source && entity.m_6084_());
        for (LivingEntity target : nearbyEntities) {
            target.m_6469_(source.m_269291_().m_269387_(), AREA_DAMAGE);
            double dx = target.m_20185_() - source.m_20185_();
            double dz = target.m_20189_() - source.m_20189_();
            // Uses horizontal distance only. A target straight above or below (distance ≤ 0.001)
            // is damaged but not pushed, which avoids dividing by near zero.
            double distance = Math.sqrt(dx * dx + dz * dz);
            if (distance > 0.001) {
                dx /= distance;
                dz /= distance;
                // Pushes along the unit direction times 1.5, plus 0.5 upward. For example, a
                // target 3 blocks east gets (1.5, 0.5, 0).
                target.m_5997_(dx * 1.5, 0.5, dz * 1.5);
            }
        }

        // Clearing resets the stacks, so the next tick does not detonate again.
        clearDragonfire(source);
    }
}
