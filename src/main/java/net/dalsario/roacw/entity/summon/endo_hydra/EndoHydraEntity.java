/*
 * Summoned hydra that trails behind its owner and fires EndoHydraBeamEntity projectiles from its
 * active heads. The synced spell level, clamped to 1 to 3, decides which of five heads are active,
 * and the synced spell power doubles as beam damage; both are saved to NBT. Head yaw and pitch are
 * updated on both sides from a synced target id, and getters expose current and previous angles
 * for interpolation. On the server each tick it counts down animation locks, moves the body, steps
 * the per-head fire schedule, then picks a target and may start a new fire cycle, in that order.
 */
package net.dalsario.roacw.entity.summon.endo_hydra;

import io.redspace.ironsspellbooks.capabilities.magic.SummonManager;
import io.redspace.ironsspellbooks.entity.mobs.IMagicSummon;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import javax.annotation.Nullable;

import net.dalsario.roacw.entity.projectile.endo_hydra_beam.EndoHydraBeamEntity;
import net.dalsario.roacw.registeries.ROACWEntityRegistry;
import net.dalsario.roacw.registeries.ROACWSoundRegistry;
import net.dalsario.roacw.registeries.ROACWSpellRegistry;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * GeoEntity supplies the GeckoLib body loop and five triggerable head animations; the owner is
 * resolved through SummonManager rather than stored here.
 */
public class EndoHydraEntity extends PathfinderMob implements GeoEntity, IMagicSummon {

    /**
     * Synced so both sides agree on which heads are visible and active; defaults to 1 in m_8097_.
     */
    private static final EntityDataAccessor<Integer> DATA_SPELL_LEVEL =
            SynchedEntityData.m_135353_(EndoHydraEntity.class, EntityDataSerializers.f_135028_);

    /**
     * Synced spell power, default 15, also returned as beam damage.
     */
    private static final EntityDataAccessor<Float> DATA_SPELL_POWER =
            SynchedEntityData.m_135353_(EndoHydraEntity.class, EntityDataSerializers.f_135029_);

    /**
     * Synced id of the current target, -1 for none, so client-side updateHeadLooking can aim heads
     * without the server-only attackTarget field.
     */
    private static final EntityDataAccessor<Integer> DATA_ATTACK_TARGET_ID =
            SynchedEntityData.m_135353_(EndoHydraEntity.class, EntityDataSerializers.f_135028_);

    private static final RawAnimation BODY_IDLE = RawAnimation.begin().thenLoop("BodyIdle");

    private static final RawAnimation HEAD_1_ATTACK = RawAnimation.begin().thenPlay("Head1Attack");
    private static final RawAnimation HEAD_2_ATTACK = RawAnimation.begin().thenPlay("Head2Attack");
    private static final RawAnimation HEAD_3_ATTACK = RawAnimation.begin().thenPlay("Head3Attack");
    private static final RawAnimation HEAD_4_ATTACK = RawAnimation.begin().thenPlay("Head4Attack");
    private static final RawAnimation HEAD_5_ATTACK = RawAnimation.begin().thenPlay("Head5Attack");

    /**
     * A pending beam fires once both yaw and pitch are within 3 degrees of the aim, or after 10
     * waiting ticks regardless.
     */
    private static final float HEAD_FIRE_ANGLE_TOLERANCE_DEGREES = 3.0F;
    private static final int HEAD_FIRE_MAX_WAIT_TICKS = 10;

    /**
     * Set when a cycle starts and counted down while a target exists, including during the
     * sequence, so automatic cycles start at least 60 ticks apart.
     */
    private static final int ATTACK_COOLDOWN = 60;
    private static final int HEAD_ATTACK_ANIMATION_LOCK_TICKS = 30;
    /**
     * Compared against squared distances, so the real test is 24 * 24 = 576.
     */
    private static final double ATTACK_RANGE = 24.0D;

    /**
     * Because relative yaw is wrapped into -180..180, the 180 limit never rejects a yaw; only the
     * 45 degree pitch limit can. At 45 degrees per tick a head covers any yaw in four ticks.
     */
    private static final float ATTACK_HEAD_MAX_YAW = 180.0F;
    private static final float ATTACK_HEAD_MAX_PITCH = 45.0F;
    private static final float ATTACK_HEAD_TURN_SPEED = 45.0F;

    /**
     * Half of cycles fire every active head on the same tick; the rest stagger heads 10 to 20
     * ticks apart.
     */
    private static final float ALL_HEADS_ATTACK_CHANCE = 0.5F;
    private static final int INDIVIDUAL_ATTACK_DELAY_MIN = 10;
    private static final int INDIVIDUAL_ATTACK_DELAY_MAX = 20;

    /**
     * Body sits 1.65 behind the owner and 0.9 above, closing 35 percent of the gap each tick.
     */
    private static final double BODY_BACK_DISTANCE = 1.65D;
    private static final double BODY_VERTICAL_OFFSET = 0.90D;
    private static final double FOLLOW_LERP = 0.35D;

    private static final float HEAD_MAX_YAW = 35.0F;
    private static final float HEAD_MAX_PITCH = 18.0F;
    /**
     * Idle pitch turns at 0.65 of this, so 1.3 degrees per tick against 2 for yaw.
     */
    private static final float HEAD_MAX_TURN_SPEED = 2.0F;
    private static final int HEAD_LOOK_MIN_DELAY = 45;
    private static final int HEAD_LOOK_MAX_DELAY = 120;
    private static final float HEAD_RETURN_TO_IDLE_SPEED = 2.0F;

    public static final String HEAD_1_BONE = "Head1";
    public static final String HEAD_2_BONE = "Head2";
    public static final String HEAD_3_BONE = "Head3";
    public static final String HEAD_4_BONE = "Head4";
    public static final String HEAD_5_BONE = "Head5";

    /**
     * Head index 0..4 maps to Neck1-1..Neck5-1; visibility and activity are decided by these root
     * names.
     */
    public static final String HEAD_1_ROOT_BONE = "Neck1-1";
    public static final String HEAD_2_ROOT_BONE = "Neck2-1";
    public static final String HEAD_3_ROOT_BONE = "Neck3-1";
    public static final String HEAD_4_ROOT_BONE = "Neck4-1";
    public static final String HEAD_5_ROOT_BONE = "Neck5-1";

    public static final String MOUTH_1_BONE = "Mouth1";
    public static final String MOUTH_2_BONE = "Mouth2";
    public static final String MOUTH_3_BONE = "Mouth3";
    public static final String MOUTH_4_BONE = "Mouth4";
    public static final String MOUTH_5_BONE = "Mouth5";

    /**
     * Order matches head index, and getHiddenHeadRootBones subtracts visible roots from this list.
     */
    public static final List<String> ALL_HEAD_ROOTS_FOR_RENDERING = List.of(
            HEAD_1_ROOT_BONE,
            HEAD_2_ROOT_BONE,
            HEAD_3_ROOT_BONE,
            HEAD_4_ROOT_BONE,
            HEAD_5_ROOT_BONE
    );

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    /**
     * All per-head arrays are indexed 0..4 for heads 1..5.
     */
    private final float[] headCurrentYaw = new float[5];
    private final float[] headCurrentPitch = new float[5];

    /**
     * Snapshot of the angles before each updateHeadLooking pass, for partial-tick interpolation.
     */
    private final float[] headPreviousYaw = new float[5];
    private final float[] headPreviousPitch = new float[5];

    private final float[] headTargetYaw = new float[5];
    private final float[] headTargetPitch = new float[5];

    private final int[] headLookTimers = new int[5];
    /**
     * -1 means no shot scheduled, 0 means trigger this tick, above 0 counts down.
     */
    private final int[] individualHeadFireTimers = new int[5];

    /**
     * True after a head has played its attack animation and is waiting to align before firing.
     */
    private final boolean[] headPendingBeamFire = new boolean[5];
    private final int[] headPendingBeamFireWaitTicks = new int[5];

    /**
     * Counted down only on the server; a head with a positive value cannot start another attack.
     */
    private final int[] headAnimationLockTimers = new int[5];

    /**
     * Both mouth arrays start at Vec3.f_82478_ and only change through setClientMouthPosition.
     */
    private final Vec3[] clientMouthPositions = new Vec3[] {
            Vec3.f_82478_, Vec3.f_82478_, Vec3.f_82478_, Vec3.f_82478_, Vec3.f_82478_
    };

    private final Vec3[] clientPreviousMouthPositions = new Vec3[] {
            Vec3.f_82478_, Vec3.f_82478_, Vec3.f_82478_, Vec3.f_82478_, Vec3.f_82478_
    };

    /**
     * Passed to each beam so it knows whether it came from an all-heads volley.
     */
    private boolean fullHeadAttackActive;
    /**
     * True from startFireCycle until no head is scheduled or pending; blocks new cycles and target
     * clearing.
     */
    private boolean attackSequenceActive;
    @Nullable
    private LivingEntity attackTarget;
    private int attackCooldownTimer;

    public EndoHydraEntity(EntityType<? extends PathfinderMob> entityType, Level level) {
        super(entityType, level);
        this.m_21530_();
        this.m_20242_(true);
        this.m_21573_().m_26573_();
        this.f_19811_ = true;

        // Look delays are staggered per head; fire timers start at -1 so no head is scheduled. The
        // zero assignments match array defaults.
        for (int i = 0; i < 5; i++) {
            this.headLookTimers[i] = randomLookDelay(i);
            this.individualHeadFireTimers[i] = -1;
            this.headAnimationLockTimers[i] = 0;
            this.headCurrentYaw[i] = 0.0F;
            this.headCurrentPitch[i] = 0.0F;
            this.headPreviousYaw[i] = 0.0F;
            this.headPreviousPitch[i] = 0.0F;
            this.headTargetYaw[i] = 0.0F;
            this.headTargetPitch[i] = 0.0F;
        }
    }

    /**
     * Registers the three synced values with defaults: level 1, power 15, no target (-1).
     */
    @Override
    protected void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(DATA_SPELL_LEVEL, 1);
        this.f_19804_.m_135372_(DATA_SPELL_POWER, 15.0F);
        this.f_19804_.m_135372_(DATA_ATTACK_TARGET_ID, -1);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Mob.m_21552_()
                .m_22268_(Attributes.f_22276_, 20.0D)
                .m_22268_(Attributes.f_22279_, 0.0D)
                .m_22268_(Attributes.f_22277_, 0.0D);
    }

    @Override
    protected void m_8099_() {
    }

    /**
     * Returns null when the owner is absent or not a LivingEntity; m_8119_ then calls m_146870_
     * and stops.
     */
    @Nullable
    public LivingEntity getSummonOwner() {
        Entity owner = SummonManager.getOwner(this);
        return owner instanceof LivingEntity livingEntity ? livingEntity : null;
    }

    @Override
    public void onUnSummon() {
        this.m_146870_();
    }

    /**
     * Clamps into 1..3, so 5 becomes 3 and 0 becomes 1; loading from NBT goes through here too.
     */
    public void setSpellLevel(int spellLevel) {
        this.f_19804_.m_135381_(DATA_SPELL_LEVEL, Mth.m_14045_(spellLevel, 1, 3));
    }

    public int getSpellLevel() {
        return this.f_19804_.m_135370_(DATA_SPELL_LEVEL);
    }

    public float getBeamDamage() {
        return this.getSpellPower();
    }

    /**
     * Negative input is stored as 0.
     */
    public void setSpellPower(float spellPower) {
        this.f_19804_.m_135381_(DATA_SPELL_POWER, Math.max(0.0F, spellPower));
    }

    public float getSpellPower() {
        return this.f_19804_.m_135370_(DATA_SPELL_POWER);
    }

    /**
     * Level 1 shows Neck1-1 only, level 2 shows heads at index 0, 2 and 4, and level 3 or higher
     * shows all five.
     */
    public List<String> getVisibleHeadRootBones() {
        int spellLevel = this.getSpellLevel();
        if (spellLevel <= 1) {
            return List.of(HEAD_1_ROOT_BONE);
        }
        if (spellLevel == 2) {
            return List.of(HEAD_1_ROOT_BONE, HEAD_3_ROOT_BONE, HEAD_5_ROOT_BONE);
        }
        return ALL_HEAD_ROOTS_FOR_RENDERING;
    }

    /**
     * Complement of the visible set; for level 2 this is Neck2-1 and Neck4-1.
     */
    public List<String> getHiddenHeadRootBones() {
        List<String> hiddenHeads = new ArrayList<>(ALL_HEAD_ROOTS_FOR_RENDERING);
        hiddenHeads.removeAll(this.getVisibleHeadRootBones());
        return hiddenHeads;
    }

    /**
     * Out-of-range indexes return false before the switch, so its empty default is never reached.
     */
    public boolean isHeadActive(int headIndex) {
        if (headIndex < 0 || headIndex >= 5) {
            return false;
        }

        String root = switch (headIndex) {
            case 0 -> HEAD_1_ROOT_BONE;
            case 1 -> HEAD_2_ROOT_BONE;
            case 2 -> HEAD_3_ROOT_BONE;
            case 3 -> HEAD_4_ROOT_BONE;
            case 4 -> HEAD_5_ROOT_BONE;
            default -> "";
        };

        return this.getVisibleHeadRootBones().contains(root);
    }

    // Staggered per head so the idle look changes don't happen in sync
    private int randomLookDelay(int headIndex) {
        int base = HEAD_LOOK_MIN_DELAY + this.f_19796_.m_188503_(HEAD_LOOK_MAX_DELAY - HEAD_LOOK_MIN_DELAY + 1);
        // For example head 4 adds 28 ticks to the random base.
        return base + headIndex * 7;
    }

    /**
     * Unstaggered delay, used after each new idle look target.
     */
    private int randomLookDelay() {
        return HEAD_LOOK_MIN_DELAY + this.f_19796_.m_188503_(HEAD_LOOK_MAX_DELAY - HEAD_LOOK_MIN_DELAY + 1);
    }

    private float randomFloat(float min, float max) {
        // Linear map of m_188501_ onto the min..max span.
        return min + this.f_19796_.m_188501_() * (max - min);
    }

    private void chooseNewHeadLookTarget(int headIndex) {
        // Idle looks stay within plus or minus 35 degrees yaw and 18 degrees pitch, with a fresh
        // delay each time.
        this.headTargetYaw[headIndex] = this.randomFloat(-HEAD_MAX_YAW, HEAD_MAX_YAW);
        this.headTargetPitch[headIndex] = this.randomFloat(-HEAD_MAX_PITCH, HEAD_MAX_PITCH);
        this.headLookTimers[headIndex] = this.randomLookDelay();
    }

    // Returns {yaw relative to the body, world pitch} from the head towards the target's eyes
    private float[] calculateTargetRotation(int headIndex, LivingEntity target) {
        // Uses the rough head point, not the rendered bone, so aim matches where fireHeadBeam
        // spawns beams.
        Vec3 headPos = this.getApproximateHeadWorldPosition(headIndex);
        Vec3 direction = target.m_146892_().m_82546_(headPos);
        // A target almost on the head point gets neutral angles instead of undefined atan2
        // results.
        if (direction.m_82556_() < 1.0E-6D) {
            return new float[] {0.0F, 0.0F};
        }
        double horizontalDistance = Math.sqrt(direction.f_82479_ * direction.f_82479_ + direction.f_82481_ * direction.f_82481_);
        // A target straight along +Z gives 0 degrees; one along -X gives atan2(1, 0) = 90.
        float worldYaw = (float) Math.toDegrees(Math.atan2(-direction.f_82479_, direction.f_82481_));
        // Positive when the target is above the head.
        float worldPitch = (float) Math.toDegrees(Math.atan2(direction.f_82480_, horizontalDistance));
        // Made relative to the body yaw, e.g. world 170 with body -170 gives 340, wrapped to -20.
        float relativeYaw = wrapDegrees(worldYaw - this.m_146908_());
        return new float[] {relativeYaw, worldPitch};
    }

    /**
     * Head index 0 uses a lower, slightly forward point; every other head shares one higher point.
     */
    private Vec3 getApproximateHeadWorldPosition(int headIndex) {
        double localX = 0.0D;
        double localY = headIndex == 0 ? 1.95D : 3.45D;
        double localZ = headIndex == 0 ? 0.15D : -0.09D;

        float yawRadians = this.m_146908_() * ((float) Math.PI / 180.0F);
        double cos = Math.cos(yawRadians);
        double sin = Math.sin(yawRadians);

        // With localX at 0 the rotated offset reduces to (-localZ * sin, localY, localZ * cos); at
        // yaw 90 head 0 is offset (-0.15, 1.95, about 0).
        return this.m_20182_().m_82520_(localX * cos - localZ * sin, localY, localX * sin + localZ * cos);
    }

    /**
     * Runs on both sides; the target comes from the synced id so clients aim heads the same way
     * the server does.
     */
    private void updateHeadLooking() {
        int targetId = this.f_19804_.m_135370_(DATA_ATTACK_TARGET_ID);
        LivingEntity attackTarget = null;
        if (targetId >= 0) {
            Entity entity = this.m_9236_().m_6815_(targetId);
            if (entity instanceof LivingEntity living && living.m_6084_()) {
                attackTarget = living;
            }
        }

        for (int i = 0; i < 5; i++) {
            // Previous values must be copied before any change this tick or interpolation would
            // see no motion.
            this.headPreviousYaw[i] = this.headCurrentYaw[i];
            this.headPreviousPitch[i] = this.headCurrentPitch[i];
            // Inactive heads drift back to neutral at 2 degrees per tick and ignore the target.
            if (!this.isHeadActive(i)) {
                this.headTargetYaw[i] = 0.0F;
                this.headTargetPitch[i] = 0.0F;
                this.headCurrentYaw[i] = this.approachAngle(this.headCurrentYaw[i], 0.0F, HEAD_RETURN_TO_IDLE_SPEED);
                this.headCurrentPitch[i] = this.approachAngle(this.headCurrentPitch[i], 0.0F, HEAD_RETURN_TO_IDLE_SPEED);
                continue;
            }

            // Attack aiming overrides idle looking, clamped to the attack limits and turning up to
            // 45 degrees per tick.
            if (attackTarget != null) {
                float[] targetRotation = this.calculateTargetRotation(i, attackTarget);
                this.headTargetYaw[i] = Mth.m_14036_(targetRotation[0], -ATTACK_HEAD_MAX_YAW, ATTACK_HEAD_MAX_YAW);
                this.headTargetPitch[i] = Mth.m_14036_(targetRotation[1], -ATTACK_HEAD_MAX_PITCH, ATTACK_HEAD_MAX_PITCH);
                this.headCurrentYaw[i] = this.approachAngle(this.headCurrentYaw[i], this.headTargetYaw[i], ATTACK_HEAD_TURN_SPEED);
                this.headCurrentPitch[i] = this.approachAngle(this.headCurrentPitch[i], this.headTargetPitch[i], ATTACK_HEAD_TURN_SPEED);
            } else {
                // Idle heads count down and then pick a new random look.
                this.headLookTimers[i]--;
                if (this.headLookTimers[i] <= 0) {
                    this.chooseNewHeadLookTarget(i);
                }

                this.headCurrentYaw[i] = this.approachAngle(this.headCurrentYaw[i], this.headTargetYaw[i], HEAD_MAX_TURN_SPEED);
                this.headCurrentPitch[i] = this.approachAngle(this.headCurrentPitch[i], this.headTargetPitch[i], HEAD_MAX_TURN_SPEED * 0.65F);
            }
        }
    }

    /**
     * Moves by at most maxStep along the shortest arc and snaps once within a step. From 170
     * towards -170 the wrapped delta is +20, so it steps to 172 through 180, not back through 0;
     * values may pass 180 briefly before snapping.
     */
    private float approachAngle(float current, float target, float maxStep) {
        float delta = this.wrapDegrees(target - current);
        if (Math.abs(delta) <= maxStep) {
            return target;
        }
        return current + Math.copySign(maxStep, delta);
    }

    /**
     * Java's remainder keeps the sign, and the two checks then bring the result into -180
     * inclusive to 180 exclusive; 540 and -540 both end at -180.
     */
    private float wrapDegrees(float angle) {
        angle %= 360.0F;
        if (angle >= 180.0F) {
            angle -= 360.0F;
        }
        if (angle < -180.0F) {
            angle += 360.0F;
        }
        return angle;
    }

    /**
     * These getters return 0 for any index outside 0..4.
     */
    public float getHeadLookYaw(int headIndex) {
        return headIndex >= 0 && headIndex < 5 ? this.headCurrentYaw[headIndex] : 0.0F;
    }

    public float getHeadPreviousYaw(int headIndex) {
        return headIndex >= 0 && headIndex < 5 ? this.headPreviousYaw[headIndex] : 0.0F;
    }

    public float getHeadLookPitch(int headIndex) {
        return headIndex >= 0 && headIndex < 5 ? this.headCurrentPitch[headIndex] : 0.0F;
    }

    public float getHeadPreviousPitch(int headIndex) {
        return headIndex >= 0 && headIndex < 5 ? this.headPreviousPitch[headIndex] : 0.0F;
    }

    private boolean isHeadAnimationReady(int headIndex) {
        // Ready when the lock has run out; out-of-range indexes are never ready.
        return headIndex >= 0 && headIndex < 5 && this.headAnimationLockTimers[headIndex] <= 0;
    }

    private void lockHeadAnimation(int headIndex) {
        if (headIndex >= 0 && headIndex < 5) {
            this.headAnimationLockTimers[headIndex] = HEAD_ATTACK_ANIMATION_LOCK_TICKS;
        }
    }

    /**
     * Called once per server tick from m_8119_, so a lock lasts 30 ticks.
     */
    private void updateHeadAnimationLocks() {
        for (int i = 0; i < 5; i++) {
            if (this.headAnimationLockTimers[i] > 0) {
                this.headAnimationLockTimers[i]--;
            }
        }
    }

    /**
     * Only active heads count; true when none of them is still locked.
     */
    private boolean allActiveHeadsAnimationReady() {
        for (int i = 0; i < 5; i++) {
            if (this.isHeadActive(i) && !this.isHeadAnimationReady(i)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Each call shifts the current value into previous, so two successive calls bracket one
     * interpolation step; null or out-of-range input is ignored.
     */
    public void setClientMouthPosition(int headIndex, Vec3 position) {
        if (headIndex >= 0 && headIndex < 5 && position != null) {
            this.clientPreviousMouthPositions[headIndex] = this.clientMouthPositions[headIndex];
            this.clientMouthPositions[headIndex] = position;
        }
    }

    public Vec3 getClientMouthPosition(int headIndex) {
        return headIndex >= 0 && headIndex < 5 ? this.clientMouthPositions[headIndex] : Vec3.f_82478_;
    }

    public Vec3 getPreviousClientMouthPosition(int headIndex) {
        return headIndex >= 0 && headIndex < 5 ? this.clientPreviousMouthPositions[headIndex] : Vec3.f_82478_;
    }

    /**
     * partialTick 0 gives the previous position and 1 the current.
     */
    public Vec3 getInterpolatedClientMouthPosition(int headIndex, float partialTick) {
        if (headIndex < 0 || headIndex >= 5) {
            return Vec3.f_82478_;
        }
        return this.clientPreviousMouthPositions[headIndex].m_165921_(this.clientMouthPositions[headIndex], partialTick);
    }

    /**
     * Returns the stored client mouth position; fireHeadBeam spawns from
     * getApproximateHeadWorldPosition instead.
     */
    public Vec3 getMouthWorldPosition(int headIndex) {
        return this.getClientMouthPosition(headIndex);
    }

    /**
     * Reference and synced id are set together; callers check for null first since m_19879_ is
     * called on the target.
     */
    private void setAttackTarget(LivingEntity target) {
        this.attackTarget = target;
        this.f_19804_.m_135381_(DATA_ATTACK_TARGET_ID, target.m_19879_());
    }

    /**
     * Ends the sequence and drops every scheduled and pending shot; lock timers and the cooldown
     * are left running.
     */
    private void clearAttackTarget() {
        this.attackTarget = null;
        this.f_19804_.m_135381_(DATA_ATTACK_TARGET_ID, -1);
        this.attackSequenceActive = false;
        this.fullHeadAttackActive = false;
        for (int i = 0; i < 5; i++) {
            this.individualHeadFireTimers[i] = -1;
            this.headPendingBeamFire[i] = false;
            this.headPendingBeamFireWaitTicks[i] = 0;
        }
    }

    /**
     * Has no cooldown check, so beginHeadAttack can start a cycle immediately; an active sequence
     * or a locked active head still blocks it.
     */
    private void startFireCycle() {
        if (this.attackTarget == null || !this.attackTarget.m_6084_() || this.attackSequenceActive) {
            return;
        }

        if (!this.allActiveHeadsAnimationReady()) {
            return;
        }

        this.attackSequenceActive = true;
        this.fullHeadAttackActive = false;

        for (int i = 0; i < 5; i++) {
            // Clears leftover schedules so inactive heads stay at -1.
            this.individualHeadFireTimers[i] = -1;
        }

        if (this.f_19796_.m_188501_() < ALL_HEADS_ATTACK_CHANCE) {
            this.fullHeadAttackActive = true;
            for (int i = 0; i < 5; i++) {
                if (this.isHeadActive(i)) {
                    this.individualHeadFireTimers[i] = 0;
                }
            }
        } else {
            // Each active head gets the running delay, then it grows by 10..20; at level 2 heads
            // 0, 2 and 4 get 0, d1 and d1 + d2, so the last fires 20 to 40 ticks after the first.
            int delay = 0;
            for (int i = 0; i < 5; i++) {
                if (this.isHeadActive(i)) {
                    this.individualHeadFireTimers[i] = delay;
                    delay += INDIVIDUAL_ATTACK_DELAY_MIN + this.f_19796_.m_188503_(INDIVIDUAL_ATTACK_DELAY_MAX - INDIVIDUAL_ATTACK_DELAY_MIN + 1);
                }
            }
        }

        this.attackCooldownTimer = ATTACK_COOLDOWN;
    }

    /**
     * Outside entry point: replaces the target even mid-sequence, though startFireCycle then does
     * nothing until the sequence ends.
     */
    public void beginHeadAttack(LivingEntity target) {
        if (target == null || !target.m_6084_()) {
            return;
        }
        if (target.m_20280_(this) > ATTACK_RANGE * ATTACK_RANGE) {
            return;
        }
        this.setAttackTarget(target);
        this.startFireCycle();
    }

    /**
     * The yaw test always passes given wrapped yaw, so this reduces to the pitch being within 45
     * degrees.
     */
    private boolean canHeadReachTarget(int headIndex, LivingEntity target) {
        float[] targetRotation = this.calculateTargetRotation(headIndex, target);
        return Math.abs(targetRotation[0]) <= ATTACK_HEAD_MAX_YAW
                && Math.abs(targetRotation[1]) <= ATTACK_HEAD_MAX_PITCH;
    }

    private void updateAutoAttack(LivingEntity owner) {
        // A dead or distant target is kept while a sequence runs; fireHeadBeam's own checks skip
        // those beams, and it is cleared on a later tick.
        if (this.attackTarget != null && (!this.attackTarget.m_6084_() || this.attackTarget.m_20280_(this) > ATTACK_RANGE * ATTACK_RANGE)) {
            if (!this.attackSequenceActive) {
                this.clearAttackTarget();
            }
        }

        if (this.attackTarget == null) {
            // With no target, falls back to the owner's m_21214_ entity if it passes m_6084_ and
            // is within range.
            LivingEntity lastHurt = owner.m_21214_();
            if (lastHurt != null && lastHurt.m_6084_() && lastHurt.m_20280_(this) <= ATTACK_RANGE * ATTACK_RANGE) {
                this.setAttackTarget(lastHurt);
            }
        }

        if (this.attackTarget == null) {
            return;
        }

        // Counts down only while a target exists, so the cooldown pauses when idle.
        if (this.attackCooldownTimer > 0) {
            this.attackCooldownTimer--;
        }

        if (this.attackSequenceActive || this.attackCooldownTimer > 0) {
            return;
        }

        if (!this.allActiveHeadsAnimationReady()) {
            return;
        }

        // A cycle starts only if at least one active head passes canHeadReachTarget.
        boolean canReachTarget = false;
        for (int i = 0; i < 5; i++) {
            if (this.isHeadActive(i) && this.canHeadReachTarget(i, this.attackTarget)) {
                canReachTarget = true;
                break;
            }
        }

        if (!canReachTarget) {
            return;
        }

        this.startFireCycle();
    }

    private void updateIndividualHeadAttacks() {
        if (!this.attackSequenceActive) {
            return;
        }

        List<Integer> headsReadyToTriggerThisTick = new ArrayList<>();
        // A timer at 1 drops to 0 this tick and triggers on the next, so the delay is timer + 1
        // ticks after scheduling.
        for (int i = 0; i < 5; i++) {
            int timer = this.individualHeadFireTimers[i];
            if (timer >= 0) {
                if (timer > 0) {
                    this.individualHeadFireTimers[i] = timer - 1;
                } else {
                    headsReadyToTriggerThisTick.add(i);
                }
            }
        }

        // Randomises the order in which this tick's ready heads trigger, seeded from the entity's
        // random source.
        Collections.shuffle(headsReadyToTriggerThisTick, new Random(this.f_19796_.m_188505_()));

        for (int headIndex : headsReadyToTriggerThisTick) {
            // A still-locked head loses its shot instead of waiting.
            if (!this.isHeadAnimationReady(headIndex)) {
                this.individualHeadFireTimers[headIndex] = -1;
                continue;
            }

            this.triggerHeadAttack(headIndex);
            this.lockHeadAnimation(headIndex);
            this.headPendingBeamFire[headIndex] = true;
            this.headPendingBeamFireWaitTicks[headIndex] = 0;
            this.individualHeadFireTimers[headIndex] = -1;
        }

        // Fire once the head has turned onto the target, or after waiting too long
        for (int i = 0; i < 5; i++) {
            if (!this.headPendingBeamFire[i]) {
                continue;
            }

            // Incremented before the checks, so a head triggered this tick is already at 1 and may
            // fire at once if aligned; timeout falls on the 10th check.
            this.headPendingBeamFireWaitTicks[i]++;

            // Yaw difference is wrapped; pitch needs no wrap since both values stay within plus or
            // minus 45.
            float yawDelta = Math.abs(this.wrapDegrees(this.headTargetYaw[i] - this.headCurrentYaw[i]));
            float pitchDelta = Math.abs(this.headTargetPitch[i] - this.headCurrentPitch[i]);
            boolean alignedToTarget = yawDelta <= HEAD_FIRE_ANGLE_TOLERANCE_DEGREES
                    && pitchDelta <= HEAD_FIRE_ANGLE_TOLERANCE_DEGREES;
            boolean timedOut = this.headPendingBeamFireWaitTicks[i] >= HEAD_FIRE_MAX_WAIT_TICKS;

            if (alignedToTarget || timedOut) {
                this.headPendingBeamFire[i] = false;
                this.fireHeadBeam(i);
            }
        }

        // The sequence ends once no head is scheduled or waiting, which frees updateAutoAttack to
        // start the next one.
        boolean anyPendingDelay = false;
        for (int i = 0; i < 5; i++) {
            if (this.individualHeadFireTimers[i] >= 0 || this.headPendingBeamFire[i]) {
                anyPendingDelay = true;
                break;
            }
        }
        if (!anyPendingDelay) {
            this.attackSequenceActive = false;
            this.fullHeadAttackActive = false;
        }
    }

    /**
     * The pending flag is already cleared, so any failed check here drops the beam silently; the
     * target may have changed or left range while the head turned.
     */
    private void fireHeadBeam(int headIndex) {
        if (this.m_9236_().f_46443_ || !this.isHeadActive(headIndex)) {
            return;
        }

        if (this.attackTarget == null || !this.attackTarget.m_6084_()) {
            return;
        }

        if (this.attackTarget.m_20280_(this) > ATTACK_RANGE * ATTACK_RANGE) {
            return;
        }

        if (!this.canHeadReachTarget(headIndex, this.attackTarget)) {
            return;
        }

        // Snaps the head straight onto the aim so the model matches the beam direction.
        float[] targetRotation = this.calculateTargetRotation(headIndex, this.attackTarget);
        this.headTargetYaw[headIndex] = Mth.m_14036_(targetRotation[0], -ATTACK_HEAD_MAX_YAW, ATTACK_HEAD_MAX_YAW);
        this.headTargetPitch[headIndex] = Mth.m_14036_(targetRotation[1], -ATTACK_HEAD_MAX_PITCH, ATTACK_HEAD_MAX_PITCH);
        this.headCurrentYaw[headIndex] = this.headTargetYaw[headIndex];
        this.headCurrentPitch[headIndex] = this.headTargetPitch[headIndex];

        Vec3 mouthOrigin = this.getApproximateHeadWorldPosition(headIndex);
        Vec3 aimVector = this.attackTarget.m_146892_().m_82546_(mouthOrigin);
        
        // Too close to get a usable direction after normalising.
        if (aimVector.m_82556_() < 1.0E-4D) return;
        
        aimVector = aimVector.m_82541_();

        this.m_9236_().m_6263_(
                null,
                mouthOrigin.f_82479_,
                mouthOrigin.f_82480_,
                mouthOrigin.f_82481_,
                ROACWSoundRegistry.ENDO_HYDRA_FIRING.get(),
                SoundSource.HOSTILE,
                1.0F,
                1.0F
        );

        // The beam gets this entity, the origin, the unit aim, the head index, the target's eye
        // point, spell-power damage, the volley flag and the summon spell.
        EndoHydraBeamEntity beam = new EndoHydraBeamEntity(ROACWEntityRegistry.ENDO_HYDRA_BEAM.get(), this.m_9236_());
        beam.m_6034_(mouthOrigin.f_82479_, mouthOrigin.f_82480_, mouthOrigin.f_82481_);
        
        beam.setupBeam(
                this,
                mouthOrigin,
                aimVector,
                headIndex,
                this.attackTarget.m_146892_(),
                this.getBeamDamage(),
                this.fullHeadAttackActive,
                ROACWSpellRegistry.SUMMON_ENDO_HYDRA.get()
        );

        this.m_9236_().m_7967_(beam);
    }

    // Point behind the owner's body, raised slightly above their feet
    private Vec3 getDesiredBodyPosition(LivingEntity owner) {
        // (-sin, cos) of the owner's f_20883_ is its facing; subtracting it places the body
        // behind. At yaw 0 the body sits 1.65 toward -Z.
        float bodyYawRadians = owner.f_20883_ * ((float) Math.PI / 180.0F);
        double backX = -Math.sin(bodyYawRadians);
        double backZ = Math.cos(bodyYawRadians);

        double x = owner.m_20185_() - backX * BODY_BACK_DISTANCE;
        double z = owner.m_20189_() - backZ * BODY_BACK_DISTANCE;
        double y = owner.m_20186_() + BODY_VERTICAL_OFFSET;
        return new Vec3(x, y, z);
    }

    private void updateBodyPosition(LivingEntity owner) {
        Vec3 desiredPosition = this.getDesiredBodyPosition(owner);
        Vec3 currentPosition = this.m_20182_();
        // Closes 35 percent of the gap per tick: a 1 block gap becomes 0.65, then about 0.42.
        Vec3 nextPosition = currentPosition.m_165921_(desiredPosition, FOLLOW_LERP);

        this.m_6034_(nextPosition.f_82479_, nextPosition.f_82480_, nextPosition.f_82481_);

        float bodyYaw = owner.f_20883_;
        // The owner's f_20883_ is copied to three rotation setters so head angles stay relative to
        // it, and m_20256_ is passed Vec3.f_82478_ every tick.
        this.m_146922_(bodyYaw);
        this.m_5618_(bodyYaw);
        this.m_5616_(bodyYaw);
        this.m_20256_(Vec3.f_82478_);
    }

    /**
     * Order matters: head angles update before firing checks alignment, and a cycle started by
     * updateAutoAttack at the end has its timer-0 heads trigger on the next tick.
     */
    @Override
    public void m_8119_() {
        super.m_8119_();
        this.updateHeadLooking();

        if (!this.m_9236_().f_46443_) {
            this.updateHeadAnimationLocks();
        }

        if (this.m_9236_().f_46443_) {
            return;
        }

        LivingEntity owner = this.getSummonOwner();
        if (owner == null || !owner.m_6084_()) {
            this.m_146870_();
            return;
        }

        this.updateBodyPosition(owner);
        this.updateIndividualHeadAttacks();
        this.updateAutoAttack(owner);
    }

    /**
     * These overrides return fixed values whatever the damage source or entity passed, and the
     * void ones do nothing.
     */
    @Override
    public boolean m_6469_(DamageSource damageSource, float amount) {
        return false;
    }

    public boolean m_6673_(DamageSource damageSource) {
        return true;
    }

    public boolean m_142066_() {
        return false;
    }

    public boolean m_6094_() {
        return false;
    }

    public boolean m_5829_() {
        return false;
    }

    public boolean m_7337_(Entity entity) {
        return false;
    }

    public void m_7334_(Entity entity) {
    }

    public void m_6138_() {
    }

    public boolean m_6129_() {
        return false;
    }

    public boolean m_142535_(float fallDistance, float damageMultiplier, DamageSource damageSource) {
        return false;
    }

    /**
     * Only level and power are saved; target, timers and cooldown reset on reload.
     */
    @Override
    public void m_7380_(CompoundTag compoundTag) {
        super.m_7380_(compoundTag);
        compoundTag.m_128405_("SpellLevel", this.getSpellLevel());
        compoundTag.m_128350_("SpellPower", this.getSpellPower());
    }

    /**
     * Missing keys keep the defaults of 1 and 15; present values pass through the clamping
     * setters.
     */
    @Override
    public void m_7378_(CompoundTag compoundTag) {
        super.m_7378_(compoundTag);
        if (compoundTag.m_128441_("SpellLevel")) {
            this.setSpellLevel(compoundTag.m_128451_("SpellLevel"));
        }
        if (compoundTag.m_128441_("SpellPower")) {
            this.setSpellPower(compoundTag.m_128457_("SpellPower"));
        }
    }

    /**
     * Controller and animation names must match those in registerControllers; indexes outside 0..4
     * do nothing.
     */
    public void triggerHeadAttack(int headIndex) {
        switch (headIndex) {
            case 0 -> this.triggerAnim("head_1_attack_controller", "head_1_attack");
            case 1 -> this.triggerAnim("head_2_attack_controller", "head_2_attack");
            case 2 -> this.triggerAnim("head_3_attack_controller", "head_3_attack");
            case 3 -> this.triggerAnim("head_4_attack_controller", "head_4_attack");
            case 4 -> this.triggerAnim("head_5_attack_controller", "head_5_attack");
        }
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // Body controller loops BodyIdle with a transition length of 3; the head controllers
        // return STOP, so they only play when triggered.
        controllers.add(new AnimationController<>(this, "body_controller", 3, this::animationPredicate));

        controllers.add(new AnimationController<>(this, "head_1_attack_controller", 0, state -> PlayState.STOP)
                .triggerableAnim("head_1_attack", HEAD_1_ATTACK));
        controllers.add(new AnimationController<>(this, "head_2_attack_controller", 0, state -> PlayState.STOP)
                .triggerableAnim("head_2_attack", HEAD_2_ATTACK));
        controllers.add(new AnimationController<>(this, "head_3_attack_controller", 0, state -> PlayState.STOP)
                .triggerableAnim("head_3_attack", HEAD_3_ATTACK));
        controllers.add(new AnimationController<>(this, "head_4_attack_controller", 0, state -> PlayState.STOP)
                .triggerableAnim("head_4_attack", HEAD_4_ATTACK));
        controllers.add(new AnimationController<>(this, "head_5_attack_controller", 0, state -> PlayState.STOP)
                .triggerableAnim("head_5_attack", HEAD_5_ATTACK));
    }

    private PlayState animationPredicate(AnimationState<EndoHydraEntity> state) {
        state.getController().setAnimation(BODY_IDLE);
        return PlayState.CONTINUE;
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }
}
