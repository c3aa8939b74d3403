/*
 * Records which ServerPlayer applied the effect to each entity, and a per-entity cooldown end, in
 * static maps keyed by UUID and shared by all entities. While the effect is active, m_6742_
 * damages the entity by BASE_DAMAGE times the source's lightning spell power, raised by
 * MOVING_MULTIPLIER if it is moving. When m_6386_ runs, a bolt is spawned at the entity, it takes
 * LIGHTNING_DAMAGE times that power, and the cooldown starts. setSource must be called first,
 * because each path looks up the source and does nothing when none is found.
 */
package net.dalsario.roacw.effects;

import io.redspace.ironsspellbooks.api.registry.AttributeRegistry;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.phys.Vec3;

public class AuricRebukeEffect extends MobEffect {
    /**
     * Maps an affected entity's UUID to the UUID of the player who applied the effect. The map is
     * static and concurrent, so entries stay until they are cleared.
     */
    private static final Map<UUID, UUID> SOURCES = new ConcurrentHashMap<>();
    /**
     * Maps an entity's UUID to the value at which its cooldown ends. isOnCooldown removes an entry
     * lazily once that value is reached.
     */
    private static final Map<UUID, Long> COOLDOWNS = new ConcurrentHashMap<>();
    private static final float BASE_DAMAGE = 2F;
    private static final float MOVING_MULTIPLIER = 2.5F;
    private static final float LIGHTNING_DAMAGE = 10F;
    /**
     * 300 ticks (15 × 20).
     */
    private static final int COOLDOWN_TICKS = 15 * 20;

    public AuricRebukeEffect() {
        super(MobEffectCategory.HARMFUL, 0xD4AF37);
    }

    /**
     * Overwrites any earlier source for the same target, so the latest caller wins.
     */
    public static void setSource(LivingEntity target, ServerPlayer source) {
        SOURCES.put(target.m_20148_(), source.m_20148_());
    }

    public static UUID getSource(LivingEntity target) {
        return SOURCES.get(target.m_20148_());
    }

    public static void clearSource(LivingEntity target) {
        SOURCES.remove(target.m_20148_());
    }

    /**
     * Returns false when there is no entry, or when the stored end has been reached, in which case
     * the stale entry is also removed. For example, a cooldown started at 1000 ends at 1300: a
     * read at 1299 is on cooldown and one at 1300 is not.
     */
    public static boolean isOnCooldown(LivingEntity target) {
        Long cooldownEnd = COOLDOWNS.get(target.m_20148_());
        if (cooldownEnd == null) {
            return false;
        }
        if (target.m_9236_().m_46467_() >= cooldownEnd) {
            COOLDOWNS.remove(target.m_20148_());
            return false;
        }
        return true;
    }

    public static void startCooldown(LivingEntity target) {
        COOLDOWNS.put(target.m_20148_(), target.m_9236_().m_46467_() + COOLDOWN_TICKS);
    }

    @Override
    public boolean m_6584_(int duration, int amplifier) {
        return duration % 20 == 0;
    }

    @Override
    public void m_6742_(LivingEntity entity, int amplifier) {
        if (entity.m_9236_().m_5776_()) {
            return;
        }

        UUID sourceId = getSource(entity);
        if (sourceId == null) {
            return;
        }

        // If the source player cannot be found or fails m_6084_, the mapping is dropped so later
        // calls return early.
        if (entity.m_9236_().m_46003_(sourceId) instanceof ServerPlayer source && source.m_6084_()) {
            double lightningPower = source.m_21133_(AttributeRegistry.LIGHTNING_SPELL_POWER.get());
            // Scales with the source's lightning spell power. At power 1.5 this is 2 × 1.5 = 3, or
            // 7.5 when the entity is moving.
            float damage = (float) (BASE_DAMAGE * lightningPower);

            Vec3 movement = entity.m_20184_();
            // Any motion above a tiny threshold of 0.0001 counts as moving, so near-zero residual
            // motion is ignored.
            boolean moving = movement.m_165925_() > 0.0001;
            if (moving) {
                damage *= MOVING_MULTIPLIER;
            }

            entity.m_6469_(entity.m_269291_().m_269425_(), damage);
        } else {
            clearSource(entity);
        }
    }

    @Override
    public void m_6386_(LivingEntity entity, AttributeMap attributeMap, int amplifier) {
        if (!entity.m_9236_().m_5776_()) {
            UUID sourceId = getSource(entity);
            // The bolt and the cooldown need a live player. The source is still cleared below even
            // when this check fails.
            if (sourceId != null && entity.m_9236_() instanceof ServerLevel serverLevel
                    && serverLevel.m_46003_(sourceId) instanceof ServerPlayer source && source.m_6084_()) {
                double lightningPower = source.m_21133_(AttributeRegistry.LIGHTNING_SPELL_POWER.get());
                // At power 1.5 this is 10 × 1.5 = 15.
                float damage = (float) (LIGHTNING_DAMAGE * lightningPower);

                // Visual-only bolt; the damage is dealt directly to the entity instead
                LightningBolt lightning = EntityType.f_20465_.m_20615_(serverLevel);
                if (lightning != null) {
                    lightning.m_6027_(entity.m_20185_(), entity.m_20186_(), entity.m_20189_());
                    lightning.m_20874_(true);
                    serverLevel.m_7967_(lightning);
                    // Damage is dealt only if the bolt was created, but the cooldown below starts
                    // either way.
                    entity.m_6469_(entity.m_269291_().m_269548_(), damage);
                }
                startCooldown(entity);
            }
        }
        // Runs whether or not the bolt fired, so no mapping outlives the effect.
        clearSource(entity);
        super.m_6386_(entity, attributeMap, amplifier);
    }
}
