/*
 * Runs a flying summon's combat loop as a tick-driven state machine over Phase. The summon circles
 * its target and makes six forward charges, some of them dives. It then makes six barrage passes
 * across the target that launch missiles, runs a timed swarm that spawns support, and circles the
 * other way. m_8037_ is the single per-tick entry point: it checks the target, increments
 * phaseTicks and calls one tick method, and each transition sets phaseTicks back to 0. Movement
 * goes through isMovementPathClear and trySafeMove, and blocked or timed-out steps in most phases
 * fall back to CIRCLE through abortBlockedMovement. The phases set flight, rotation-lock,
 * remote-charging and animation flags on the mob, and the stop, abort and invalid-target paths
 * release them.
 */
package net.dalsario.roacw.entity.summon.virili;

import io.redspace.ironsspellbooks.damage.DamageSources;

import java.util.EnumSet;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.dalsario.roacw.registeries.ROACWEffectRegistry;
import net.dalsario.roacw.registeries.ROACWSpellRegistry;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Per-phase progress is held in the fields below and cleared in m_8056_, m_8041_, resetAttackState
 * and abortBlockedMovement, each of which resets a slightly different subset of them.
 */
public class ViriliAttackGoal extends Goal {
    /**
     * Counted in beginChargeWindup, so a charge counts once its windup starts even if it later
     * aborts; after six, tickCircle and tickChargeEnd hand off to prepareBarrage.
     */
    private static final int FORWARD_CHARGES_BEFORE_BARRAGE = 6;
    /**
     * Ticks tickCircle circles before starting the next charge or barrage; at CIRCLE_SPEED 0.10
     * rad per tick that is about 2 radians of arc.
     */
    private static final int CIRCLE_MIN_TICKS = 20;

    /**
     * Min and max are equal, so the Mth.m_14008_ clamps in initializeCircleState and
     * tickBarragePause always give a radius of 12.
     */
    private static final double CIRCLE_MIN_RADIUS = 12.0D;
    private static final double CIRCLE_MAX_RADIUS = 12.0D;
    /**
     * Radians added to circleAngle each tick; a full orbit takes about 63 ticks (2π / 0.10).
     */
    private static final double CIRCLE_SPEED = 0.10D;
    /**
     * Fraction of the gap to the orbit point added to motion each tick; a 10-block gap gives a
     * 1.2-block push on top of 0.75 of the previous motion.
     */
    private static final double CIRCLE_RADIUS_CORRECTION = 0.12D;

    private static final double CHARGE_PASS_DISTANCE = 10.0D;
    /**
     * Longest step per tick in CHARGE_ACTIVE and the length of the motion set in
     * beginActiveCharge; a 20-block charge takes 3 ticks (8.5, 8.5, 3).
     */
    private static final double CHARGE_SPEED = 8.5D;
    /**
     * Used twice: as the height tolerance in tickChargeApproach and as the arrival tolerance in
     * tickChargeActive.
     */
    private static final double CHARGE_DESTINATION_THRESHOLD = 0.15D;
    /**
     * Grows the swept hit box by 0.5 on every side, so entities just beside the path are still
     * struck.
     */
    private static final double CHARGE_HITBOX_EXPANSION = 0.5D;
    private static final double CHARGE_HEIGHT_ADJUST_SPEED = 1.25D;
    /**
     * After this many approach ticks the charge starts anyway if within 0.5 blocks of the right
     * height, otherwise it aborts.
     */
    private static final int CHARGE_HEIGHT_ADJUST_MAX_TICKS = 20;
    private static final int CHARGE_WINDUP_TICKS = 8;
    /**
     * Upper bound on CHARGE_ACTIVE ticks; at 8.5 blocks per tick it allows up to 102 blocks of
     * travel.
     */
    private static final int CHARGE_ACTIVE_MAX_TICKS = 12;
    /**
     * Distance a charge must cover before playChargeSound fires once; a single full-speed step
     * already exceeds it.
     */
    private static final double CHARGE_SOUND_DISTANCE = 2.0D;
    /**
     * Compared with the random float from m_188501_ in prepareCharge; a roll below 0.20 makes the
     * charge a dive.
     */
    private static final float DIVE_CHANCE = 0.20F;
    /**
     * The dive start sits 5 above the target's center and 10 blocks back on the mob's side of the
     * target.
     */
    private static final double DIVE_HEIGHT_ABOVE = 5.0D;
    private static final double DIVE_BEHIND_DISTANCE = 10.0D;
    private static final double DIVE_APPROACH_SPEED = 1.0D;
    private static final double DIVE_APPROACH_DESTINATION_THRESHOLD = 0.5D;
    /**
     * Tick budget for reaching diveStartPosition at 1.0 block per tick, about 100 blocks of travel
     * before the charge aborts.
     */
    private static final int DIVE_APPROACH_MAX_TICKS = 100;
    /**
     * Distance along the dive direction from the target center at which the dive turns into a
     * level pass.
     */
    private static final double DIVE_CENTER_REACHED_THRESHOLD = 0.60D;

    /**
     * Number of crossing passes in one barrage before the swarm phase begins.
     */
    private static final int BARRAGE_CHARGE_COUNT = 6;
    private static final double BARRAGE_CHARGE_DISTANCE = 16.0D;
    private static final double BARRAGE_HALF_DISTANCE = BARRAGE_CHARGE_DISTANCE / 2.0D;
    /**
     * Each pass ends this far past the target on its far side; a pass starting 12 blocks out spans
     * about 20 blocks horizontally.
     */
    private static final double BARRAGE_TARGET_SIDE_DISTANCE = 8.0D;
    /**
     * Blocks per tick in a pass; 20 blocks takes 12 ticks, inside the 20-tick
     * BARRAGE_CHARGE_MAX_TICKS budget.
     */
    private static final double BARRAGE_CHARGE_SPEED = 1.75D;
    private static final double BARRAGE_DESTINATION_THRESHOLD = 0.20D;
    /**
     * A pass still short of its end after this many ticks aborts, so one longer than 35 blocks at
     * 1.75 per tick cannot finish.
     */
    private static final int BARRAGE_CHARGE_MAX_TICKS = 20;
    private static final int BARRAGE_PAUSE_TICKS = 20;
    /**
     * Height above the target's position for the orbit point, the approach point and both ends of
     * each pass, so passes stay level with respect to the target.
     */
    private static final double BARRAGE_HEIGHT_ABOVE_TARGET = 6.0D;
    private static final double BARRAGE_APPROACH_SPEED = 1.20D;
    private static final double BARRAGE_APPROACH_THRESHOLD = 1.0D;
    private static final int BARRAGE_APPROACH_MAX_TICKS = 60;
    /**
     * Missiles per pass; with 4-block spacing they go out at 4, 8, 12, 16 and 20 blocks travelled,
     * and any still owed on arrival are fired together.
     */
    private static final int BARRAGE_MISSILES_PER_CHARGE = 5;
    private static final double BARRAGE_FINAL_MISSILE_DISTANCE = 20.0D;
    private static final double BARRAGE_MISSILE_SPACING = 4.0D;
    /**
     * Ticks the mob holds still in BARRAGE_FINISH before switching to SWARM.
     */
    private static final int BARRAGE_FINISH_SNAP_TICKS = 2;
    private static final double BARRAGE_CHARGE_SOUND_DISTANCE = 3.0D;

    /**
     * The swarm hovers 5 above the target; the 12-block distance is used only when the mob is
     * directly above the target and no horizontal offset exists.
     */
    private static final double SWARM_HOVER_HEIGHT = 5.0D;
    private static final double SWARM_HOVER_DISTANCE = 12.0D;
    private static final double SWARM_HOVER_SPEED = 1.25D;
    private static final double SWARM_HOVER_THRESHOLD = 0.20D;
    /**
     * Length of the active swarm in ticks, counted from arrival at the hover point, not from
     * entering SWARM.
     */
    private static final int SWARM_DURATION_TICKS = 80;
    /**
     * Support spawns at active swarm ticks 1, 21, 41 and 61; tick 81 is never reached because the
     * swarm ends at 80.
     */
    private static final int SWARM_BEE_INTERVAL_TICKS = 20;
    private static final double SWARM_ORBIT_SPEED = 0.10D;
    /**
     * Share of the step actually made that is kept in motion, added to 0.65 of the previous
     * motion.
     */
    private static final double SWARM_MOVEMENT_SMOOTHING = 0.35D;
    /**
     * Plague length in ticks, 10 seconds at the standard 20 ticks per second.
     */
    private static final int PLAGUE_DURATION = 200;
    private static final int PLAGUE_AMPLIFIER = 0;
    /**
     * Baby plaguebringers spawn at active swarm ticks 1 and 41.
     */
    private static final int SWARM_BABY_PLAGUEBRINGER_INTERVAL_TICKS = 40;

    /**
     * 24 squared; only m_8036_ uses it, so m_8045_ keeps an engaged target at any range.
     */
    private static final double MAX_TARGET_DISTANCE_SQR = 24.0D * 24.0D;
    /**
     * Squared length below which movement is treated as nothing, i.e. 0.01 blocks.
     */
    private static final double MIN_MOVEMENT_SQR = 0.0001D;
    /**
     * Sample spacing for isMovementPathClear; an 8.5-block charge step is checked at 34 positions.
     */
    private static final double COLLISION_CHECK_STEP = 0.25D;

    private final ViriliEntity mob;
    /**
     * UUIDs already damaged by the current charge; cleared when a charge is prepared, ends or
     * aborts, so each entity is hit at most once per charge.
     */
    private final Set<UUID> chargeHitEntities = new HashSet<>();

    /**
     * Last valid target; m_8045_ hands it back to the mob through m_6710_ if the mob's own target
     * is cleared.
     */
    private LivingEntity target;

    private Phase phase = Phase.CIRCLE;
    /**
     * Incremented in m_8037_ before dispatch, so it reads 1 on a phase's first tick; the
     * phaseTicks == 1 checks rely on this.
     */
    private int phaseTicks;
    private int forwardChargeCount;
    private int barrageChargeCount;
    private int barrageMissilesFired;
    private int barragePauseTicks;
    /**
     * Either +1 or -1; negated at the end of each swarm so the next circling runs the other way.
     */
    private int circleDirection = 1;
    private int swarmActiveTicks;
    /**
     * Polar position around the target used by tickCircle and tickBarragePause; seeded from the
     * mob's offset so circling starts where the mob already is.
     */
    private double circleAngle;
    private double circleRadius;

    /**
     * Fixed horizontal bearing from the target to the mob's side, chosen in prepareBarrage and
     * reused every approach tick.
     */
    private Vec3 barrageApproachDestination = Vec3.f_82478_;
    private Vec3 barrageApproachDirection = Vec3.f_82478_;
    /**
     * Start, end and unit direction of the current pass; the direction is only replaced when start
     * and end differ.
     */
    private Vec3 barrageChargeStartPosition = Vec3.f_82478_;
    private Vec3 barrageChargeDestination = Vec3.f_82478_;
    private Vec3 barrageChargeDirection = Vec3.f_82478_;
    private Vec3 barrageInitialChargePosition = Vec3.f_82478_;
    /**
     * Horizontal offset from the target used as the swarm hover point; tickSwarm rotates and
     * rewrites it every active tick.
     */
    private Vec3 swarmHoverOffset = Vec3.f_82478_;

    private Vec3 chargeStartPosition = Vec3.f_82478_;
    /**
     * chargeDestination and chargeDirection are rewritten on every approach and windup tick and
     * again when a dive levels off.
     */
    private Vec3 chargeDestination = Vec3.f_82478_;
    private Vec3 chargeDirection = Vec3.f_82478_;
    private Vec3 chargeHeightAdjustPosition = Vec3.f_82478_;
    private Vec3 diveStartPosition = Vec3.f_82478_;
    /**
     * Snapshot of the target's center taken during the windup; the dive's level-off test and floor
     * height are measured from it.
     */
    private Vec3 diveTargetCenter = Vec3.f_82478_;

    /**
     * Yaw of barrageChargeDirection, reapplied on every pass tick so the body stays aligned with
     * the pass.
     */
    private float barrageLockedYaw;

    private double barrageDistanceTravelled;
    private double chargeDistanceTravelled;

    /**
     * chargeIsDive is rolled once per charge; chargeDivePastCenter flips once per dive when the
     * center is reached.
     */
    private boolean chargeIsDive;
    private boolean chargeDivePastCenter;
    private boolean chargeSoundPlayed;
    private boolean barrageChargeSoundPlayed;
    /**
     * False while flying to the hover point, true while the timed swarm runs.
     */
    private boolean swarmActive;

    /**
     * Normal order: CIRCLE, then CHARGE_APPROACH, CHARGE_WINDUP, CHARGE_ACTIVE and CHARGE_END six
     * times, then BARRAGE_APPROACH, alternating BARRAGE_CHARGE and BARRAGE_PAUSE, BARRAGE_FINISH,
     * SWARM, and CIRCLE again.
     */
    private enum Phase {
        CIRCLE,
        CHARGE_APPROACH,
        CHARGE_WINDUP,
        CHARGE_ACTIVE,
        CHARGE_END,
        BARRAGE_APPROACH,
        BARRAGE_CHARGE,
        BARRAGE_PAUSE,
        BARRAGE_FINISH,
        SWARM,
        REST
    }

    public ViriliAttackGoal(ViriliEntity mob) {
        this.mob = mob;
        // Claims the MOVE and LOOK flags, so goals that need either flag are held off while this
        // goal runs.
        m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
    }

    /**
     * Accepts the mob's current target only if isValidTarget passes and the m_20280_ value is
     * within 576; e.g. a target 25 blocks away (625) is refused. On success it is remembered in
     * target.
     */
    @Override
    public boolean m_8036_() {
        LivingEntity candidate = mob.m_5448_();

        if (!isValidTarget(candidate)) {
            return false;
        }

        if (mob.m_20280_(candidate) > MAX_TARGET_DISTANCE_SQR) {
            return false;
        }

        target = candidate;
        return true;
    }

    /**
     * Keeps running while either the mob's current target or the remembered one is valid; unlike
     * m_8036_ there is no range check.
     */
    @Override
    public boolean m_8045_() {
        LivingEntity currentTarget = mob.m_5448_();

        // A valid current target replaces the remembered one, so target switches made elsewhere
        // are followed.
        if (currentTarget != null && isValidTarget(currentTarget)) {
            target = currentTarget;
            return true;
        }

        // Restore the remembered target if the mob's own target was cleared
        if (isValidTarget(target)) {
            mob.m_6710_(target);
            return true;
        }

        return false;
    }

    /**
     * Resets every counter and seeds the orbit from the mob's position, so the first CIRCLE tick
     * continues from where the mob already is.
     */
    @Override
    public void m_8056_() {
        mob.resetTransientAiState();

        target = mob.m_5448_();
        phase = Phase.CIRCLE;
        phaseTicks = 0;
        forwardChargeCount = 0;
        barrageChargeCount = 0;
        barrageDistanceTravelled = 0.0D;
        chargeDistanceTravelled = 0.0D;
        barrageMissilesFired = 0;
        barragePauseTicks = 0;
        // Seeds barrageLockedYaw with the mob's current m_146908_ value before any pass has
        // computed one.
        barrageLockedYaw = mob.m_146908_();

        swarmActive = false;
        swarmActiveTicks = 0;
        swarmHoverOffset = Vec3.f_82478_;

        chargeSoundPlayed = false;
        barrageChargeSoundPlayed = false;
        chargeHitEntities.clear();
        // target can be null here, in which case initializeCircleState returns without changing
        // the orbit.
        initializeCircleState(target);
    }

    /**
     * Resets counters as resetAttackState does and also releases every flag and animation this
     * goal can set on the mob; circleDirection keeps its value across runs.
     */
    @Override
    public void m_8041_() {
        target = null;
        phase = Phase.CIRCLE;
        phaseTicks = 0;
        forwardChargeCount = 0;
        barrageChargeCount = 0;
        barrageDistanceTravelled = 0.0D;
        chargeDistanceTravelled = 0.0D;
        barrageMissilesFired = 0;
        barragePauseTicks = 0;
        swarmActive = false;
        swarmActiveTicks = 0;
        swarmHoverOffset = Vec3.f_82478_;

        chargeSoundPlayed = false;
        barrageChargeSoundPlayed = false;

        mob.m_20256_(Vec3.f_82478_);
        mob.setFlightControlLocked(false);
        mob.setChargeWindupActive(false);
        mob.finishChargeAnimation();
        mob.finishRemoteChargeAnimation();
        mob.setRemoteCharging(false);
        mob.setAttackRotationLocked(false);
        mob.resetTransientAiState();
        chargeHitEntities.clear();
    }

    @Override
    public void m_8037_() {
        LivingEntity candidate = mob.m_5448_();

        // The target failed mid-fight: everything set on the mob is released here before any phase
        // logic runs.
        if (!isValidTarget(candidate)) {
            mob.m_20256_(Vec3.f_82478_);
            mob.setFlightControlLocked(false);
            mob.setChargeWindupActive(false);
            mob.finishChargeAnimation();
            mob.finishRemoteChargeAnimation();
            mob.setRemoteCharging(false);
            mob.setAttackRotationLocked(false);
            mob.resetTransientAiState();

            // Clear the invalid target
            mob.m_6710_(null);
            // resetAttackState also clears target, so m_8045_ has nothing to restore and the goal
            // stops unless the mob gains a new target.
            resetAttackState();
            return;
        }

        target = candidate;
        // Counted before dispatch, so a handler sees 1 on its first tick.
        phaseTicks++;

        switch (phase) {
            case CIRCLE -> tickCircle(candidate);
            case CHARGE_APPROACH -> tickChargeApproach(candidate);
            case CHARGE_WINDUP -> tickChargeWindup(candidate);
            case CHARGE_ACTIVE -> tickChargeActive(candidate);
            case CHARGE_END -> tickChargeEnd(candidate);
            case BARRAGE_APPROACH -> tickBarrageApproach(candidate);
            case BARRAGE_CHARGE -> tickBarrageCharge(candidate);
            case BARRAGE_PAUSE -> tickBarragePause(candidate);
            case BARRAGE_FINISH -> tickBarrageFinish(candidate);
            case SWARM -> tickSwarm(candidate);
            case REST -> tickRest(candidate);
        }
    }

    /**
     * The null check comes first, so the possibly-null remembered target can be passed;
     * mob.isValidTarget also filters charge hits in checkChargeHit.
     */
    private boolean isValidTarget(LivingEntity candidate) {
        return candidate != null
                && candidate.m_6084_()
                && !candidate.m_213877_()
                && candidate != mob
                && mob.isValidTarget(candidate);
    }

    /**
     * Leaves the mob's flags alone; m_8037_ releases them itself just before calling this.
     */
    private void resetAttackState() {
        target = null;
        phase = Phase.CIRCLE;
        phaseTicks = 0;
        forwardChargeCount = 0;
        barrageChargeCount = 0;
        barrageDistanceTravelled = 0.0D;
        chargeDistanceTravelled = 0.0D;
        barrageMissilesFired = 0;
        barragePauseTicks = 0;

        swarmActive = false;
        swarmActiveTicks = 0;
        swarmHoverOffset = Vec3.f_82478_;

        chargeSoundPlayed = false;
        barrageChargeSoundPlayed = false;

        chargeHitEntities.clear();
    }

    /**
     * Samples the mob's box along the movement at 0.25-block spacing and requires m_45756_ to
     * return true for every sample; one failing sample rejects the whole move. A 1.75-block pass
     * step gives 7 samples at 0.25, 0.5 … 1.75 blocks; the unmoved box is not sampled.
     */
    private boolean isMovementPathClear(Vec3 movement) {
        double length = movement.m_82553_();

        // Moves shorter than 0.001 blocks are accepted without sampling.
        if (length < 0.001D) {
            return true;
        }

        int steps = Math.max(1, Mth.m_14165_(length / COLLISION_CHECK_STEP));
        AABB originalBox = mob.m_20191_();

        for (int i = 1; i <= steps; i++) {
            Vec3 offset = movement.m_82490_((double) i / steps);
            AABB testBox = originalBox.m_82383_(offset);

            if (!mob.m_9236_().m_45756_(mob, testBox)) {
                return false;
            }
        }

        return true;
    }

    /**
     * Pre-checks the path, moves with m_6478_ and compares positions before and after. On success
     * the movement actually made is stored with m_20256_; on rejection m_20256_ gets Vec3.f_82478_
     * and false tells the caller to abort.
     */
    private boolean trySafeMove(Vec3 movement) {
        if (!isMovementPathClear(movement)) {
            mob.m_20256_(Vec3.f_82478_);
            return false;
        }

        Vec3 before = mob.m_20182_();

        mob.m_6478_(MoverType.SELF, movement);

        Vec3 actualMovement = mob.m_20182_().m_82546_(before);

        // Treat the move as blocked if less than a quarter of it was actually made
        if (movement.m_82556_() > MIN_MOVEMENT_SQR
                && actualMovement.m_82556_() < movement.m_82556_() * 0.25D) {
            // Squares are compared: a requested 1.0-block step that ends 0.4 blocks on (0.16 <
            // 0.25) is rejected, while 0.6 blocks (0.36) is kept.
            mob.m_20256_(Vec3.f_82478_);
            return false;
        }

        mob.m_20256_(actualMovement);
        return true;
    }

    /**
     * Fallback for blocked or timed-out phases: releases mob flags and animations, clears
     * per-charge and per-pass progress and returns to CIRCLE. forwardChargeCount and
     * barrageChargeCount are kept, so after six charges the next CIRCLE goes back into
     * prepareBarrage, which restarts the barrage from its first pass.
     */
    private void abortBlockedMovement(LivingEntity target) {
        mob.m_20256_(Vec3.f_82478_);
        mob.setFlightControlLocked(false);
        mob.setChargeWindupActive(false);
        mob.setAttackRotationLocked(false);
        mob.setRemoteCharging(false);
        mob.finishChargeAnimation();
        mob.finishRemoteChargeAnimation();
        chargeHitEntities.clear();
        chargeDistanceTravelled = 0.0D;
        barrageDistanceTravelled = 0.0D;
        chargeSoundPlayed = false;
        barrageChargeSoundPlayed = false;
        barrageMissilesFired = 0;
        barragePauseTicks = 0;
        swarmActive = false;
        swarmActiveTicks = 0;
        swarmHoverOffset = Vec3.f_82478_;
        phase = Phase.CIRCLE;
        phaseTicks = 0;

        // tickSwarm can pass a target that just failed validation, so the orbit is only reseeded
        // for a valid one.
        if (isValidTarget(target)) {
            initializeCircleState(target);
        }
    }

    /**
     * Takes the mob's horizontal offset from the target: the angle is atan2(z, x) and the radius
     * is that distance clamped to 12. With offset x 3, z 4 the angle is about 0.927 rad and the
     * distance 5, raised to 12, so the first orbit point lies further out on the same bearing.
     */
    private void initializeCircleState(LivingEntity target) {
        if (target == null) {
            return;
        }

        Vec3 offset = mob.m_20182_().m_82546_(target.m_20182_());
        double horizontalDistance = Math.sqrt(offset.f_82479_ * offset.f_82479_ + offset.f_82481_ * offset.f_82481_);

        if (horizontalDistance > 0.001D) {
            circleAngle = Math.atan2(offset.f_82481_, offset.f_82479_);
            circleRadius = Mth.m_14008_(horizontalDistance, CIRCLE_MIN_RADIUS, CIRCLE_MAX_RADIUS);
        } else {
            circleAngle = mob.m_146908_() * 0.017453292F;
            circleRadius = CIRCLE_MIN_RADIUS;
        }
    }

    /**
     * Steers toward a point that moves 0.10 rad around the target each tick, at radius 12 and 6
     * above the target's position. It changes motion directly instead of using trySafeMove, so
     * circling never aborts. After 20 ticks it starts the next forward charge, or the barrage once
     * six charges have begun.
     */
    private void tickCircle(LivingEntity target) {
        mob.setAttackRotationLocked(false);
        // Reseeded on the first tick because the phase before may have left the mob anywhere
        // around the target.
        if (phaseTicks == 1) {
            initializeCircleState(target);
        }

        Vec3 targetPosition = target.m_20182_();
        circleAngle += CIRCLE_SPEED * circleDirection;

        double desiredX = targetPosition.f_82479_ + Math.cos(circleAngle) * circleRadius;
        double desiredZ = targetPosition.f_82481_ + Math.sin(circleAngle) * circleRadius;
        double desiredY = targetPosition.f_82480_ + BARRAGE_HEIGHT_ABOVE_TARGET;

        Vec3 desiredPosition = new Vec3(desiredX, desiredY, desiredZ);
        Vec3 difference = desiredPosition.m_82546_(mob.m_20182_());
        // A 10-block gap gives a 1.2-block push, added to 0.75 of the previous motion, so the mob
        // eases onto the orbit.
        Vec3 movement = difference.m_82490_(CIRCLE_RADIUS_CORRECTION);

        if (movement.m_82556_() > MIN_MOVEMENT_SQR) {
            mob.m_20256_(mob.m_20184_().m_82490_(0.75D).m_82549_(movement));
        }
        faceTarget(target);

        if (phaseTicks < CIRCLE_MIN_TICKS) {
            return;
        }

        if (forwardChargeCount < FORWARD_CHARGES_BEFORE_BARRAGE) {
            prepareCharge(target);
            return;
        }

        prepareBarrage(target);
    }

    /**
     * Aims from the mob's position to the target's position, so the pitch also follows any height
     * difference.
     */
    private void faceTarget(LivingEntity target) {
        Vec3 direction = target.m_20182_().m_82546_(mob.m_20182_());
        setRotationImmediately(direction);
    }

    /**
     * Writes the same yaw into m_146922_, m_5616_ and the fields f_19859_, f_20886_, f_20883_ and
     * f_20884_, and the pitch into m_146926_ and f_19860_, so every stored angle agrees this tick.
     * Near-zero directions are ignored and the last rotation stays.
     */
    private void setRotationImmediately(Vec3 direction) {
        if (direction.m_82556_() < 0.0001D) {
            return;
        }

        Vec3 normalized = direction.m_82541_();

        float yaw = getYawFromDirection(normalized);
        float pitch = getPitchFromDirection(normalized);

        mob.m_146922_(yaw);
        mob.f_19859_ = yaw;

        mob.m_5616_(yaw);
        mob.f_20886_ = yaw;

        mob.m_146926_(pitch);
        mob.f_19860_ = pitch;

        mob.f_20883_ = yaw;
        mob.f_20884_ = yaw;
    }

    private void snapToTarget(LivingEntity target) {
        if (target == null || !target.m_6084_()) {
            return;
        }

        Vec3 direction = target.m_20182_().m_82546_(mob.m_20182_());

        if (direction.m_82556_() < 0.0001D) {
            return;
        }

        float targetYaw = getYawFromDirection(direction.m_82541_());

        mob.setAttackRotationLocked(true, targetYaw);

        mob.m_146922_(targetYaw);
        mob.m_5616_(targetYaw);
        mob.f_20883_ = targetYaw;

        mob.f_19859_ = targetYaw;
        mob.f_20886_ = targetYaw;
        mob.f_20884_ = targetYaw;

        mob.forceAttackRotation();
    }

    /**
     * Fixes the horizontal line from mob to target and the points that depend on it: the
     * height-matching position, the end point 10 blocks past the target, and the dive start. With
     * the mob at x 0, z 0 and the target at x 6, z 8, the direction is (0.6, 0.8), the end point x
     * 12, z 16, and the dive start x 0, z 0, 5 above the target's center.
     */
    private void prepareCharge(LivingEntity target) {
        Vec3 mobPosition = mob.m_20182_();
        Vec3 targetPosition = target.m_20182_();

        double directionX = targetPosition.f_82479_ - mobPosition.f_82479_;
        double directionZ = targetPosition.f_82481_ - mobPosition.f_82481_;

        double horizontalLength = Math.sqrt(directionX * directionX + directionZ * directionZ);

        // When the mob is directly above the target, a horizontal direction is built from its
        // m_146908_ value instead.
        if (horizontalLength < 0.001D) {
            directionX = -Mth.m_14031_(mob.m_146908_() * 0.017453292F);
            directionZ = Mth.m_14089_(mob.m_146908_() * 0.017453292F);
            horizontalLength = Math.sqrt(directionX * directionX + directionZ * directionZ);
        }

        directionX /= horizontalLength;
        directionZ /= horizontalLength;

        chargeDirection = new Vec3(directionX, 0.0D, directionZ);

        // Centers are lined up: a target at y 64 that is 1.8 tall has its center at 64.9, so a
        // 2-tall mob aims for y 63.9.
        double targetCenterY = target.m_20186_() + target.m_20206_() * 0.5D;
        double desiredViriliY = targetCenterY - mob.m_20206_() * 0.5D;

        chargeHeightAdjustPosition = new Vec3(
                mobPosition.f_82479_,
                desiredViriliY,
                mobPosition.f_82481_
        );

        chargeStartPosition = mobPosition;

        chargeDestination = new Vec3(
                targetPosition.f_82479_ + directionX * CHARGE_PASS_DISTANCE,
                desiredViriliY,
                targetPosition.f_82481_ + directionZ * CHARGE_PASS_DISTANCE
        );

        // Rolled once per charge; the approach, windup and active phases all branch on it.
        chargeIsDive = mob.m_217043_().m_188501_() < DIVE_CHANCE;

        diveStartPosition = new Vec3(
                targetPosition.f_82479_ - directionX * DIVE_BEHIND_DISTANCE,
                targetCenterY + DIVE_HEIGHT_ABOVE,
                targetPosition.f_82481_ - directionZ * DIVE_BEHIND_DISTANCE
        );

        chargeHitEntities.clear();
        chargeDistanceTravelled = 0.0D;
        chargeSoundPlayed = false;

        // Flight control stays locked for the whole charge and is released at the end of
        // CHARGE_END or on abort.
        mob.setFlightControlLocked(true);
        mob.setAttackRotationLocked(false);
        mob.m_20256_(Vec3.f_82478_);
        mob.finishChargeAnimation();
        mob.finishRemoteChargeAnimation();
        mob.setRemoteCharging(false);

        phase = Phase.CHARGE_APPROACH;
        phaseTicks = 0;
    }

    /**
     * Level charges first match height: each tick the mob moves only vertically, up to 1.25
     * blocks, while updateChargeAim keeps the line following the target. Three blocks too low
     * takes steps of 1.25, 1.25 and 0.5, and the windup begins on the fourth tick, when the gap is
     * within 0.15.
     */
    private void tickChargeApproach(LivingEntity target) {
        if (chargeIsDive) {
            tickDiveApproach(target);
            return;
        }

        double targetCenterY = target.m_20186_() + target.m_20206_() * 0.5D;
        double desiredViriliY = targetCenterY - mob.m_20206_() * 0.5D;

        Vec3 current = mob.m_20182_();
        double verticalDifference = desiredViriliY - current.f_82480_;

        updateChargeAim(target, desiredViriliY);
        faceTarget(target);

        if (Math.abs(verticalDifference) <= CHARGE_DESTINATION_THRESHOLD) {
            beginChargeWindup();
            return;
        }

        double verticalMovement = Mth.m_14008_(
                verticalDifference,
                -CHARGE_HEIGHT_ADJUST_SPEED,
                CHARGE_HEIGHT_ADJUST_SPEED
        );

        // A blocked vertical step abandons the charge before beginChargeWindup, so it does not
        // count toward the six.
        if (!trySafeMove(new Vec3(0.0D, verticalMovement, 0.0D))) {
            abortBlockedMovement(target);
            return;
        }

        // Time budget: within 0.5 blocks is close enough to wind up; anything further aborts.
        if (phaseTicks >= CHARGE_HEIGHT_ADJUST_MAX_TICKS) {
            if (Math.abs(desiredViriliY - mob.m_20186_()) > 0.5D) {
                abortBlockedMovement(target);
                return;
            }

            beginChargeWindup();
        }
    }

    /**
     * Flies straight toward diveStartPosition at up to 1.0 block per tick while facing the target.
     * That point is not moved as the target moves; the windup recomputes the final dive line
     * instead.
     */
    private void tickDiveApproach(LivingEntity target) {
        Vec3 current = mob.m_20182_();
        Vec3 difference = diveStartPosition.m_82546_(current);
        double distance = difference.m_82553_();

        faceTarget(target);

        if (distance <= DIVE_APPROACH_DESTINATION_THRESHOLD) {
            beginChargeWindup();
            return;
        }

        if (phaseTicks >= DIVE_APPROACH_MAX_TICKS) {
            abortBlockedMovement(target);
            return;
        }

        Vec3 movement = difference.m_82541_().m_82490_(
                Math.min(DIVE_APPROACH_SPEED, distance)
        );

        if (!trySafeMove(movement)) {
            abortBlockedMovement(target);
        }
    }

    /**
     * Refreshes the line and the end point 10 blocks past the target at desiredY; directly above
     * the target the previous aim is kept.
     */
    private void updateChargeAim(LivingEntity target, double desiredY) {
        Vec3 current = mob.m_20182_();
        Vec3 targetPosition = target.m_20182_();

        double directionX = targetPosition.f_82479_ - current.f_82479_;
        double directionZ = targetPosition.f_82481_ - current.f_82481_;

        double horizontalLength = Math.sqrt(directionX * directionX + directionZ * directionZ);

        if (horizontalLength < 0.001D) {
            return;
        }

        directionX /= horizontalLength;
        directionZ /= horizontalLength;

        chargeDirection = new Vec3(directionX, 0.0D, directionZ);

        chargeDestination = new Vec3(
                targetPosition.f_82479_ + directionX * CHARGE_PASS_DISTANCE,
                desiredY,
                targetPosition.f_82481_ + directionZ * CHARGE_PASS_DISTANCE
        );
    }

    /**
     * Shared entry to CHARGE_WINDUP for level and dive charges; the count grows here, so a charge
     * that later aborts still counts toward the barrage.
     */
    private void beginChargeWindup() {
        phase = Phase.CHARGE_WINDUP;
        phaseTicks = 0;

        mob.setFlightControlLocked(true);
        mob.m_20256_(Vec3.f_82478_);
        mob.setChargeWindupActive(true);
        mob.beginChargeAnimation();
        setRotationImmediately(chargeDirection);
        forwardChargeCount++;
    }

    /**
     * Holds the mob still for 8 ticks and re-aims every tick, so the charge follows where the
     * target is at the end of the windup. Level charges keep the mob's current y and end 10 blocks
     * past the target; dives aim through the target's center.
     */
    private void tickChargeWindup(LivingEntity target) {
        mob.m_20256_(Vec3.f_82478_);

        Vec3 current = mob.m_20182_();
        Vec3 targetPosition = target.m_20182_();

        double directionX = targetPosition.f_82479_ - current.f_82479_;
        double directionZ = targetPosition.f_82481_ - current.f_82481_;

        double horizontalLength = Math.sqrt(directionX * directionX + directionZ * directionZ);

        if (horizontalLength < 0.001D) {
            directionX = -Mth.m_14031_(mob.m_146908_() * 0.017453292F);
            directionZ = Mth.m_14089_(mob.m_146908_() * 0.017453292F);
            horizontalLength = Math.sqrt(directionX * directionX + directionZ * directionZ);
        }

        directionX /= horizontalLength;
        directionZ /= horizontalLength;

        if (chargeIsDive) {
            // Dive at whatever level the target is at when charging begins.
            // diveTargetCenter is the actual center Y at this moment -
            // it serves as the reference point for charge distance and height levelling.
            double targetCenterY = targetPosition.f_82480_ + target.m_20206_() * 0.5D;
            diveTargetCenter = new Vec3(targetPosition.f_82479_, targetCenterY, targetPosition.f_82481_);

            // Dive line: from the mob through the target's center and 10 blocks on. Starting 5
            // above and 10 behind the center, about 11.18 away, the raw end lies about 21.18 along
            // that line.
            Vec3 towardCenter = diveTargetCenter.m_82546_(current);

            if (towardCenter.m_82556_() < 0.0001D) {
                towardCenter = new Vec3(directionX, 0.0D, directionZ);
            }

            Vec3 throughDirection = towardCenter.m_82541_();
            double totalDistance = towardCenter.m_82553_() + CHARGE_PASS_DISTANCE;
            Vec3 rawDestination = current.m_82549_(throughDirection.m_82490_(totalDistance));

            // If the line would end below the target's feet while heading down, it is cut to stop
            // at foot level. A mob at y 70 with the feet at y 64 and a y component of -0.5 gives
            // (70 - 64) / 0.5 = 12 blocks, ending at y 64.
            if (rawDestination.f_82480_ < targetPosition.f_82480_ && throughDirection.f_82480_ < -0.0001D) {
                double clampedDistance = (current.f_82480_ - targetPosition.f_82480_) / -throughDirection.f_82480_;
                rawDestination = current.m_82549_(throughDirection.m_82490_(Math.max(0.0D, clampedDistance)));
            }

            chargeDestination = rawDestination;
            chargeDirection = throughDirection;
        } else {
            chargeDirection = new Vec3(directionX, 0.0D, directionZ);

            chargeDestination = new Vec3(
                    targetPosition.f_82479_ + directionX * CHARGE_PASS_DISTANCE,
                    current.f_82480_,
                    targetPosition.f_82481_ + directionZ * CHARGE_PASS_DISTANCE
            );
        }

        // Applied every windup tick so the body tracks the re-aimed direction.
        setRotationImmediately(chargeDirection);

        if (phaseTicks >= CHARGE_WINDUP_TICKS) {
            beginActiveCharge();
        }
    }

    /**
     * Normalizes the windup direction and locks rotation to it, with pitch kept only for dives, so
     * level charges lock pitch at 0. The motion set here is the full 8.5-block step, but
     * tickChargeActive also moves the mob itself each tick.
     */
    private void beginActiveCharge() {
        phase = Phase.CHARGE_ACTIVE;
        phaseTicks = 0;
        chargeDistanceTravelled = 0.0D;
        chargeSoundPlayed = false;
        mob.setChargeWindupActive(false);
        chargeDivePastCenter = false;
        chargeDirection = chargeDirection.m_82541_();

        float yaw = getYawFromDirection(chargeDirection);
        float pitch = chargeIsDive ? getPitchFromDirection(chargeDirection) : 0.0F;
        mob.setAttackRotationLocked(true, yaw, pitch);

        mob.m_20256_(chargeDirection.m_82490_(CHARGE_SPEED));
    }

    /**
     * Each tick moves up to 8.5 blocks along chargeDirection through trySafeMove. The charge ends
     * on arrival within 0.15 blocks or after 12 ticks, and the path travelled is swept for hits.
     * Dives run the level-off step first.
     */
    private void tickChargeActive(LivingEntity target) {
        mob.forceAttackRotation();

        Vec3 current = mob.m_20182_();

        if (chargeIsDive && !chargeDivePastCenter) {
            // Measured along the dive, so a step of 8.5 that jumps over the center still counts
            // as reaching it.
            double distanceToCenter = diveTargetCenter.m_82546_(current).m_82526_(chargeDirection);

            // The projection 3 blocks before the center is 3, above 0.6; after a full 8.5 step it
            // becomes -5.5, which also passes.
            if (distanceToCenter <= DIVE_CENTER_REACHED_THRESHOLD) {
                // Drop to the target's foot height so the level charge doesn't inherit the dive pitch.
                chargeDivePastCenter = true;
                // Preserve the horizontal direction from the dive only
                Vec3 horizontalOnly = new Vec3(chargeDirection.f_82479_, 0.0D, chargeDirection.f_82481_);

                if (horizontalOnly.m_82556_() < 0.0001D) {
                    horizontalOnly = new Vec3(
                            -Mth.m_14031_(mob.m_146908_() * 0.017453292F),
                            0.0D,
                            Mth.m_14089_(mob.m_146908_() * 0.017453292F)
                    );
                } else {
                    horizontalOnly = horizontalOnly.m_82541_();
                }

                // floorY is the target's feet at snapshot time, the center minus half the target's
                // current height. The whole vertical correction is one trySafeMove, and a rejected
                // one aborts the charge.
                double floorY = diveTargetCenter.f_82480_ - target.m_20206_() * 0.5D;

                double verticalDifference = floorY - current.f_82480_;

                if (Math.abs(verticalDifference) > 0.05D) {
                    Vec3 verticalMovement = new Vec3(0.0D, verticalDifference, 0.0D);

                    if (!trySafeMove(verticalMovement)) {
                        abortBlockedMovement(target);
                        return;
                    }
                }

                // The level pass runs from the leveled point to 10 blocks past the center at the
                // same height, so its direction has no vertical part.
                Vec3 leveledPosition = mob.m_20182_();
                chargeDestination = new Vec3(
                        diveTargetCenter.f_82479_ + horizontalOnly.f_82479_ * CHARGE_PASS_DISTANCE,
                        leveledPosition.f_82480_,
                        diveTargetCenter.f_82481_ + horizontalOnly.f_82481_ * CHARGE_PASS_DISTANCE
                );
                chargeDirection = chargeDestination.m_82546_(leveledPosition).m_82541_();

                // Locks the goal's yaw and pitch for the rest of the charge
                float levelYaw = getYawFromDirection(chargeDirection);
                float levelPitch = getPitchFromDirection(chargeDirection);
                mob.setAttackRotationLocked(true, levelYaw, levelPitch);
                current = leveledPosition;
            }
        }

        Vec3 toDestination = chargeDestination.m_82546_(current);
        double remainingDistance = toDestination.m_82553_();

        // Either condition hands over to CHARGE_END with the motion cleared.
        if (remainingDistance <= CHARGE_DESTINATION_THRESHOLD || phaseTicks >= CHARGE_ACTIVE_MAX_TICKS) {
            mob.m_20256_(Vec3.f_82478_);
            beginChargeEnd();
            return;
        }

        // The last step is shortened to the remaining distance, so the mob stops on the end point
        // instead of passing it by up to 8.5 blocks.
        double movementDistance = Math.min(CHARGE_SPEED, remainingDistance);
        Vec3 movement = chargeDirection.m_82490_(movementDistance);
        Vec3 previousPosition = mob.m_20182_();

        if (!trySafeMove(movement)) {
            abortBlockedMovement(target);
            return;
        }

        Vec3 actualMovement = mob.m_20182_().m_82546_(previousPosition);
        double actualMovementDistance = actualMovement.m_82553_();

        // Only real movement counts toward the sound distance; the sound plays once per charge.
        if (actualMovementDistance > 0.001D) {
            chargeDistanceTravelled += actualMovementDistance;

            if (!chargeSoundPlayed && chargeDistanceTravelled >= CHARGE_SOUND_DISTANCE) {
                chargeSoundPlayed = true;
                mob.playChargeSound();
            }
        }

        mob.forceAttackRotation();

        /*
         * Hits are checked along the path actually travelled this tick, so fast charges don't skip entities.
         */
        checkChargeHit(previousPosition, actualMovement);
    }

    /**
     * Rebuilds the mob's box at the start of this tick's step from m_20205_ and m_20206_, grows it
     * by 0.5 and extends it by the step, so one query covers the swept volume. An entity in it is
     * damaged if it is not the mob, is alive, has not been hit this charge and passes
     * mob.isValidTarget.
     */
    private void checkChargeHit(Vec3 previousPosition, Vec3 movementThisTick) {
        double halfWidth = mob.m_20205_() * 0.5D;
        double height = mob.m_20206_();

        AABB previousBox = new AABB(
                previousPosition.f_82479_ - halfWidth,
                previousPosition.f_82480_,
                previousPosition.f_82481_ - halfWidth,
                previousPosition.f_82479_ + halfWidth,
                previousPosition.f_82480_ + height,
                previousPosition.f_82481_ + halfWidth
        ).m_82400_(CHARGE_HITBOX_EXPANSION);

        AABB chargeBox = previousBox.m_82369_(movementThisTick);

        for (LivingEntity entity : mob.m_9236_().m_45976_(LivingEntity.class, chargeBox)) {
            if (entity == mob) {
                continue;
            }

            if (!entity.m_6084_() || entity.m_213877_()) {
                continue;
            }

            if (chargeHitEntities.contains(entity.m_20148_())) {
                continue;
            }

            if (!mob.isValidTarget(entity)) {
                continue;
            }

            // Recorded before damage, so an entity whose damage fails is still not tried again
            // during this charge.
            chargeHitEntities.add(entity.m_20148_());

            float damage = mob.getAssaultChargeDamage();
            DamageSource source = mob.getAssaultChargeDamageSource(ROACWSpellRegistry.SUMMON_VIRILI.get());

            boolean hurt = DamageSources.applyDamage(entity, damage, source);

            // Plague is applied only when applyDamage reports success: 200 ticks at amplifier 0,
            // not ambient, particles hidden, icon shown.
            if (hurt) {
                entity.m_147207_(
                        new MobEffectInstance(
                                ROACWEffectRegistry.PLAGUE.get(),
                                PLAGUE_DURATION,
                                PLAGUE_AMPLIFIER,
                                false,
                                false,
                                true
                        ),
                        mob
                );
            }
        }
    }

    /**
     * Stops the mob, keeps the locked attack rotation and starts the end animation; CHARGE_END
     * then holds still for 10 ticks.
     */
    private void beginChargeEnd() {
        phase = Phase.CHARGE_END;
        phaseTicks = 0;
        mob.m_20256_(Vec3.f_82478_);
        mob.forceAttackRotation();
        mob.beginChargeEndAnimation();
    }

    private void tickChargeEnd(LivingEntity target) {
        mob.m_20256_(Vec3.f_82478_);
        mob.forceAttackRotation();

        // After 10 ticks it releases the flight and rotation locks and the hit set. It then
        // returns to CIRCLE, or after the sixth charge goes straight into prepareBarrage without
        // circling.
        if (phaseTicks >= 10) {
            mob.finishChargeAnimation();
            mob.setFlightControlLocked(false);
            mob.setAttackRotationLocked(false);
            chargeHitEntities.clear();

            if (forwardChargeCount < FORWARD_CHARGES_BEFORE_BARRAGE) {
                phase = Phase.CIRCLE;
                phaseTicks = 0;
                initializeCircleState(target);
            } else {
                prepareBarrage(target);
            }
        }
    }

    /**
     * If reached before six charges, it falls back to CIRCLE. Otherwise it takes the bearing from
     * the target toward the mob's horizontal side and aims 12 blocks out along it, 6 above the
     * target. A mob on the target's +x side gets bearing (1, 0, 0) and an approach point 12 blocks
     * +x of the target.
     */
    private void prepareBarrage(LivingEntity target) {
        if (forwardChargeCount < FORWARD_CHARGES_BEFORE_BARRAGE) {
            phase = Phase.CIRCLE;
            phaseTicks = 0;
            initializeCircleState(target);
            return;
        }

        Vec3 targetPosition = target.m_20182_();

        barrageChargeStartPosition = mob.m_20182_();

        Vec3 horizontalOffset = barrageChargeStartPosition.m_82546_(targetPosition);

        horizontalOffset = new Vec3(
                horizontalOffset.f_82479_,
                0.0D,
                horizontalOffset.f_82481_
        );

        if (horizontalOffset.m_82556_() < 0.0001D) {
            horizontalOffset = new Vec3(
                    -Mth.m_14031_(mob.m_146908_() * 0.017453292F),
                    0.0D,
                    Mth.m_14089_(mob.m_146908_() * 0.017453292F)
            );
        }

        barrageApproachDirection = horizontalOffset.m_82541_();

        barrageApproachDestination = targetPosition.m_82549_(
                barrageApproachDirection.m_82490_(12.0D)
        );

        barrageApproachDestination = new Vec3(
                barrageApproachDestination.f_82479_,
                targetPosition.f_82480_ + BARRAGE_HEIGHT_ABOVE_TARGET,
                barrageApproachDestination.f_82481_
        );

        barrageChargeCount = 0;
        barrageDistanceTravelled = 0.0D;
        barrageMissilesFired = 0;
        barragePauseTicks = 0;

        mob.finishChargeAnimation();
        mob.finishRemoteChargeAnimation();
        mob.setRemoteCharging(false);
        mob.setChargeWindupActive(false);

        mob.setFlightControlLocked(true);
        mob.setAttackRotationLocked(false);
        mob.m_20256_(Vec3.f_82478_);

        phase = Phase.BARRAGE_APPROACH;
        phaseTicks = 0;
    }

    /**
     * The approach point is rebuilt each tick from the fixed bearing and the target's current
     * position, so the mob follows a moving target while staying on its side. It moves up to 1.2
     * blocks per tick and aborts after 60 ticks or on a blocked step.
     */
    private void tickBarrageApproach(LivingEntity target) {
        mob.setFlightControlLocked(true);
        mob.setAttackRotationLocked(false);

        Vec3 targetPosition = target.m_20182_();

        barrageApproachDestination = new Vec3(
                targetPosition.f_82479_ + barrageApproachDirection.f_82479_ * 12.0D,
                targetPosition.f_82480_ + BARRAGE_HEIGHT_ABOVE_TARGET,
                targetPosition.f_82481_ + barrageApproachDirection.f_82481_ * 12.0D
        );

        Vec3 current = mob.m_20182_();
        Vec3 difference = barrageApproachDestination.m_82546_(current);
        double distance = difference.m_82553_();

        // Arrival within 1.0 block; the mob's actual position, not the ideal point, becomes the
        // start of the first pass.
        if (distance <= BARRAGE_APPROACH_THRESHOLD) {
            mob.m_20256_(Vec3.f_82478_);
            barrageChargeStartPosition = mob.m_20182_();
            beginBarrageFromApproach(target);
            return;
        }

        if (phaseTicks >= BARRAGE_APPROACH_MAX_TICKS) {
            abortBlockedMovement(target);
            return;
        }

        Vec3 movement = difference.m_82541_()
                .m_82490_(Math.min(BARRAGE_APPROACH_SPEED, distance));

        if (!trySafeMove(movement)) {
            abortBlockedMovement(target);
            return;
        }

        faceTarget(target);
    }

    /**
     * The first pass ends 8 blocks past the target on the side opposite the mob, 6 above the
     * target. A mob 12 blocks +x of the target gets an end point 8 blocks -x of it, a pass of
     * about 20 blocks.
     */
    private void beginBarrageFromApproach(LivingEntity target) {
        Vec3 targetPosition = target.m_20182_();

        Vec3 horizontalOffset = barrageChargeStartPosition.m_82546_(targetPosition);

        horizontalOffset = new Vec3(
                horizontalOffset.f_82479_,
                0.0D,
                horizontalOffset.f_82481_
        );

        // Directly above the target, the stored approach bearing is used instead.
        if (horizontalOffset.m_82556_() < 0.0001D) {
            horizontalOffset = barrageApproachDirection;
        }

        Vec3 outwardDirection = horizontalOffset.m_82541_();

        Vec3 oppositeSide = targetPosition.m_82549_(
                outwardDirection.m_82490_(-BARRAGE_TARGET_SIDE_DISTANCE)
        );

        barrageChargeDestination = new Vec3(
                oppositeSide.f_82479_,
                targetPosition.f_82480_ + BARRAGE_HEIGHT_ABOVE_TARGET,
                oppositeSide.f_82481_
        );

        prepareCurrentBarrageDirection();

        barrageInitialChargePosition = barrageChargeStartPosition;
        barrageDistanceTravelled = 0.0D;
        barrageMissilesFired = 0;
        barragePauseTicks = 0;

        mob.m_20256_(Vec3.f_82478_);
        mob.setFlightControlLocked(true);
        mob.setAttackRotationLocked(false);

        beginBarrageCharge();
    }

    /**
     * Derives the unit pass direction and its yaw from start to end. If the two coincide, the
     * previous direction and yaw are kept, which before the first pass are Vec3.f_82478_ and the
     * heading captured in m_8056_.
     */
    private void prepareCurrentBarrageDirection() {
        Vec3 direction = barrageChargeDestination.m_82546_(barrageChargeStartPosition);

        if (direction.m_82556_() < 0.0001D) {
            return;
        }

        barrageChargeDirection = direction.m_82541_();
        barrageLockedYaw = getYawFromDirection(barrageChargeDirection);
    }

    /**
     * Starts a pass: clears distance, missile and sound progress, turns on remote charging and its
     * animation, and locks yaw to the pass direction. prepareCurrentBarrageDirection runs again
     * from the same start and end, so the lock matches the pass.
     */
    private void beginBarrageCharge() {
        phase = Phase.BARRAGE_CHARGE;
        phaseTicks = 0;
        barrageDistanceTravelled = 0.0D;
        barrageMissilesFired = 0;
        barrageChargeSoundPlayed = false;

        mob.setFlightControlLocked(true);
        mob.setChargeWindupActive(false);
        mob.beginRemoteChargeAnimation();
        mob.setRemoteCharging(true);

        prepareCurrentBarrageDirection();

        mob.setAttackRotationLocked(true, barrageLockedYaw);
        mob.forceAttackRotation();

        mob.m_20256_(Vec3.f_82478_);
    }

    /**
     * On each tick of a pass the mob either arrives and fires the missiles still owed, or times
     * out, or steps up to 1.75 blocks and fires every missile whose 4-block mark has been passed.
     * The yaw lock is reapplied before and after the move.
     */
    private void tickBarrageCharge(LivingEntity target) {
        mob.setAttackRotationLocked(true, barrageLockedYaw);
        mob.forceAttackRotation();

        Vec3 currentBeforeMove = mob.m_20182_();
        Vec3 toDestination = barrageChargeDestination.m_82546_(currentBeforeMove);
        double remainingDistance = toDestination.m_82553_();

        if (remainingDistance <= BARRAGE_DESTINATION_THRESHOLD) {
            // The loop ends because fireBarrageMissile raises barrageMissilesFired even when no
            // missile is launched.
            while (barrageMissilesFired < BARRAGE_MISSILES_PER_CHARGE) {
                fireBarrageMissile(target);
            }

            mob.m_20256_(Vec3.f_82478_);
            mob.forceAttackRotation();
            finishBarrageCharge(target);
            return;
        }

        // Checked after the arrival test, so a pass that reaches its end on tick 20 still
        // completes.
        if (phaseTicks >= BARRAGE_CHARGE_MAX_TICKS) {
            abortBlockedMovement(target);
            return;
        }

        double movementDistance = Math.min(BARRAGE_CHARGE_SPEED, remainingDistance);
        Vec3 movement = barrageChargeDirection.m_82490_(movementDistance);

        if (!trySafeMove(movement)) {
            abortBlockedMovement(target);
            return;
        }

        Vec3 actualMovement = mob.m_20182_().m_82546_(currentBeforeMove);
        double actualMovementDistance = actualMovement.m_82553_();

        if (actualMovementDistance > 0.001D) {
            barrageDistanceTravelled += actualMovementDistance;

            if (!barrageChargeSoundPlayed
                    && barrageDistanceTravelled >= BARRAGE_CHARGE_SOUND_DISTANCE) {
                barrageChargeSoundPlayed = true;
                mob.playChargeSound();
            }
        }

        // After 9 blocks the missiles at 4 and 8 are out and the loop stops at 12; a long step can
        // release several in one tick.
        while (barrageMissilesFired < BARRAGE_MISSILES_PER_CHARGE) {
            double nextMissileDistance =
                    (barrageMissilesFired + 1) * BARRAGE_MISSILE_SPACING;

            if (barrageDistanceTravelled < nextMissileDistance) {
                break;
            }

            fireBarrageMissile(target);
        }

        mob.setAttackRotationLocked(true, barrageLockedYaw);
        mob.forceAttackRotation();
    }

    /**
     * Counts a missile whether or not one is launched: an invalid target skips the launch but
     * still moves the count on, which is what bounds the loops in tickBarrageCharge.
     */
    private void fireBarrageMissile(LivingEntity target) {
        if (barrageMissilesFired >= BARRAGE_MISSILES_PER_CHARGE) {
            return;
        }

        if (isValidTarget(target)) {
            mob.fireHomingPlagueMissileAt(target);
        }

        barrageMissilesFired++;
    }

    /**
     * Counts the finished pass; after the sixth it goes to finishEntireBarrage, otherwise it ends
     * remote charging and pauses.
     */
    private void finishBarrageCharge(LivingEntity target) {
        barrageChargeCount++;
        mob.m_20256_(Vec3.f_82478_);
        barrageDistanceTravelled = 0.0D;
        barrageMissilesFired = 0;

        if (barrageChargeCount >= BARRAGE_CHARGE_COUNT) {
            finishEntireBarrage(target);
            return;
        }

        mob.setRemoteCharging(false);
        mob.finishRemoteChargeAnimation();
        barragePauseTicks = 0;
        phase = Phase.BARRAGE_PAUSE;
        phaseTicks = 0;
    }

    /**
     * Circles between passes with the same steering as tickCircle, but with flight control and the
     * rotation lock released. After 20 ticks the next pass starts from wherever the circling has
     * taken the mob.
     */
    private void tickBarragePause(LivingEntity target) {
        mob.setFlightControlLocked(false);
        mob.setAttackRotationLocked(false);

        Vec3 targetPosition = target.m_20182_();

        // On the first pause tick the orbit is reseeded from where the pass ended; directly above
        // the target the previous angle and radius are kept.
        if (phaseTicks == 1) {
            Vec3 currentOffset = mob.m_20182_().m_82546_(targetPosition);
            double horizontalDistance = Math.sqrt(
                    currentOffset.f_82479_ * currentOffset.f_82479_
                            + currentOffset.f_82481_ * currentOffset.f_82481_
            );

            if (horizontalDistance > 0.001D) {
                circleAngle = Math.atan2(currentOffset.f_82481_, currentOffset.f_82479_);
                circleRadius = Mth.m_14008_(horizontalDistance, CIRCLE_MIN_RADIUS, CIRCLE_MAX_RADIUS);
            }
        }

        circleAngle += CIRCLE_SPEED * circleDirection;

        double desiredX = targetPosition.f_82479_ + Math.cos(circleAngle) * circleRadius;
        double desiredZ = targetPosition.f_82481_ + Math.sin(circleAngle) * circleRadius;
        double desiredY = targetPosition.f_82480_ + BARRAGE_HEIGHT_ABOVE_TARGET;

        Vec3 desiredPosition = new Vec3(desiredX, desiredY, desiredZ);
        Vec3 difference = desiredPosition.m_82546_(mob.m_20182_());
        Vec3 movement = difference.m_82490_(CIRCLE_RADIUS_CORRECTION);

        if (movement.m_82556_() > MIN_MOVEMENT_SQR) {
            mob.m_20256_(mob.m_20184_().m_82490_(0.75D).m_82549_(movement));
        }

        faceTarget(target);

        // Counts the same ticks as phaseTicks here, since both start at 0 when the pause begins.
        barragePauseTicks++;

        if (barragePauseTicks >= BARRAGE_PAUSE_TICKS) {
            beginNextBarrageCharge(target);
        }
    }

    /**
     * Each later pass starts from the mob's current position and crosses to 8 blocks past the
     * target on the far side, 6 above it, so every pass crosses over the target.
     */
    private void beginNextBarrageCharge(LivingEntity target) {
        barrageChargeStartPosition = mob.m_20182_();

        Vec3 targetPosition = target.m_20182_();

        Vec3 horizontalOffset = barrageChargeStartPosition.m_82546_(targetPosition);

        horizontalOffset = new Vec3(
                horizontalOffset.f_82479_,
                0.0D,
                horizontalOffset.f_82481_
        );

        if (horizontalOffset.m_82556_() < 0.0001D) {
            horizontalOffset = new Vec3(
                    -Mth.m_14031_(mob.m_146908_() * 0.017453292F),
                    0.0D,
                    Mth.m_14089_(mob.m_146908_() * 0.017453292F)
            );
        }

        Vec3 outwardDirection = horizontalOffset.m_82541_();

        // The next charge crosses to the side of the target opposite the current position.
        Vec3 oppositeSide = targetPosition.m_82549_(
                outwardDirection.m_82490_(-BARRAGE_TARGET_SIDE_DISTANCE)
        );

        barrageChargeDestination = new Vec3(
                oppositeSide.f_82479_,
                targetPosition.f_82480_ + BARRAGE_HEIGHT_ABOVE_TARGET,
                oppositeSide.f_82481_
        );

        prepareCurrentBarrageDirection();

        mob.m_20256_(Vec3.f_82478_);
        mob.setAttackRotationLocked(true, barrageLockedYaw);
        mob.forceAttackRotation();

        beginBarrageCharge();
    }

    /**
     * Records the full horizontal offset from the target, not normalized, as swarmHoverOffset, so
     * the swarm keeps the same distance and bearing. Directly above the target it falls back to 12
     * blocks along the mob's heading. forwardChargeCount returns to 0 so the next CIRCLE starts a
     * fresh set of six charges.
     */
    private void finishEntireBarrage(LivingEntity target) {
        // This stores the current side position relative to the target.
        Vec3 currentPosition = mob.m_20182_();
        Vec3 targetPosition = target.m_20182_();

        Vec3 currentOffset = currentPosition.m_82546_(targetPosition);

        Vec3 horizontalOffset = new Vec3(
                currentOffset.f_82479_,
                0.0D,
                currentOffset.f_82481_
        );

        if (horizontalOffset.m_82556_() < 0.0001D) {
            horizontalOffset = new Vec3(
                    -Mth.m_14031_(mob.m_146908_() * 0.017453292F),
                    0.0D,
                    Mth.m_14089_(mob.m_146908_() * 0.017453292F)
            ).m_82490_(SWARM_HOVER_DISTANCE);
        }

        swarmHoverOffset = horizontalOffset;

        mob.m_20256_(Vec3.f_82478_);
        mob.setRemoteCharging(false);
        mob.finishRemoteChargeAnimation();
        mob.setAttackRotationLocked(false);
        mob.setFlightControlLocked(false);

        barrageChargeCount = 0;
        barrageDistanceTravelled = 0.0D;
        barrageMissilesFired = 0;
        barragePauseTicks = 0;
        forwardChargeCount = 0;

        phase = Phase.BARRAGE_FINISH;
        phaseTicks = 0;
        swarmActive = false;
    }

    /**
     * Holds still for 2 ticks facing the target. It then records the hover offset again from the
     * current position, plays the phase-switch sound and enters SWARM with the swarm not yet
     * active.
     */
    private void tickBarrageFinish(LivingEntity target) {
        mob.m_20256_(Vec3.f_82478_);
        mob.setRemoteCharging(false);
        mob.finishRemoteChargeAnimation();
        mob.setAttackRotationLocked(false);
        faceTarget(target);

        if (phaseTicks >= BARRAGE_FINISH_SNAP_TICKS) {
            Vec3 currentPosition = mob.m_20182_();
            Vec3 targetPosition = target.m_20182_();

            Vec3 horizontalOffset = currentPosition.m_82546_(targetPosition);

            horizontalOffset = new Vec3(
                    horizontalOffset.f_82479_,
                    0.0D,
                    horizontalOffset.f_82481_
            );

            if (horizontalOffset.m_82556_() < 0.0001D) {
                horizontalOffset = new Vec3(
                        -Mth.m_14031_(mob.m_146908_() * 0.017453292F),
                        0.0D,
                        Mth.m_14089_(mob.m_146908_() * 0.017453292F)
                ).m_82490_(SWARM_HOVER_DISTANCE);
            }

            swarmHoverOffset = horizontalOffset;

            mob.setAttackRotationLocked(false);
            mob.playRandomPhaseSwitchSound();
            phase = Phase.SWARM;
            phaseTicks = 0;
            swarmActive = false;
            mob.setFlightControlLocked(true);
            mob.m_20256_(Vec3.f_82478_);
        }
    }

    /**
     * Runs in two stages. While swarmActive is false the mob flies to the hover point (target plus
     * swarmHoverOffset, 5 above) at up to 1.25 blocks per tick, aborting on a blocked step. On
     * arrival within 0.2 blocks the timed stage starts, which spawns support, orbits, and after 80
     * ticks returns to CIRCLE with circleDirection reversed.
     */
    private void tickSwarm(LivingEntity target) {
        if (!isValidTarget(target)) {
            abortBlockedMovement(target);
            return;
        }

        mob.setFlightControlLocked(true);
        mob.setAttackRotationLocked(false);

        if (!swarmActive) {
            Vec3 desiredHoverPosition = getInitialSwarmHoverPosition(target);
            Vec3 difference = desiredHoverPosition.m_82546_(mob.m_20182_());
            double distance = difference.m_82553_();

            if (distance > SWARM_HOVER_THRESHOLD) {
                if (phaseTicks >= 100) {
                    abortBlockedMovement(target);
                    return;
                }

                Vec3 movement = difference.m_82541_()
                        .m_82490_(Math.min(SWARM_HOVER_SPEED, distance));

                if (!trySafeMove(movement)) {
                    abortBlockedMovement(target);
                    return;
                }

                faceTarget(target);
                // Cleared after each approach step, so the timed stage counts from its own start.
                phaseTicks = 0;
                return;
            }

            mob.m_20256_(Vec3.f_82478_);
            swarmActive = true;
            phaseTicks = 0;
            faceTarget(target);
            return;
        }

        // The reset on arrival makes the first active tick read 1: support spawns at ticks 1, 21,
        // 41 and 61 and baby plaguebringers at 1 and 41, all before the 80-tick end.
        if (phaseTicks == 1
                || (phaseTicks > 1 && (phaseTicks - 1) % SWARM_BEE_INTERVAL_TICKS == 0)) {
            mob.spawnSwarmSupport(target);
        }

        if (phaseTicks == 1
                || (phaseTicks > 1 && (phaseTicks - 1) % SWARM_BABY_PLAGUEBRINGER_INTERVAL_TICKS == 0)) {
            mob.spawnBabyPlaguebringer(target);
        }

        double currentOffsetX = swarmHoverOffset.f_82479_;
        double currentOffsetZ = swarmHoverOffset.f_82481_;

        // The stored offset turns 0.10 rad per tick at its current horizontal distance and is
        // written back, so 80 ticks sweep about 8 rad, a little over one full turn.
        double currentAngle = Mth.m_14136_(currentOffsetZ, currentOffsetX);
        currentAngle += SWARM_ORBIT_SPEED;

        double horizontalDistance = Math.sqrt(currentOffsetX * currentOffsetX + currentOffsetZ * currentOffsetZ);

        if (horizontalDistance < 0.001D) {
            horizontalDistance = SWARM_HOVER_DISTANCE;
        }

        double orbitX = Math.cos(currentAngle) * horizontalDistance;
        double orbitZ = Math.sin(currentAngle) * horizontalDistance;

        Vec3 targetPosition = target.m_20182_();
        Vec3 activeHoverPosition = new Vec3(
                targetPosition.f_82479_ + orbitX,
                targetPosition.f_82480_ + SWARM_HOVER_HEIGHT,
                targetPosition.f_82481_ + orbitZ
        );

        swarmHoverOffset = new Vec3(orbitX, 0.0D, orbitZ);

        Vec3 activeDifference = activeHoverPosition.m_82546_(mob.m_20182_());
        double activeDistance = activeDifference.m_82553_();

        if (activeDistance > SWARM_HOVER_THRESHOLD) {
            Vec3 movement = activeDifference.m_82541_()
                    .m_82490_(Math.min(SWARM_HOVER_SPEED, activeDistance));

            Vec3 before = mob.m_20182_();

            // Unlike the approach stage, a blocked orbit step only stops the mob; the swarm keeps
            // running.
            if (isMovementPathClear(movement)) {
                mob.m_6478_(MoverType.SELF, movement);

                Vec3 actualMovement = mob.m_20182_().m_82546_(before);
                Vec3 currentVelocity = mob.m_20184_();

                // Motion becomes 0.65 of the old motion plus 0.35 of the step actually made.
                mob.m_20256_(
                        currentVelocity.m_82490_(0.65D)
                                .m_82549_(actualMovement.m_82490_(SWARM_MOVEMENT_SMOOTHING))
                );
            } else {
                mob.m_20256_(Vec3.f_82478_);
            }
        } else {
            // Within 0.2 blocks of the orbit point, motion decays by 10% per tick.
            mob.m_20256_(mob.m_20184_().m_82490_(0.9D));
        }

        faceTarget(target);

        if (phaseTicks >= SWARM_DURATION_TICKS) {
            phase = Phase.CIRCLE;
            phaseTicks = 0;
            swarmActive = false;

            // Reversing here makes each post-swarm circle run opposite to the one before.
            circleDirection = -circleDirection;
            initializeCircleState(target);

            // Fall back into circling, starting from the current position relative to the target.
            swarmHoverOffset = Vec3.f_82478_;
            mob.m_20256_(Vec3.f_82478_);
            mob.setFlightControlLocked(false);
        }
    }

    /**
     * Only the horizontal parts of swarmHoverOffset are used; the height is 5 above the target's
     * position.
     */
    private Vec3 getInitialSwarmHoverPosition(LivingEntity target) {
        Vec3 targetPosition = target.m_20182_();

        return new Vec3(
                targetPosition.f_82479_ + swarmHoverOffset.f_82479_,
                targetPosition.f_82480_ + SWARM_HOVER_HEIGHT,
                targetPosition.f_82481_ + swarmHoverOffset.f_82481_
        );
    }

    private void tickRest(LivingEntity target) {
        mob.setAttackRotationLocked(false);
        mob.m_20256_(mob.m_20184_().m_82490_(0.85D));

        if (isValidTarget(target)) {
            faceTarget(target);
        }

        if (phaseTicks >= 20) {
            phase = Phase.CIRCLE;
            phaseTicks = 0;
            initializeCircleState(target);
        }
    }

    /**
     * Uses only x and z: their angle from Mth.m_14136_, converted to degrees, minus 90.
     */
    private float getYawFromDirection(Vec3 direction) {
        return (float) (Mth.m_14136_(direction.f_82481_, direction.f_82479_) * 57.2957763671875D) - 90.0F;
    }

    /**
     * Takes the angle of the y component against the horizontal length with Mth.m_14136_, converts
     * it to degrees and negates it; used both for immediate facing and for the locked pitch of
     * dives.
     */
    private float getPitchFromDirection(Vec3 direction) {
        double horizontalLength = Math.sqrt(
                direction.f_82479_ * direction.f_82479_
                        + direction.f_82481_ * direction.f_82481_
        );

        return (float) (-Mth.m_14136_(direction.f_82480_, horizontalLength) * 57.2957763671875D);
    }
}
