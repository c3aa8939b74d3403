/*
 * Runs a hovering summoned creature that makes up to three straight-line charges at a target and
 * then dissipates. serverTick is a state machine that advances one phase per tick: spawn grace,
 * cooldown, a five-tick wind-up (tryStartNextCharge, then tickChargeTransition), the charge
 * (beginCharge, then tickCharge, with checkChargeHit after movement), a short followthrough after
 * a hit, and finishCharge. finishCharge counts each charge and either schedules the next one or
 * ends the summon. The phase flags live in synced entity data, so animationPredicate and
 * updateBodyRotation read the same phase on both sides. Target picking, hit detection and incoming
 * damage all filter through isValidTarget, which also shields the owner and the owner's summons.
 */
package net.dalsario.roacw.entity.summon.baby_plaguebringer;

import io.redspace.ironsspellbooks.damage.DamageSources;

import java.util.Comparator;
import java.util.List;
import java.util.UUID;

import javax.annotation.Nullable;

import net.dalsario.roacw.entity.summon.mini_plaguebringer.MiniPlaguebringerEntity;
import net.dalsario.roacw.entity.summon.virili.ViriliEntity;
import net.dalsario.roacw.registeries.ROACWEffectRegistry;
import net.dalsario.roacw.registeries.ROACWParticleRegistry;
import net.dalsario.roacw.registeries.ROACWSpellRegistry;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;
import software.bernie.geckolib.util.GeckoLibUtil;

public class BabyPlaguebringerEntity extends PathfinderMob implements GeoEntity {
    private static final double CHARGE_SPEED = 2.5D;
    private static final float NORMAL_CHARGE_DAMAGE = 2.5F;
    private static final float FINAL_CHARGE_DAMAGE = 7.5F;
    /**
     * Scales the raw spell power passed to setSpellPower. For example, a raw power of 10 becomes
     * 3.5, so a normal hit deals 2.5 * 3.5 = 8.75 and the final hit deals 7.5 * 3.5 = 26.25.
     */
    private static final float SPELL_POWER_SCALE = 0.35F;
    /**
     * chargeCount counts finished charges, so the hit made while chargeCount is 2 is the third and
     * final one.
     */
    private static final int MAX_CHARGES = 3;
    private static final int CHARGE_INTERVAL_TICKS = 20;
    private static final int CHARGE_TRANSITION_TICKS = 5;
    /**
     * Caps a charge at 30 ticks of movement at CHARGE_SPEED; reaching the cap still counts as a
     * finished charge.
     */
    private static final int MAX_CHARGE_TICKS = 30;
    /**
     * Slack added to both half-widths when testing the swept hit segment.
     */
    private static final double CHARGE_HIT_DISTANCE = 0.35D;
    private static final int CHARGE_FOLLOWTHROUGH_TICKS = 3;
    /**
     * A charge is abandoned after CHARGE_DIVERGE_TICKS consecutive ticks spent at least this far
     * beyond its closest approach to the target.
     */
    private static final double CHARGE_DIVERGE_TOLERANCE = 2.0D;
    private static final int CHARGE_DIVERGE_TICKS = 4;
    private static final double TARGET_RANGE = 24.0D;
    /**
     * Brief freeze after summoning before Baby Plaguebringer begins charging.
     */
    private static final int SPAWN_GRACE_TICKS = 30;

    /**
     * The phase flags and the count are synced so that the non-server side can pick animations and
     * body rotation without running serverTick.
     */
    private static final EntityDataAccessor<Boolean> DATA_CHARGING = SynchedEntityData.m_135353_(BabyPlaguebringerEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Boolean> DATA_CHARGE_TRANSITION = SynchedEntityData.m_135353_(BabyPlaguebringerEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Integer> DATA_CHARGE_COUNT = SynchedEntityData.m_135353_(BabyPlaguebringerEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Boolean> DATA_FOLLOWTHROUGH = SynchedEntityData.m_135353_(BabyPlaguebringerEntity.class, EntityDataSerializers.f_135035_);

    private static final RawAnimation IDLE = RawAnimation.begin().thenLoop("BabyPBIdle");
    private static final RawAnimation CHARGE_TRANSITION = RawAnimation.begin().thenPlay("BabyPBGChargeTransition");
    private static final RawAnimation CHARGE = RawAnimation.begin().thenLoop("BabyPBCharge");
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    /**
     * Number of completed charges, mirrored into DATA_CHARGE_COUNT by finishCharge and m_7378_.
     */
    private int chargeCount;
    private int chargeTransitionTicks;
    private int chargeTicks;
    private int chargeCooldown;
    private int spawnGraceTicks = SPAWN_GRACE_TICKS;
    private int followthroughTicks;
    /**
     * Fixed launch direction of the current charge; tickCharge reapplies it every tick instead of
     * homing.
     */
    private Vec3 chargeDirection = Vec3.f_82478_;
    @Nullable
    private LivingEntity chargeHitTarget;
    /**
     * Best squared distance to the target during the current charge; starting at MAX_VALUE makes
     * the first charging tick always record a value.
     */
    private double closestChargeDistanceSqr = Double.MAX_VALUE;
    private int chargeDivergeTicks;
    /**
     * Start of the segment swept during the last tick, used by checkChargeHit.
     */
    private Vec3 lastChargeCheckPosition = Vec3.f_82478_;
    @Nullable
    private UUID ownerUUID;
    /**
     * Holds the already scaled value, not the raw spell power.
     */
    private float spellPower = 1.0f;

    public BabyPlaguebringerEntity(EntityType<? extends PathfinderMob> type, Level level) {
        super(type, level);
        this.m_21530_();
        this.m_20242_(true);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return PathfinderMob.m_21552_()
                .m_22268_(Attributes.f_22276_, 20.0D)
                .m_22268_(Attributes.f_22279_, 0.35D)
                .m_22268_(Attributes.f_22277_, TARGET_RANGE)
                .m_22268_(Attributes.f_22278_, 1.0D);
    }

    /**
     * Both attack-target goals use isValidTarget as their predicate, so goal targeting follows the
     * same rules as findTarget.
     */
    @Override
    protected void m_8099_() {
        this.f_21345_.m_25352_(8, new LookAtPlayerGoal(this, Player.class, 12.0f));
        this.f_21346_.m_25352_(1, new HurtByTargetGoal(this));
        this.f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(this, Player.class, 10, true, false, this::isValidTarget));
        this.f_21346_.m_25352_(3, new NearestAttackableTargetGoal<>(this, Monster.class, 10, true, false, this::isValidTarget));
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        // Every entity starts idle with zero charges; these defaults must be defined before the
        // setters below can write the keys.
        this.f_19804_.m_135372_(DATA_CHARGING, false);
        this.f_19804_.m_135372_(DATA_CHARGE_TRANSITION, false);
        this.f_19804_.m_135372_(DATA_CHARGE_COUNT, 0);
        this.f_19804_.m_135372_(DATA_FOLLOWTHROUGH, false);
    }

    @Override
    public void m_8119_() {
        // The summon hovers; no-gravity is re-applied every tick.
        this.m_20242_(true);

        // serverTick runs before the superclass tick, so the velocity it sets is applied in this
        // same tick.
        if (!this.m_9236_().f_46443_) this.serverTick();
        super.m_8119_();
        // The hit check runs after the superclass tick, so the segment from
        // lastChargeCheckPosition to the current position covers the movement just made.
        if (!this.m_9236_().f_46443_ && this.isCharging()) this.checkChargeHit();
        // Repeated each tick during wind-up and charging so that the m_21573_ path handling does
        // not compete with the charge velocity.
        if (this.isCharging() || this.isChargeTransition()) this.m_21573_().m_26573_();
        this.updateBodyRotation();

        // Only the non-server side spawns this ambient dust, and only on ticks where the random
        // roll returns 0.
        if (this.m_9236_().f_46443_ && this.f_19796_.m_188503_(4) == 0) {
            this.m_9236_().m_7106_(new DustParticleOptions(new Vector3f(0.42f, 0.62f, 0.35f), 0.8f),
                    this.m_20185_(), this.m_20186_() + this.m_20206_() * 0.5D, this.m_20189_(),
                    0.0D, 0.02D, 0.0D);
        }
    }

    /**
     * The branches are checked in a fixed priority order, and each one returns, so only one phase
     * advances per tick.
     */
    private void serverTick() {
        // Set to 3 by a hit in checkChargeHit, which runs after this method, so the next three
        // server ticks hold still and the third one calls finishCharge.
        if (this.followthroughTicks > 0) {
            this.followthroughTicks--;
            this.m_20256_(Vec3.f_82478_);
            if (this.followthroughTicks <= 0) {
                this.setFollowthrough(false);
                this.finishCharge();
            }
            return;
        }

        if (this.isCharging()) {
            // Losing the target mid-charge cancels the charge without counting it; the next tick
            // falls through to the idle branch and starts a fresh wind-up.
            if (!this.isValidTarget(this.m_5448_())) {
                this.cancelCharge();
                this.findTarget();
                return;
            }
            this.tickCharge();
            return;
        }

        if (this.isChargeTransition()) {
            this.tickChargeTransition();
            return;
        }

        // Spawn grace period — stand still and do not charge immediately after summoning.
        if (this.spawnGraceTicks > 0) {
            this.spawnGraceTicks--;
            LivingEntity target = this.m_5448_();
            if (this.isValidTarget(target)) {
                // During grace the summon only turns toward a valid target; it never starts a
                // wind-up here.
                this.m_21563_().m_24960_(target, 30.0F, 30.0F);
            }
            return;
        }

        if (this.chargeCooldown > 0) {
            this.chargeCooldown--;
            LivingEntity target = this.m_5448_();
            if (this.isValidTarget(target)) {
                this.m_21563_().m_24960_(target, 30.0F, 30.0F);
            } else {
                this.findTarget();
            }
            // On the tick the 20-tick cooldown reaches zero, the next wind-up begins immediately.
            if (this.chargeCooldown <= 0) {
                this.tryStartNextCharge();
            }
            return;
        }

        // The idle branch is reached after a cancel, or when tryStartNextCharge found no valid
        // target; it retries every tick.
        LivingEntity target = this.m_5448_();
        if (!this.isValidTarget(target)) {
            this.m_6710_(null);
            this.findTarget();
            target = this.m_5448_();
        }
        if (this.isValidTarget(target)) {
            this.tryStartNextCharge();
        }
    }

    private void findTarget() {
        if (!(this.m_9236_() instanceof ServerLevel serverLevel)) return;
        // The search box is the bounding box grown by 24 on every side, but isValidTarget then
        // trims the result to a 24-block sphere.
        List<LivingEntity> candidates = serverLevel.m_6443_(LivingEntity.class,
                this.m_20191_().m_82400_(TARGET_RANGE), this::isValidTarget);
        // Sorting by squared distance puts the nearest valid entity first; an empty list clears
        // the target.
        candidates.sort(Comparator.comparingDouble(this::m_20280_));
        if (!candidates.isEmpty()) this.m_6710_(candidates.get(0));
        else this.m_6710_(null);
    }

    /**
     * All charge-relevant targeting of friendly summons goes through these gates so
     * Virilis and other Baby Plaguebringers are protected from accidental targeting.
     */
    private boolean isValidTarget(@Nullable LivingEntity target) {
        // Rejects null, itself, and entities that fail the m_6084_, m_213877_ or m_5833_ checks.
        if (target == null || target == this || !target.m_6084_() || target.m_213877_() || target.m_5833_()) return false;
        // All Baby Plaguebringers and Virilis are excluded here, whoever owns them.
        if (target instanceof BabyPlaguebringerEntity || target instanceof ViriliEntity) return false;
        // Compares squared distances: 24 * 24 = 576.
        if (this.m_20280_(target) > TARGET_RANGE * TARGET_RANGE) return false;
        if (this.m_7307_(target) || target.m_7307_(this)) return false;
        return !this.isFriendlyToOwner(target);
    }

    /**
     * Clears the current target so that any choice made before the owner was known is dropped and
     * re-evaluated.
     */
    public void setOwnerUUID(@Nullable UUID uuid) {
        this.ownerUUID = uuid;
        this.m_6710_(null);
    }

    /**
     * Sets the spell power level inherited from the cast spell.
     * Used to scale charge damage.
     *
     * @param spellPower the spell power level
     */
    public void setSpellPower(float spellPower) {
        // For example, a raw value of 2.0 is stored as 0.7; m_7378_ restores the stored value
        // directly, without rescaling it.
        this.spellPower = spellPower * SPELL_POWER_SCALE;
    }

    /**
     * Gets the current spell power level.
     *
     * @return the spell power level
     */
    public float getSpellPower() {
        // Returns the scaled value, not the argument given to setSpellPower.
        return this.spellPower;
    }

    @Nullable public UUID getOwnerUUID() { return this.ownerUUID; }

    @Nullable
    public LivingEntity getOwner() {
        // Resolution only works on a ServerLevel; anywhere else, or with no owner UUID, this
        // returns null.
        if (this.ownerUUID == null || !(this.m_9236_() instanceof ServerLevel serverLevel)) return null;
        Entity resolved = serverLevel.m_8791_(this.ownerUUID);
        if (resolved instanceof LivingEntity living) return living;
        // Falls back to a second lookup by the same UUID when the level lookup does not yield a
        // LivingEntity.
        return serverLevel.m_7654_().m_6846_().m_11259_(this.ownerUUID);
    }

    /**
     * Runs the cheap UUID comparisons before resolving the owner entity; with no owner UUID,
     * nothing counts as friendly.
     */
    private boolean isFriendlyToOwner(LivingEntity target) {
        if (this.ownerUUID == null) return false;
        if (this.ownerUUID.equals(target.m_20148_())) return true;
        if (target instanceof BabyPlaguebringerEntity baby && this.ownerUUID.equals(baby.getOwnerUUID())) return true;
        if (target instanceof ViriliEntity virili && this.ownerUUID.equals(virili.getOwnerUUID())) return true;
        LivingEntity owner = this.getOwner();
        if (owner == null) return false;
        // The m_7307_ relation is tested in both directions, between the target and the resolved
        // owner.
        if (target == owner || owner.m_7307_(target) || target.m_7307_(owner)) return true;
        // For a summon target, the target's own owner is compared with this summon's owner by
        // identity, by UUID and by m_7307_.
        Entity targetOwner = this.resolveTargetOwner(target);
        if (targetOwner == null) return false;
        return targetOwner == owner || this.ownerUUID.equals(targetOwner.m_20148_()) || owner.m_7307_(targetOwner) || targetOwner.m_7307_(owner);
    }

    @Nullable
    private Entity resolveTargetOwner(LivingEntity target) {
        // Only these three summon types have a resolvable owner; any other target yields null.
        if (target instanceof BabyPlaguebringerEntity baby) return baby.getOwner();
        if (target instanceof ViriliEntity virili) return virili.getOwner();
        if (target instanceof MiniPlaguebringerEntity mini) return mini.getSummonOwner();
        return null;
    }

    private void tryStartNextCharge() {
        // Normally finishCharge already ends the summon at this count, so this guard only matters
        // if the method is reached with the limit already met.
        if (this.chargeCount >= MAX_CHARGES) {
            this.m_146870_();
            return;
        }

        LivingEntity target = this.m_5448_();
        if (!this.isValidTarget(target)) {
            this.m_6710_(null);
            this.findTarget();
            target = this.m_5448_();
        }
        // Returns without setting any flag, so serverTick stays in its idle branch and tries again
        // next tick.
        if (!this.isValidTarget(target)) return;

        // Aims from this entity's mid-height to the target's mid-height.
        Vec3 targetPos = target.m_20182_().m_82520_(0, target.m_20206_() * 0.5D, 0);
        Vec3 start = this.m_20182_().m_82520_(0, this.m_20206_() * 0.5D, 0);
        Vec3 dir = targetPos.m_82546_(start);
        // When the two centers almost coincide (squared length below 0.0001), the direction falls
        // back to a horizontal vector built from the target's m_146908_ value, so that normalising
        // does not divide by near zero.
        if (dir.m_82556_() < 0.0001D) dir = new Vec3(-Mth.m_14031_(target.m_146908_() * 0.017453292F), 0.0D, Mth.m_14089_(target.m_146908_() * 0.017453292F));
        this.chargeDirection = dir.m_82541_();
        this.chargeTicks = 0;
        this.chargeHitTarget = null;
        // Entering the wind-up clears charging, so animationPredicate switches to
        // CHARGE_TRANSITION.
        this.setChargeTransition(true);
        this.setCharging(false);
        this.chargeTransitionTicks = CHARGE_TRANSITION_TICKS;
        this.faceDirection(this.chargeDirection);
        this.m_21573_().m_26573_();
        this.m_20256_(Vec3.f_82478_);
    }

    /**
     * Re-aims every tick during the wind-up, so the charge launches along the latest line to the
     * target; if the centers coincide, the previous direction is kept.
     */
    private void tickChargeTransition() {
        LivingEntity target = this.m_5448_();
        if (!this.isValidTarget(target)) {
            // Target lost/died during wind-up — cancel and retarget instead of committing.
            this.cancelCharge();
            this.m_6710_(null);
            this.findTarget();
            return;
        }

        Vec3 targetPos = target.m_20182_().m_82520_(0, target.m_20206_() * 0.5D, 0);
        Vec3 start = this.m_20182_().m_82520_(0, this.m_20206_() * 0.5D, 0);
        Vec3 dir = targetPos.m_82546_(start);
        if (dir.m_82556_() > 0.0001D) {
            this.chargeDirection = dir.m_82541_();
            this.faceDirection(this.chargeDirection);
        }

        this.chargeTransitionTicks--;
        // Starting from 5, the fifth call brings the counter to 0 and launches the charge.
        if (this.chargeTransitionTicks <= 0) this.beginCharge();
    }

    /**
     * Resets all per-charge tracking, so the divergence test and the swept hit segment both start
     * from the launch point.
     */
    private void beginCharge() {
        this.setChargeTransition(false);
        this.setCharging(true);
        this.chargeTicks = 0;
        this.chargeHitTarget = null;
        this.lastChargeCheckPosition = this.m_20182_();
        this.closestChargeDistanceSqr = Double.MAX_VALUE;
        this.chargeDivergeTicks = 0;
        this.m_21573_().m_26573_();
        // Launches at CHARGE_SPEED along the direction fixed during the wind-up.
        this.m_20256_(this.chargeDirection.m_82490_(CHARGE_SPEED));
        this.faceDirection(this.chargeDirection);
        this.m_9236_().m_5594_(null, this.m_20183_(), SoundEvents.f_11690_, SoundSource.HOSTILE, 0.8F, 1.6F);
    }

    private void tickCharge() {
        this.chargeTicks++;
        // Reapplies the same velocity each tick, so the charge keeps a straight line.
        this.moveWithChargeDirection();

        LivingEntity chargeTarget = this.m_5448_();
        if (this.isValidTarget(chargeTarget)) {
            double distanceSqr = this.m_20280_(chargeTarget);
            if (distanceSqr < this.closestChargeDistanceSqr) {
                this.closestChargeDistanceSqr = distanceSqr;
                this.chargeDivergeTicks = 0;
            } else {
                // Example: if the closest approach was 1.0 and the distance is now 3.5, the
                // divergence is 2.5 and at least 2.0, so the counter rises; any tick that gets
                // closer or stays within 2.0 resets it.
                double diverged = Math.sqrt(distanceSqr) - Math.sqrt(this.closestChargeDistanceSqr);
                if (diverged >= CHARGE_DIVERGE_TOLERANCE) this.chargeDivergeTicks++;
                else this.chargeDivergeTicks = 0;
                // Four consecutive diverging ticks end the charge, and it still counts as one of
                // the three.
                if (this.chargeDivergeTicks >= CHARGE_DIVERGE_TICKS) {
                    this.finishCharge();
                    return;
                }
            }
        }

        if (this.chargeTicks >= MAX_CHARGE_TICKS) this.finishCharge();
    }

    private void moveWithChargeDirection() {
        // Guards against a zero direction, which faceDirection and normalising could not handle.
        if (this.chargeDirection.m_82556_() < 0.0001D) {
            this.m_20256_(Vec3.f_82478_);
            return;
        }
        this.m_20256_(this.chargeDirection.m_82490_(CHARGE_SPEED));
        this.faceDirection(this.chargeDirection);
    }

    private void checkChargeHit() {
        // A charge can connect only once; the field is cleared again by beginCharge,
        // tryStartNextCharge and finishCharge.
        if (this.chargeHitTarget != null) return;

        // Both ends of the segment are lifted to mid-height, so the test runs along the line the
        // body center travelled this tick.
        Vec3 prevCenter = this.lastChargeCheckPosition.m_82520_(0, this.m_20206_() * 0.5D, 0);
        Vec3 currentCenter = this.m_20182_().m_82520_(0, this.m_20206_() * 0.5D, 0);
        this.lastChargeCheckPosition = this.m_20182_();

        // The box is inflated by CHARGE_HIT_DISTANCE + 2, so entities whose bounds reach the
        // segment are still found by the query.
        AABB searchBox = new AABB(prevCenter, currentCenter).m_82400_(CHARGE_HIT_DISTANCE + 2.0D);
        List<LivingEntity> entities = this.m_9236_().m_6443_(LivingEntity.class, searchBox, this::isValidTarget);

        LivingEntity closest = null;
        double closestDistanceSqr = Double.MAX_VALUE;
        for (LivingEntity entity : entities) {
            // Example: two entities of width 0.6 give 0.3 + 0.3 + 0.35 = 0.95, so a hit needs a
            // squared distance of at most 0.9025.
            double hitRadius = this.m_20205_() * 0.5D + entity.m_20205_() * 0.5D + CHARGE_HIT_DISTANCE;
            // Measures from the point m_82399_ of the entity's bounding box to the swept segment,
            // so a fast charge cannot skip past a target between ticks.
            double distanceSqr = distanceToSegmentSqr(entity.m_20191_().m_82399_(), prevCenter, currentCenter);
            if (distanceSqr <= hitRadius * hitRadius && distanceSqr < closestDistanceSqr) {
                closest = entity;
                closestDistanceSqr = distanceSqr;
            }
        }

        // Of all entities in reach, only the nearest is hit; it is validated once more before any
        // state changes.
        if (closest == null || !this.isValidTarget(closest)) return;

        this.chargeHitTarget = closest;
        this.m_20256_(Vec3.f_82478_);
        this.damageChargeTarget(closest);
        // Switching from charging to followthrough makes the next serverTick take the
        // followthrough branch.
        this.followthroughTicks = CHARGE_FOLLOWTHROUGH_TICKS;
        this.setFollowthrough(true);
        this.setCharging(false);
    }

    /**
     * Projects the point onto the segment and clamps t to [0, 1]. Example: start (0,0,0), end
     * (4,0,0) and point (2,1,0) give t = 8 / 16 = 0.5, so the closest point is (2,0,0) and the
     * result is 1. A segment with squared length below 1e-7 is treated as the start point.
     */
    private static double distanceToSegmentSqr(Vec3 point, Vec3 start, Vec3 end) {
        Vec3 seg = end.m_82546_(start);
        double lengthSqr = seg.m_82556_();
        if (lengthSqr < 1.0E-7D) return point.m_82557_(start);
        double t = Mth.m_14008_(point.m_82546_(start).m_82526_(seg) / lengthSqr, 0.0D, 1.0D);
        return point.m_82557_(start.m_82549_(seg.m_82490_(t)));
    }

    private void damageChargeTarget(LivingEntity target) {
        if (!this.isValidTarget(target)) return;

        // True while chargeCount is 2, because finishCharge increments the count only after the
        // hit.
        boolean finalCharge = this.chargeCount >= MAX_CHARGES - 1;
        float damage = (finalCharge ? FINAL_CHARGE_DAMAGE : NORMAL_CHARGE_DAMAGE) * this.spellPower;
        LivingEntity summonOwner = this.getOwner();
        // Without a resolvable owner no damage is dealt, although checkChargeHit still enters
        // followthrough.
        if (summonOwner == null) return;

        target.f_19802_ = 0;
        // Damage is attributed through the SUMMON_VIRILI spell's source, with this entity and its
        // owner passed in.
        DamageSource damageSource = ROACWSpellRegistry.SUMMON_VIRILI.get().getDamageSource(this, summonOwner);
        boolean successful = DamageSources.applyDamage(target, damage, damageSource);
        // The plague effect (200 ticks, amplifier 0) and m_21335_ apply only when applyDamage
        // reports success.
        if (successful) {
            this.m_21335_(target);
            target.m_147207_(new MobEffectInstance(ROACWEffectRegistry.PLAGUE.get(), 200, 0, false, false, true), summonOwner);
        }

        // The clouds appear only for a successful final hit.
        if (finalCharge && successful) this.spawnFinalImpactPlagueClouds(target);
    }

    private void spawnFinalImpactPlagueClouds(LivingEntity target) {
        if (!(this.m_9236_() instanceof ServerLevel serverLevel)) return;
        // Three bursts at random angles within 0.5 of the target's mid-height, each with 5 cloud
        // particles.
        for (int i = 0; i < 3; i++) {
            double angle = this.f_19796_.m_188500_() * Math.PI * 2.0D;
            double radius = this.f_19796_.m_188500_() * 0.5D;
            double x = target.m_20185_() + Math.cos(angle) * radius;
            double y = target.m_20186_() + target.m_20206_() * 0.5D;
            double z = target.m_20189_() + Math.sin(angle) * radius;
            serverLevel.m_8767_(ROACWParticleRegistry.PLAGUE_CLOUD.get(), x, y, z, 5, 0.15D, 0.2D, 0.15D, 0.02D);
        }
    }

    /**
     * Counts the charge whether it ended by a hit, by timeout or by divergence; cancelCharge is
     * the only way out that does not count it.
     */
    private void finishCharge() {
        this.setCharging(false);
        this.setChargeTransition(false);
        this.setFollowthrough(false);
        this.m_20256_(Vec3.f_82478_);
        this.chargeCount++;
        this.f_19804_.m_135381_(DATA_CHARGE_COUNT, this.chargeCount);

        // After the third charge the summon plays its dissipation effects and calls m_146870_
        // instead of scheduling another charge.
        if (this.chargeCount >= MAX_CHARGES) {
            this.spawnDissipationEffects();
            this.m_146870_();
            return;
        }

        // tryStartNextCharge fires when this 20-tick cooldown runs out in serverTick.
        this.chargeCooldown = CHARGE_INTERVAL_TICKS;
        this.chargeHitTarget = null;
        if (!this.isValidTarget(this.m_5448_())) {
            this.m_6710_(null);
            this.findTarget();
        }
    }

    /**
     * Resets the phase state without changing chargeCount or chargeCooldown.
     */
    private void cancelCharge() {
        this.setCharging(false);
        this.setChargeTransition(false);
        this.setFollowthrough(false);
        this.chargeTransitionTicks = 0;
        this.chargeTicks = 0;
        this.followthroughTicks = 0;
        this.m_20256_(Vec3.f_82478_);
        this.chargeHitTarget = null;
    }

    private void spawnDissipationEffects() {
        if (!(this.m_9236_() instanceof ServerLevel serverLevel)) return;
        // Eighteen dust particles are spread within a radius of 0.75 at random heights over the
        // body.
        for (int i = 0; i < 18; i++) {
            double angle = this.f_19796_.m_188500_() * Math.PI * 2.0D;
            double radius = this.f_19796_.m_188500_() * 0.75D;
            double x = this.m_20185_() + Math.cos(angle) * radius;
            double y = this.m_20186_() + this.f_19796_.m_188500_() * this.m_20206_();
            double z = this.m_20189_() + Math.sin(angle) * radius;
            serverLevel.m_8767_(new DustParticleOptions(new Vector3f(0.42f, 0.62f, 0.35f), 1.25f),
                    x, y, z, 1, 0.0D, 0.08D, 0.0D, 0.03D);
        }
        this.m_9236_().m_5594_(null, this.m_20183_(), SoundEvents.f_11740_, SoundSource.HOSTILE, 0.8F, 1.5F);
    }

    private void faceDirection(Vec3 dir) {
        if (dir.m_82556_() < 0.0001D) return;
        // Converts the horizontal direction to a yaw in degrees, offset by 90 to match the
        // entity's rotation convention.
        float yaw = (float) (Mth.m_14136_(dir.f_82481_, dir.f_82479_) * 180.0D / Math.PI) - 90.0F;
        float horizontal = (float) Math.sqrt(dir.f_82479_ * dir.f_82479_ + dir.f_82481_ * dir.f_82481_);
        // Pitch is the negated angle of the vertical part against the horizontal length.
        float pitch = (float) -(Mth.m_14136_(dir.f_82480_, horizontal) * 180.0D / Math.PI);
        this.m_146922_(yaw);
        this.m_146926_(pitch);
        // Writes the same values to f_19859_ and f_19860_ as well as to the current rotation.
        this.f_19859_ = yaw;
        this.f_19860_ = pitch;
    }

    private void updateBodyRotation() {
        // While charging or in followthrough, the fixed charge direction is used, since
        // followthrough zeroes the motion; otherwise the current motion is used. Near-zero vectors
        // leave the rotation unchanged.
        Vec3 facingVec = this.isCharging() || this.isFollowthrough() ? this.chargeDirection : this.m_20184_();
        if (facingVec.m_82556_() < 0.0001D) return;
        float yaw = (float) (Mth.m_14136_(facingVec.f_82481_, facingVec.f_82479_) * 180.0D / Math.PI) - 90.0F;
        this.m_146922_(yaw);
        this.f_20883_ = yaw;
        this.f_20885_ = yaw;
    }

    /**
     * Rejects damage caused by itself and by any living attacker that fails isValidTarget. That
     * covers the owner and its allies, other Baby Plaguebringers and Virilis, and attackers more
     * than 24 blocks away.
     */
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        Entity attacker = source.m_7639_();
        if (attacker == this) return false;
        if (attacker instanceof LivingEntity living && !this.isValidTarget(living)) return false;
        return super.m_6469_(source, amount);
    }

    @Override protected void m_7324_(Entity entity) {}
    @Override public boolean m_6094_() { return false; }

    @Override
    public boolean m_142535_(float fallDistance, float multiplier, DamageSource damageSource) { return false; }

    @Override protected void m_7472_(DamageSource damageSource, int lootingMultiplier, boolean hitRecently) {}

    /**
     * The Charging flag and ChargeTicks are written, but m_7378_ always clears the charging state.
     */
    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128405_("ChargeCount", this.chargeCount);
        tag.m_128405_("ChargeCooldown", this.chargeCooldown);
        tag.m_128405_("ChargeTicks", this.chargeTicks);
        tag.m_128379_("Charging", this.isCharging());
        tag.m_128350_("SpellPower", this.spellPower);
        if (this.ownerUUID != null) tag.m_128362_("OwnerUUID", this.ownerUUID);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        // Only counters, spell power and owner are restored; any in-progress charge is dropped and
        // restarts through the normal cooldown path.
        this.chargeCount = tag.m_128451_("ChargeCount");
        if (tag.m_128441_("SpellPower")) this.spellPower = tag.m_128457_("SpellPower");
        this.chargeCooldown = tag.m_128451_("ChargeCooldown");
        this.chargeTicks = tag.m_128451_("ChargeTicks");
        this.ownerUUID = tag.m_128403_("OwnerUUID") ? tag.m_128342_("OwnerUUID") : null;
        this.setChargeTransition(false);
        this.setCharging(false);
        this.setFollowthrough(false);
        this.chargeTransitionTicks = 0;
        this.followthroughTicks = 0;
        this.chargeHitTarget = null;
        this.chargeDirection = Vec3.f_82478_;
        this.closestChargeDistanceSqr = Double.MAX_VALUE;
        this.chargeDivergeTicks = 0;
        // Restarts the swept hit segment from the loaded position.
        this.lastChargeCheckPosition = this.m_20182_();
        this.f_19804_.m_135381_(DATA_CHARGE_COUNT, this.chargeCount);
        // A saved count already at the limit calls m_146870_ immediately on load.
        if (this.chargeCount >= MAX_CHARGES) this.m_146870_();
    }

    @Override
    public void m_6453_(double x, double y, double z, float yRot, float xRot, int steps, boolean isOwnerPlayer) {
        super.m_6453_(x, y, z, yRot, xRot, steps, isOwnerPlayer);
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // A single controller with a transition length of 0 picks its animation through
        // animationPredicate.
        controllers.add(new AnimationController<>(this, "BabyPlaguebringerController", 0, this::animationPredicate));
    }

    /**
     * Wind-up takes precedence over charging; followthrough sets neither flag, so it shows IDLE.
     */
    private PlayState animationPredicate(AnimationState<BabyPlaguebringerEntity> state) {
        if (this.isChargeTransition()) { state.getController().setAnimation(CHARGE_TRANSITION); return PlayState.CONTINUE; }
        if (this.isCharging()) { state.getController().setAnimation(CHARGE); return PlayState.CONTINUE; }
        state.getController().setAnimation(IDLE);
        return PlayState.CONTINUE;
    }

    @Override public AnimatableInstanceCache getAnimatableInstanceCache() { return this.cache; }

    public boolean isCharging() { return this.f_19804_.m_135370_(DATA_CHARGING); }
    public boolean isFollowthrough() { return this.f_19804_.m_135370_(DATA_FOLLOWTHROUGH); }
    private void setFollowthrough(boolean followthrough) { this.f_19804_.m_135381_(DATA_FOLLOWTHROUGH, followthrough); }
    private void setCharging(boolean charging) { this.f_19804_.m_135381_(DATA_CHARGING, charging); }
    public boolean isChargeTransition() { return this.f_19804_.m_135370_(DATA_CHARGE_TRANSITION); }
    private void setChargeTransition(boolean transition) { this.f_19804_.m_135381_(DATA_CHARGE_TRANSITION, transition); }
    /**
     * Reads the synced copy, so on the non-server side it reflects the count pushed by
     * finishCharge or m_7378_.
     */
    public int getChargeCount() { return this.f_19804_.m_135370_(DATA_CHARGE_COUNT); }
}
