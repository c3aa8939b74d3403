/*
 * AI goal that keeps the Virili floating beside its owner whenever it has no engageable target
 * within 24 blocks. Both boolean checks give way while a target passes m_6084_, is not the owner
 * and is in range, and they clear any other target. Each tick then steers toward a point offset
 * from the owner's facing and turns the body toward the owner. Starting resets the entity's
 * transient AI state, and stopping releases its flight and attack-rotation locks.
 */
package net.dalsario.roacw.entity.summon.virili;

import java.util.EnumSet;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.phys.Vec3;

public class ViriliOwnerHoverGoal extends Goal {
    private final ViriliEntity mob;
    private static final double HOVER_BACK_DISTANCE = 1.5;
    private static final double HOVER_SIDE_DISTANCE = 1.0;
    private static final double HOVER_HEIGHT = 0.75;
    private static final double HOVER_SPEED = 0.12;
    private static final double HOVER_POSITION_CORRECTION = 0.08;

    private static final double MAX_TARGET_DISTANCE = 24.0;

    public ViriliOwnerHoverGoal(ViriliEntity mob) {
        this.mob = mob;
        this.m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
    }

    @Override
    public boolean m_8036_() {
        LivingEntity owner = this.mob.getOwner();
        if (owner == null || !owner.m_6084_()) {
            return false;
        }

        LivingEntity target = this.mob.m_5448_();
        // Distances are compared squared against m_20280_, so 24 becomes 576. A target that meets
        // all three tests makes this goal decline and leaves the mob free to engage it.
        if (target != null && target.m_6084_() && target != owner && this.mob.m_20280_(target) <= MAX_TARGET_DISTANCE * MAX_TARGET_DISTANCE) {
            return false;
        }

        // Any other non-null target is cleared here, so a target that fails those tests never
        // stays set while the mob hovers.
        if (target != null && (!target.m_6084_() || target == owner || this.mob.m_20280_(target) > MAX_TARGET_DISTANCE * MAX_TARGET_DISTANCE)) {
            this.mob.m_6710_(null);
        }

        return true;
    }

    @Override
    public boolean m_8045_() {
        LivingEntity owner = this.mob.getOwner();
        if (owner == null || !owner.m_6084_()) {
            return false;
        }

        LivingEntity target = this.mob.m_5448_();
        if (target != null && target.m_6084_() && target != owner && this.mob.m_20280_(target) <= MAX_TARGET_DISTANCE * MAX_TARGET_DISTANCE) {
            return false;
        }

        if (target != null && (!target.m_6084_() || target == owner || this.mob.m_20280_(target) > MAX_TARGET_DISTANCE * MAX_TARGET_DISTANCE)) {
            this.mob.m_6710_(null);
        }

        return true;
    }

    @Override
    public void m_8056_() {
        this.mob.resetTransientAiState();
        this.mob.m_6710_(null);
    }

    @Override
    public void m_8041_() {
        this.mob.setFlightControlLocked(false);
        this.mob.setAttackRotationLocked(false);
    }

    @Override
    public void m_8037_() {
        LivingEntity owner = this.mob.getOwner();
        if (owner == null || !owner.m_6084_()) {
            this.mob.m_20256_(Vec3.f_82478_);
            return;
        }

        LivingEntity target = this.mob.m_5448_();
        if (target != null && target.m_6084_() && target != owner && this.mob.m_20280_(target) <= MAX_TARGET_DISTANCE * MAX_TARGET_DISTANCE) {
            return;
        }

        // A target that reaches this point has already failed the check above, so it is dropped.
        if (target != null) {
            this.mob.m_6710_(null);
        }

        double yawRadians = Math.toRadians(owner.m_146908_());
        // At owner yaw 0, sin is 0 and cos is 1, which puts the point 1.0 along +X and 1.5 along
        // -Z from the owner and 0.75 above it. The offset rotates with the yaw.
        double desiredX = owner.m_20185_() + Math.sin(yawRadians) * HOVER_BACK_DISTANCE + Math.cos(yawRadians) * HOVER_SIDE_DISTANCE;
        double desiredZ = owner.m_20189_() - Math.cos(yawRadians) * HOVER_BACK_DISTANCE + Math.sin(yawRadians) * HOVER_SIDE_DISTANCE;
        double desiredY = owner.m_20186_() + HOVER_HEIGHT;

        Vec3 desiredPosition = new Vec3(desiredX, desiredY, desiredZ);
        Vec3 difference = desiredPosition.m_82546_(this.mob.m_20182_());
        double distance = difference.m_82553_();

        // Within 0.25 of the point, the current m_20184_ is only damped by 0.85 each tick instead
        // of being steered.
        if (distance < 0.25) {
            this.mob.m_20256_(this.mob.m_20184_().m_82490_(0.85));
        } else {
            Vec3 desiredVelocity = difference.m_82541_().m_82490_(HOVER_SPEED);
            // Blends 75% of the current m_20184_ with a quarter of a 0.12 pull toward the point,
            // then adds 8% of the full offset. Starting from rest 2 blocks away, this gives 0.03 +
            // 0.16 = 0.19.
            Vec3 movement = this.mob.m_20184_().m_82490_(0.75).m_82549_(desiredVelocity.m_82490_(0.25));
            movement = movement.m_82549_(difference.m_82490_(HOVER_POSITION_CORRECTION));

            double maxSpeed = 0.45;
            // Large offsets are capped. At 10 blocks away the correction alone is 0.8, so the
            // result is rescaled to length 0.45.
            if (movement.m_82556_() > maxSpeed * maxSpeed) {
                movement = movement.m_82541_().m_82490_(maxSpeed);
            }

            this.mob.m_20256_(movement);
        }

        Vec3 lookDirection = owner.m_20182_().m_82520_(0.0, owner.m_20206_() * 0.5, 0.0).m_82546_(this.mob.m_20182_());
        // Skips turning when the mob is within 0.01 of the look point, where the direction has no
        // meaningful angle.
        if (lookDirection.m_82556_() > 1.0E-4) {
            // Takes atan2 of z over x in degrees, minus 90. A look point straight along +Z gives
            // 90 - 90 = 0, and that same yaw goes to both setters and all four fields.
            float yaw = (float) (Math.atan2(lookDirection.f_82481_, lookDirection.f_82479_) * 180.0 / Math.PI) - 90.0F;
            this.mob.m_146922_(yaw);
            this.mob.m_5616_(yaw);
            this.mob.f_19859_ = yaw;
            this.mob.f_20886_ = yaw;
            this.mob.f_20883_ = yaw;
            this.mob.f_20884_ = yaw;
        }
    }
}
