/*
 * Drives the charger by writing its velocity directly in m_8126_, without calling the superclass
 * version. Each call exits early under DreadEffect, counts down the attack cooldown, then either
 * chases a valid target and strikes within range, or wanders toward random clear points nearby.
 * The wander state in targetX/Y/Z, hasTarget and wanderTime persists across calls. Chasing clears
 * hasTarget, so wandering restarts from a fresh point once the target is lost.
 */
package net.dalsario.roacw.entity.mob.plague_charger;

import java.util.Random;

import net.dalsario.roacw.effects.DreadEffect;
import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.control.MoveControl;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

public class PlagueChargerMoveControl extends MoveControl {
    // Tweakable movement values
    private static final double MOVEMENT_SPEED = 0.4;
    /**
     * Wander length cap: a vector such as (0.9, 0, 1.2), of length 1.5, is scaled back along its
     * direction to (0.36, 0, 0.48).
     */
    private static final double MAX_SPEED = 0.6;
    private static final double CHASE_SPEED = 1.5;
    private static final double CHASE_MAX_SPEED = 1.5;
    private static final double ATTACK_RANGE = 0.5;
    /**
     * Compared against m_20280_, so no square root is taken; a range of 0.5 gives 0.25.
     */
    private static final double ATTACK_RANGE_SQUARED = ATTACK_RANGE * ATTACK_RANGE;
    /**
     * Counted down once per m_8126_ call, so after a strike the next one needs 15 more calls while
     * in range.
     */
    private static final int ATTACK_COOLDOWN = 15;
    /**
     * Used only in faceDirection; chasing ignores it and snaps the yaw at once.
     */
    private static final float TURN_SPEED = 10.0F;

    // Wander values
    private static final double MIN_WANDER_DISTANCE = 3.0;
    private static final double MAX_WANDER_DISTANCE = 8.0;
    private static final double MIN_HEIGHT_CHANGE = -2.0;
    private static final double MAX_HEIGHT_CHANGE = 2.0;
    private static final int MIN_WANDER_TIME = 30;
    private static final int MAX_WANDER_TIME = 80;

    private final Random random = new Random();
    private double targetX, targetY, targetZ;
    private int wanderTime = 0;
    private int attackCooldown = 0;
    /**
     * True only while a clear wander point is held, and unrelated to the chase target.
     */
    private boolean hasTarget = false;

    public PlagueChargerMoveControl(PlagueChargerEntity charger) {
        super(charger);
    }

    @Override
    public void m_8126_() {
        PlagueChargerEntity charger = (PlagueChargerEntity) this.f_24974_;

        if (charger.m_213877_() || !charger.m_6084_()) return;

        // Dread overrides everything: the target and the wander point are dropped, the cooldown is
        // frozen, and no velocity is set on these calls.
        boolean hasDread = charger.m_21220_().stream()
                .anyMatch(effect -> effect.m_19544_() instanceof DreadEffect);
        if (hasDread) {
            charger.m_6710_(null);
            this.hasTarget = false;
            return;
        }

        if (this.attackCooldown > 0) {
            this.attackCooldown--;
        }

        LivingEntity target = charger.m_5448_();

        // Clearing hasTarget makes the first wander call after a chase pick a point around the
        // current position instead of the stale one.
        if (isValidTarget(charger, target)) {
            this.hasTarget = false;
            chaseTarget(charger, target);
            return;
        }

        // Wander
        if (!this.hasTarget || shouldPickNewTarget(charger)) {
            pickNewTarget(charger);
        }

        // Reached only when the point just tried was blocked.
        if (!this.hasTarget) {
            // Slow down in place
            slowDown(charger);
        } else {
            moveTowardWanderTarget(charger);
        }
    }

    private boolean isValidTarget(PlagueChargerEntity charger, LivingEntity target) {
        if (target == null || !target.m_6084_()) return false;
        if (target instanceof PlagueChargerEntity) return false;
        // A target more than 64 away is ignored here but not cleared, so the charger wanders while
        // still holding it.
        return charger.m_20280_(target) <= 64.0 * 64.0;
    }

    private void chaseTarget(PlagueChargerEntity charger, LivingEntity target) {
        // The yaw snaps before any distance test, so the charger faces the target even when it
        // stops to attack.
        snapToTarget(charger, target);

        double dx = target.m_20185_() - charger.m_20185_();
        double dy = target.m_20227_(0.5) - charger.m_20227_(0.5);
        double dz = target.m_20189_() - charger.m_20189_();
        double distance = Math.sqrt(dx * dx + dy * dy + dz * dz);

        // Guards the division below against a zero length.
        if (distance < 0.001) {
            slowDown(charger);
            return;
        }

        // This uses m_20280_ rather than the distance above, whose vertical part comes from
        // m_20227_(0.5). Within range the charger brakes, strikes if the cooldown is 0 or less,
        // and resets it to 15.
        if (charger.m_20280_(target) <= ATTACK_RANGE_SQUARED) {
            slowDown(charger);
            snapToTarget(charger, target);
            if (this.attackCooldown <= 0) {
                charger.m_7327_(target);
                this.attackCooldown = ATTACK_COOLDOWN;
            }
            return;
        }

        dx /= distance;
        dy /= distance;
        dz /= distance;

        // The unit vector times 1.5 is the desired velocity; a target straight along +x gives
        // (1.5, 0, 0).
        double desiredX = dx * CHASE_SPEED;
        double desiredY = dy * CHASE_SPEED;
        double desiredZ = dz * CHASE_SPEED;

        double currentX = charger.m_20184_().f_82479_;
        double currentY = charger.m_20184_().f_82480_;
        double currentZ = charger.m_20184_().f_82481_;

        // Chasing uses factor 0.12 per axis in Mth.m_14139_, against 0.1 while wandering.
        double acceleration = 0.12;
        double newX = Mth.m_14139_(acceleration, currentX, desiredX);
        double newY = Mth.m_14139_(acceleration, currentY, desiredY);
        double newZ = Mth.m_14139_(acceleration, currentZ, desiredZ);

        double speed = Math.sqrt(newX * newX + newY * newY + newZ * newZ);
        if (speed > CHASE_MAX_SPEED) {
            double scale = CHASE_MAX_SPEED / speed;
            newX *= scale;
            newY *= scale;
            newZ *= scale;
        }

        charger.m_20334_(newX, newY, newZ);
    }

    private void snapToTarget(PlagueChargerEntity charger, LivingEntity target) {
        double dx = target.m_20185_() - charger.m_20185_();
        double dz = target.m_20189_() - charger.m_20189_();

        if (Math.abs(dx) < 0.001 && Math.abs(dz) < 0.001) {
            return;
        }

        // Multiplying by 180/π turns the m_14136_(dz, dx) result into degrees, and 90 is
        // subtracted to align it with the entity's yaw.
        float targetYaw = (float)(Mth.m_14136_(dz, dx) * (180.0 / Math.PI)) - 90.0F;

        // All four receive the same value, so the turn is immediate instead of gradual as in
        // faceDirection.
        charger.m_146922_(targetYaw);
        charger.f_19859_ = targetYaw;
        charger.m_5618_(targetYaw);
        charger.m_5616_(targetYaw);
    }

    private void faceDirection(PlagueChargerEntity charger, double dx, double dz) {
        if (Math.abs(dx) < 0.001 && Math.abs(dz) < 0.001) return;

        float targetYaw = (float)(Mth.m_14136_(dz, dx) * (180.0 / Math.PI)) - 90.0F;
        // Mth.m_14148_ limits the change per call by TURN_SPEED, and the result is copied to the
        // other three so they stay in step.
        charger.m_146922_(Mth.m_14148_(charger.m_146908_(), targetYaw, TURN_SPEED));
        charger.f_19859_ = charger.m_146908_();
        charger.m_5618_(charger.m_146908_());
        charger.m_5616_(charger.m_146908_());
    }

    private boolean shouldPickNewTarget(PlagueChargerEntity charger) {
        this.wanderTime--;
        if (wanderTime <= 0) return true;

        double distanceSquared = charger.m_20275_(this.targetX, this.targetY, this.targetZ);
        // 2.25 is 1.5 squared, so a point within 1.5 counts as reached.
        if (distanceSquared <= 2.25) return true;

        // Re-checking each call drops a point that became blocked after it was chosen.
        return !isDestinationClear(charger);
    }

    private void pickNewTarget(PlagueChargerEntity charger) {
        double angle = this.random.nextDouble() * Math.PI * 2.0;
        double distance = MIN_WANDER_DISTANCE + this.random.nextDouble() * (MAX_WANDER_DISTANCE - MIN_WANDER_DISTANCE);
        double offsetX = Math.cos(angle) * distance;
        double offsetZ = Math.sin(angle) * distance;
        // The point lies on a ring 3 to 8 out, at a height change from -2 to 2; an angle of π/2
        // with distance 5 gives a horizontal offset of (0, 5).
        double offsetY = MIN_HEIGHT_CHANGE + this.random.nextDouble() * (MAX_HEIGHT_CHANGE - MIN_HEIGHT_CHANGE);

        this.targetX = charger.m_20185_() + offsetX;
        this.targetY = charger.m_20186_() + offsetY;
        this.targetZ = charger.m_20189_() + offsetZ;

        if (!isDestinationClear(charger)) {
            this.hasTarget = false;
            this.wanderTime = 10;
            return;
        }

        this.hasTarget = true;
        // nextInt(51) yields 0 to 50, giving 30 to 80 calls inclusive.
        this.wanderTime = MIN_WANDER_TIME + this.random.nextInt(MAX_WANDER_TIME - MIN_WANDER_TIME + 1);
    }

    private boolean isDestinationClear(PlagueChargerEntity charger) {
        // Shifts the charger's whole box to the point, so the test covers every block its body
        // would fill, not just one.
        AABB box = charger.m_20191_().m_82386_(
                this.targetX - charger.m_20185_(),
                this.targetY - charger.m_20186_(),
                this.targetZ - charger.m_20189_()
        );

        // Flooring both ends makes the loops visit every block the box touches; x from 1.2 to 2.5
        // visits blocks 1 and 2.
        int minX = Mth.m_14107_(box.f_82288_);
        int maxX = Mth.m_14107_(box.f_82291_);
        int minY = Mth.m_14107_(box.f_82289_);
        int maxY = Mth.m_14107_(box.f_82292_);
        int minZ = Mth.m_14107_(box.f_82290_);
        int maxZ = Mth.m_14107_(box.f_82293_);

        for (int x = minX; x <= maxX; x++) {
            for (int y = minY; y <= maxY; y++) {
                for (int z = minZ; z <= maxZ; z++) {
                    BlockPos pos = new BlockPos(x, y, z);
                    BlockState state = charger.m_9236_().m_8055_(pos);

                    // Any single block passing m_60804_ with a shape that is not m_83281_ rejects
                    // the point.
                    if (state.m_60804_(charger.m_9236_(), pos)
                            && !state.m_60812_(charger.m_9236_(), pos).m_83281_()) {
                        return false;
                    }
                }
            }
        }

        return true;
    }

    private void moveTowardWanderTarget(PlagueChargerEntity charger) {
        // The vertical offset uses m_20186_, matching how targetY was set in pickNewTarget.
        double dx = this.targetX - charger.m_20185_();
        double dy = this.targetY - charger.m_20186_();
        double dz = this.targetZ - charger.m_20189_();
        double distance = Math.sqrt(dx * dx + dy * dy + dz * dz);

        if (distance < 0.001) {
            this.hasTarget = false;
            slowDown(charger);
            return;
        }

        dx /= distance;
        dy /= distance;
        dz /= distance;

        double desiredX = dx * MOVEMENT_SPEED;
        double desiredY = dy * MOVEMENT_SPEED;
        double desiredZ = dz * MOVEMENT_SPEED;

        double currentX = charger.m_20184_().f_82479_;
        double currentY = charger.m_20184_().f_82480_;
        double currentZ = charger.m_20184_().f_82481_;

        double acceleration = 0.1;
        double newX = Mth.m_14139_(acceleration, currentX, desiredX);
        double newY = Mth.m_14139_(acceleration, currentY, desiredY);
        double newZ = Mth.m_14139_(acceleration, currentZ, desiredZ);

        double speed = Math.sqrt(newX * newX + newY * newY + newZ * newZ);
        if (speed > MAX_SPEED) {
            double scale = MAX_SPEED / speed;
            newX *= scale;
            newY *= scale;
            newZ *= scale;
        }

        charger.m_20334_(newX, newY, newZ);
        // Only the ratio of the normalized dx and dz matters for the yaw.
        faceDirection(charger, dx, dz);
    }

    private void slowDown(PlagueChargerEntity charger) {
        // Scales velocity by 0.92 per call, so 1.0 falls to about 0.43 after 10 calls.
        charger.m_20256_(charger.m_20184_().m_82490_(0.92));
    }
}
