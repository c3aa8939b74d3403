/*
 * Weakens an affected entity and makes it afraid. It cuts armor and movement speed through
 * attribute modifiers with fixed UUIDs, and steers non-player mobs away from a source entity. The
 * source's UUID is read from the entity's persistent data under DREAD_SOURCE_TAG, which callers
 * must set; without a live source the mob is not steered away. m_6385_ installs the modifiers and
 * disables the MOVE and LOOK goal flags, m_6742_ re-disables them and steers the mob on each tick,
 * and m_6386_ removes the modifiers, re-enables the flags and deletes the tag.
 */
package net.dalsario.roacw.effects;

import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

public class DreadEffect extends MobEffect {
    public static final String DREAD_SOURCE_TAG = "ROACW_DreadSource";
    /**
     * Fixed UUIDs let the same modifier be found and removed later, rather than a second copy
     * being stacked.
     */
    private static final UUID DREAD_ARMOR_MODIFIER_UUID = UUID.fromString("7E8D8F5C-7D7C-4B4B-9B4A-1E3D3F5C8A21");
    private static final UUID DREAD_SPEED_MODIFIER_UUID = UUID.fromString("A4D9C3B7-5F2E-4F4E-8A3B-6D7E9C2B1F54");
    private static final double BASE_ARMOR_REDUCTION = 0.25;
    private static final double ARMOR_REDUCTION_PER_AMPLIFIER = 0.10;
    private static final double MOVEMENT_SPEED_REDUCTION = 0.30;
    private static final double FLEE_DISTANCE = 16.0;

    public DreadEffect() {
        super(MobEffectCategory.HARMFUL, 0x21142E);
    }

    @Override
    public void m_6385_(LivingEntity entity, AttributeMap attributes, int amplifier) {
        super.m_6385_(entity, attributes, amplifier);

        double armorReduction = getArmorReduction(amplifier);
        AttributeInstance armor = attributes.m_22146_(Attributes.f_22284_);
        if (armor != null) {
            // Removing by UUID first means re-applying, for example at a higher amplifier,
            // replaces the modifier instead of duplicating it.
            armor.m_22120_(DREAD_ARMOR_MODIFIER_UUID);
            armor.m_22118_(new AttributeModifier(
                    DREAD_ARMOR_MODIFIER_UUID,
                    "Dread armor reduction",
                    -armorReduction,
                    AttributeModifier.Operation.MULTIPLY_TOTAL
            ));
        }

        AttributeInstance movementSpeed = attributes.m_22146_(Attributes.f_22279_);
        if (movementSpeed != null) {
            movementSpeed.m_22120_(DREAD_SPEED_MODIFIER_UUID);
            movementSpeed.m_22118_(new AttributeModifier(
                    DREAD_SPEED_MODIFIER_UUID,
                    "Dread movement speed reduction",
                    -MOVEMENT_SPEED_REDUCTION,
                    AttributeModifier.Operation.MULTIPLY_TOTAL
            ));
        }

        if (entity instanceof Mob mob) {
            disableAttackGoals(mob);
        }
    }

    @Override
    public void m_6386_(LivingEntity entity, AttributeMap attributes, int amplifier) {
        // Removing a UUID that was never added has no effect, so this also handles entities that
        // lack a modifier.
        AttributeInstance armor = attributes.m_22146_(Attributes.f_22284_);
        if (armor != null) {
            armor.m_22120_(DREAD_ARMOR_MODIFIER_UUID);
        }

        AttributeInstance movementSpeed = attributes.m_22146_(Attributes.f_22279_);
        if (movementSpeed != null) {
            movementSpeed.m_22120_(DREAD_SPEED_MODIFIER_UUID);
        }

        if (entity instanceof Mob mob) {
            enableAttackGoals(mob);
        }

        // Deleting the tag means a later Dread application needs a freshly set source.
        entity.getPersistentData().m_128473_(DREAD_SOURCE_TAG);
        super.m_6386_(entity, attributes, amplifier);
    }

    @Override
    public void m_6742_(LivingEntity entity, int amplifier) {
        if (entity.m_9236_().f_46443_) {
            return;
        }

        // Players are never steered; only the attribute modifiers affect them.
        if (entity instanceof Player) {
            return;
        }

        if (!(entity instanceof Mob mob)) {
            return;
        }

        // The flags are disabled again on each tick, so they stay off even if something re-enables
        // them while the effect lasts.
        disableAttackGoals(mob);
        LivingEntity fearSource = findFearSource(entity);
        // Null covers a missing tag, a non-server level, an unknown UUID or a dead entity. In all
        // of these cases the method ends here without steering the mob.
        if (fearSource == null || !fearSource.m_6084_()) {
            mob.m_21561_(false);
            mob.m_21573_().m_26573_();
            return;
        }
        mob.m_21561_(false);
        fleeFromSource(mob, fearSource);
    }

    @Override
    public boolean m_6584_(int duration, int amplifier) {
        return true;
    }

    /**
     * Returns null unless the tag exists, the level is a ServerLevel, and the UUID resolves to a
     * LivingEntity that passes m_6084_.
     */
    public static LivingEntity getFearSource(LivingEntity entity) {
        if (!entity.getPersistentData().m_128403_(DREAD_SOURCE_TAG)) {
            return null;
        }
        UUID sourceUUID = entity.getPersistentData().m_128342_(DREAD_SOURCE_TAG);

        if (entity.m_9236_() instanceof ServerLevel serverLevel) {
            return serverLevel.m_8791_(sourceUUID) instanceof LivingEntity living && living.m_6084_() ? living : null;
        }
        return null;
    }

    private LivingEntity findFearSource(LivingEntity entity) {
        return getFearSource(entity);
    }

    // Blocks the mob's movement and look goals so it cannot pursue targets while afraid
    private void disableAttackGoals(Mob mob) {
        mob.f_21345_.m_25355_(Goal.Flag.MOVE);
        mob.f_21345_.m_25355_(Goal.Flag.LOOK);
    }

    /**
     * Mirrors disableAttackGoals. It is called from m_6386_ so the mob gets those goal flags back
     * once the effect ends.
     */
    private void enableAttackGoals(Mob mob) {
        mob.f_21345_.m_25374_(Goal.Flag.MOVE);
        mob.f_21345_.m_25374_(Goal.Flag.LOOK);
    }

    private void fleeFromSource(Mob mob, LivingEntity source) {
        Vec3 awayDirection = mob.m_20182_().m_82546_(source.m_20182_());
        // When the two positions nearly coincide, a fixed +X direction is used instead of
        // normalising a near-zero vector.
        if (awayDirection.m_82556_() < 1.0E-4) {
            awayDirection = new Vec3(1, 0, 0);
        } else {
            awayDirection = awayDirection.m_82541_();
        }

        // The target is 16 blocks away horizontally at the mob's own height. For example, a mob at
        // x=10 with its source at x=6 gets targetX 26.
        double targetX = mob.m_20185_() + awayDirection.f_82479_ * FLEE_DISTANCE;
        double targetY = mob.m_20186_();
        double targetZ = mob.m_20189_() + awayDirection.f_82481_ * FLEE_DISTANCE;

        // Re-issued on each tick, so the destination follows the source as it moves.
        mob.m_21573_().m_26519_(targetX, targetY, targetZ, 1.0);
    }

    private double getArmorReduction(int amplifier) {
        // Amplifier 0 gives 0.25, 1 gives 0.35 and 3 gives 0.55.
        return BASE_ARMOR_REDUCTION + (ARMOR_REDUCTION_PER_AMPLIFIER * amplifier);
    }
}
