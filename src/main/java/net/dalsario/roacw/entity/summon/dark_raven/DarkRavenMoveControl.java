/*
 * Steers the raven toward a requested point by blending its current velocity toward a desired
 * velocity on each tick, easing off near the point and switching to waiting once within 0.2
 * blocks. While moving, a block ray cast along the horizontal path looks for an obstacle ahead and
 * works out an upward push. That push is smoothed across ticks in verticalAvoidance and added
 * before the speed cap. Outside the move mode the velocity simply decays. While the raven is
 * charging, both new requests and ticks are ignored.
 */
package net.dalsario.roacw.entity.summon.dark_raven;

import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.ai.control.MoveControl;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public class DarkRavenMoveControl extends MoveControl {
    private static final double MAX_SPEED = 0.30D;
    private static final double ARRIVAL_DISTANCE = 0.20D;
    private static final double SLOWDOWN_DISTANCE = 1.50D;
    private static final double STEERING_STRENGTH = 0.24D;
    private static final double IDLE_RETENTION = 0.65D;
    private static final double LOOKAHEAD_DISTANCE = 2.5D;
    private static final double CLEARANCE_BUFFER = 0.75D;
    private static final int OBSTRUCTION_SCAN_HEIGHT = 6;
    private static final double AVOIDANCE_LERP = 0.12D;
    private static final double COLLISION_FALLBACK_AVOIDANCE = 0.16D;
    private static final double DESCENT_SUPPRESSION_THRESHOLD = -0.5D;

    private final DarkRavenEntity raven;
    /**
     * Kept between ticks so the upward push ramps in and out gradually. It is reset to zero on
     * idle, on arrival and on stop().
     */
    private double verticalAvoidance;

    public DarkRavenMoveControl(DarkRavenEntity raven) {
        super(raven);
        this.raven = raven;
    }

    public void moveToward(double x, double y, double z, double speed) {
        if (this.raven.isCharging()) {
            return;
        }
        // Negative speeds are clamped to zero. While charging, the request is dropped, so the
        // previous target stays in place.
        this.m_6849_(x, y, z, Math.max(0.0D, speed));
    }

    @Override
    public void m_8126_() {
        if (this.raven.isCharging()) {
            return;
        }

        Vec3 velocity = this.raven.m_20184_();

        if (this.f_24981_ != MoveControl.Operation.MOVE_TO) {
            // Idle decay keeps 0.65 of the velocity each tick, so 0.3 becomes 0.195 and then about
            // 0.127. It snaps to zero once the speed falls below 0.01 (squared length under 1e-4).
            this.raven.m_20256_(velocity.m_82490_(IDLE_RETENTION));
            if (this.raven.m_20184_().m_82556_() < 1.0E-4D) {
                this.raven.m_20256_(Vec3.f_82478_);
            }
            this.verticalAvoidance = 0.0D;
            return;
        }

        Vec3 delta = new Vec3(this.f_24975_ - this.raven.m_20185_(),
                this.f_24976_ - this.raven.m_20186_(),
                this.f_24977_ - this.raven.m_20189_());
        double distance = delta.m_82553_();
        if (distance <= ARRIVAL_DISTANCE) {
            // Switching to WAIT sends later ticks into the idle branch. Arrival damps harder
            // (×0.4) and snaps to zero below a speed of 0.02.
            this.f_24981_ = MoveControl.Operation.WAIT;
            this.raven.m_20256_(velocity.m_82490_(0.40D));
            if (this.raven.m_20184_().m_82556_() < 4.0e-4D) {
                this.raven.m_20256_(Vec3.f_82478_);
            }
            this.verticalAvoidance = 0.0D;
            return;
        }

        Vec3 direction = delta.m_82490_(1.0D / distance);

        double requestedSpeed = Math.min(MAX_SPEED, this.f_24978_);
        // With a requested speed of 0.3 and a distance of 0.75, the factor is 0.5 and the desired
        // speed is 0.15. From 1.5 blocks out, full speed is used.
        double distanceFactor = Mth.m_14008_(distance / SLOWDOWN_DISTANCE, 0.0D, 1.0D);
        double desiredSpeed = requestedSpeed * distanceFactor;
        Vec3 desiredVelocity = direction.m_82490_(desiredSpeed);

        // Only a fraction (STEERING_STRENGTH) of the gap to the desired velocity is closed each
        // tick, so turns are gradual.
        Vec3 nextVelocity = velocity.m_165921_(desiredVelocity, STEERING_STRENGTH);

        double targetAvoidance = computeTargetAvoidance(delta);
        this.verticalAvoidance = Mth.m_14139_(AVOIDANCE_LERP, this.verticalAvoidance, targetAvoidance);

        // When this flag is set and the target is not well below, at least 0.16 of lift is forced,
        // even if the ray cast found nothing.
        if (this.raven.f_19862_ && delta.f_82480_ > DESCENT_SUPPRESSION_THRESHOLD) {
            this.verticalAvoidance = Math.max(this.verticalAvoidance, COLLISION_FALLBACK_AVOIDANCE);
        }

        nextVelocity = nextVelocity.m_82520_(0.0D, this.verticalAvoidance, 0.0D);

        // The cap is applied after the lift is added, so climbing uses up part of the speed
        // budget. The 0.02 floor keeps a zero requested speed from cancelling the lift.
        double maxVelocity = Math.max(0.02D, requestedSpeed);
        if (nextVelocity.m_82556_() > maxVelocity * maxVelocity) {
            nextVelocity = nextVelocity.m_82541_().m_82490_(maxVelocity);
        }

        this.raven.m_20256_(nextVelocity);
    }

    // Upward push needed to clear a block obstacle ahead on the horizontal path to the target.
    private double computeTargetAvoidance(Vec3 delta) {
        // Targets more than 0.5 blocks below get no lift.
        if (delta.f_82480_ < DESCENT_SUPPRESSION_THRESHOLD) {
            return 0.0D;
        }

        Vec3 horizontalDelta = new Vec3(delta.f_82479_, 0.0D, delta.f_82481_);
        if (horizontalDelta.m_82556_() < 1.0e-4D) {
            return 0.0D;
        }

        Vec3 direction = horizontalDelta.m_82541_();
        Vec3 from = this.raven.m_20182_();
        // The ray reaches no further than 2.5 blocks or the target, whichever is nearer, so blocks
        // beyond the target are ignored.
        Vec3 to = from.m_82549_(direction.m_82490_(Math.min(LOOKAHEAD_DISTANCE, horizontalDelta.m_82553_())));

        Level level = this.raven.m_9236_();
        BlockHitResult hit = level.m_45547_(new ClipContext(from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this.raven));
        if (hit.m_6662_() != HitResult.Type.BLOCK) {
            return 0.0D;
        }

        double obstructionTopY = hit.m_82425_().m_123342_() + 1.0D;
        // Climbs up to 6 blocks above the hit and stops at the first empty-shaped block. For a hit
        // at y=64 with 65 and 66 solid, the top is 67 and the needed height is 67.75.
        for (int i = 1; i <= OBSTRUCTION_SCAN_HEIGHT; i++) {
            BlockPos checkPos = hit.m_82425_().m_6630_(i);
            if (level.m_8055_(checkPos).m_60812_(level, checkPos).m_83281_()) {
                break;
            }
            obstructionTopY = checkPos.m_123342_() + 1.0D;
        }

        double neededY = obstructionTopY + CLEARANCE_BUFFER;
        double clearanceRemaining = neededY - this.raven.m_20186_();
        if (clearanceRemaining <= 0.0D) {
            return 0.0D;
        }

        // A raven at y=64 that needs 67.75 gets 3.75×0.12=0.45, which is capped to 0.25.
        return Math.min(clearanceRemaining * AVOIDANCE_LERP, 0.25D);
    }

    /**
     * Unlike arrival, this zeroes velocity at once rather than damping it.
     */
    public void stop() {
        this.f_24981_ = MoveControl.Operation.WAIT;
        this.raven.m_20256_(Vec3.f_82478_);
        this.verticalAvoidance = 0.0D;
    }
}
