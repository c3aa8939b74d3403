/*
 * Defines a flying summoned minion that holds a slot in a formation around its owner and fires
 * plague missiles at targets near that owner. All logic runs server-side in the per-tick update,
 * which performs four steps in order: it advances the attack animation, steers toward the
 * formation slot, adopts the owner's fresh target, and turns to face either the target or the
 * owner's heading. The attack goal starts an attack only inside this entity's staggered time
 * window. The missile then launches halfway through the animation, using the target stored when
 * the attack began. Formation index, formation count and the attacking flag are synced entity
 * data, so clients can play the matching animation.
 */
package net.dalsario.roacw.entity.summon.mini_plaguebringer;

import io.redspace.ironsspellbooks.capabilities.magic.SummonManager;
import io.redspace.ironsspellbooks.entity.mobs.IMagicSummon;

import java.util.EnumSet;

import javax.annotation.Nullable;

import net.dalsario.roacw.entity.projectile.homing_plague_missile.HomingPlagueMissileEntity;
import net.dalsario.roacw.entity.projectile.plague_missile.PlagueMissileEntity;
import net.dalsario.roacw.entity.summon.baby_plaguebringer.BabyPlaguebringerEntity;
import net.dalsario.roacw.entity.summon.virili.ViriliEntity;
import net.dalsario.roacw.registeries.ROACWEntityRegistry;
import net.dalsario.roacw.registeries.ROACWSoundRegistry;
import net.dalsario.roacw.registeries.ROACWSpellRegistry;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.util.GeckoLibUtil;

public class MiniPlaguebringerEntity extends PathfinderMob implements GeoEntity, IMagicSummon {

    /**
     * The attacking flag is synced so the client-side animation controller can choose the attack
     * clip, because the server-only tick never runs on clients.
     */
    private static final EntityDataAccessor<Boolean> DATA_ATTACKING = SynchedEntityData.m_135353_(MiniPlaguebringerEntity.class, EntityDataSerializers.f_135035_);
    /**
     * Formation index and count are kept as synced data so both sides compute the same slot offset
     * and fire window; both are clamped when set.
     */
    private static final EntityDataAccessor<Integer> DATA_FORMATION_INDEX = SynchedEntityData.m_135353_(MiniPlaguebringerEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Integer> DATA_FORMATION_COUNT = SynchedEntityData.m_135353_(MiniPlaguebringerEntity.class, EntityDataSerializers.f_135028_);

    private static final double FORMATION_CORNER_DISTANCE = 2.75D;
    private static final double FORMATION_REAR_DISTANCE = 1.75D;
    private static final double FORMATION_SLOT_SPACING_X = 1.75D;
    private static final double FORMATION_SLOT_SPACING_Z = 1.75D;
    private static final double FORMATION_HEIGHT = 2.0D;
    /**
     * Movement constants are in blocks and blocks per tick, applied as velocity each tick. For
     * example, 0.0009 is the square of 0.03 blocks of movement per tick.
     */
    private static final double FORMATION_FOLLOW_SPEED = 0.5D;
    private static final double FORMATION_STOP_DISTANCE = 0.4D;
    private static final double FORMATION_VELOCITY_LERP = 0.18D;
    private static final double FORMATION_TELEPORT_DISTANCE = 40.0D;
    private static final int FORMATION_RESOLVE_STEPS = 10;
    private static final int FORMATION_STUCK_TICKS = 15;
    private static final double FORMATION_STUCK_MIN_DISTANCE = 1.0D;
    private static final double FORMATION_STUCK_MIN_MOVE_SQR = 0.0009D;
    /**
     * Both ranges are measured from the owner, not from this entity, and the range checks use
     * TARGET_RANGE.
     */
    public static final double TARGET_RANGE = 20.0D;
    public static final double ATTACK_RANGE = 20.0D;
    private static final int OWNER_TARGET_FRESHNESS_TICKS = 100;
    private static final float ATTACK_DAMAGE = 8.0F;
    private static final int ATTACK_COOLDOWN = 30;
    private static final int ATTACK_STAGGER_TICKS = 10;
    private static final int ATTACK_ANIMATION_TICKS = 14;
    /**
     * Integer division gives tick 7 of the 14-tick animation as the launch moment.
     */
    private static final int ATTACK_FIRE_TICK = ATTACK_ANIMATION_TICKS / 2;
    private static final float HOMING_MISSILE_CHANCE = 0.35F;

    private int attackCooldown = 0;
    private int attackAnimationTicks = 0;
    @Nullable
    private LivingEntity pendingAttackTarget;
    private boolean missileFired;
    /**
     * The previous tick's position, used to detect a summon that is trying to move but not
     * progressing.
     */
    private Vec3 lastFormationPosition = Vec3.f_82478_;
    private int formationStuckTicks;

    private static final RawAnimation IDLE_ANIMATION = RawAnimation.begin().thenLoop("Idle");
    private static final RawAnimation ATTACK_ANIMATION = RawAnimation.begin().thenPlay("Attack");

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    private float spellPower;

    public MiniPlaguebringerEntity(EntityType<? extends PathfinderMob> entityType, Level level) {
        super(entityType, level);
        // Gravity is turned off and physics kept on, so movement comes only from the velocity set
        // by the formation logic and travel override, and it still collides with blocks.
        this.m_20242_(true);
        this.f_19794_ = false;
    }

    public static AttributeSupplier.Builder createAttributes() {
        // Knockback resistance of 1.0 keeps hits from pushing it out of its formation slot.
        return PathfinderMob.m_21552_()
                .m_22268_(Attributes.f_22276_, 20.0D)
                .m_22268_(Attributes.f_22279_, 0.35D)
                .m_22268_(Attributes.f_22277_, TARGET_RANGE)
                .m_22268_(Attributes.f_22281_, ATTACK_DAMAGE)
                .m_22268_(Attributes.f_22278_, 1.0D);
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(DATA_ATTACKING, false);
        this.f_19804_.m_135372_(DATA_FORMATION_INDEX, 0);
        // The count defaults to 1 so the modulo and stagger math in canAttackNow never divides by
        // zero.
        this.f_19804_.m_135372_(DATA_FORMATION_COUNT, 1);
    }

    @Override
    protected void m_8099_() {
        this.f_21345_.m_25352_(1, new MiniPlaguebringerAttackGoal(this));
        this.f_21345_.m_25352_(2, new LookAtPlayerGoal(this, Player.class, 8.0F));

        this.f_21346_.m_25352_(1, new HurtByTargetGoal(this));
        // Automatic targeting only picks monsters that pass isValidTarget, so anything out of the
        // owner's 20-block range or friendly is skipped.
        this.f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(this, Monster.class,
                10, true, false, this::isValidTarget));
    }

    @Override
    public void m_8119_() {
        super.m_8119_();

        // Everything below mutates server state; clients only render and animate from synced data.
        if (this.m_9236_().f_46443_) {
            return;
        }

        if (attackCooldown > 0) {
            attackCooldown--;
        }

        // This countdown runs before the owner check, so a started attack still finishes and
        // clears its flag even after the owner is gone. With 14 ticks, elapsed reaches 7 on the
        // seventh tick after performAttack, which fires once, and the flag clears at 0.
        if (attackAnimationTicks > 0) {
            attackAnimationTicks--;
            int elapsedTicks = ATTACK_ANIMATION_TICKS - attackAnimationTicks;
            // The missile leaves partway through the attack animation
            if (!missileFired && elapsedTicks == ATTACK_FIRE_TICK) {
                fireMissile();
                missileFired = true;
            }
            if (attackAnimationTicks <= 0) {
                setAttacking(false);
                pendingAttackTarget = null;
            }
        }

        LivingEntity owner = getSummonOwner();
        // Without a living owner there is no formation anchor or range origin, so the summon drops
        // its targets and stops steering.
        if (owner == null || !owner.m_6084_()) {
            this.m_6710_(null);
            pendingAttackTarget = null;
            return;
        }

        updateFormationMovement(owner);

        // Adopt whatever the owner recently attacked
        LivingEntity ownerTarget = owner.m_21214_();
        // The owner's last-hurt mob is adopted only if it is alive, within 20 blocks of the owner,
        // and was hit within the last 100 ticks of the owner's tick count.
        if (ownerTarget != null && ownerTarget.m_6084_() && ownerTarget != owner
                && owner.m_20280_(ownerTarget) <= TARGET_RANGE * TARGET_RANGE
                && owner.m_21215_() >= owner.f_19797_ - OWNER_TARGET_FRESHNESS_TICKS
                && isValidTarget(ownerTarget)) {
            this.m_6710_(ownerTarget);
        }

        LivingEntity target = this.m_5448_();
        // Re-checked every tick because the owner may have moved, leaving the current target
        // beyond 20 blocks.
        if (target != null && (!isValidTarget(target) || owner.m_20280_(target) > TARGET_RANGE * TARGET_RANGE)) {
            this.m_6710_(null);
            target = null;
        }

        if (target != null) {
            double dx = target.m_20185_() - this.m_20185_();
            double dz = target.m_20189_() - this.m_20189_();
            if (Math.abs(dx) > 1.0E-6D || Math.abs(dz) > 1.0E-6D) {
                // atan2 gives the angle in radians from the +X axis; multiplying converts it to
                // degrees and subtracting 90 matches the game's yaw convention. For example, a
                // target straight along +Z (dx 0, dz 1) gives 90 − 90 = 0.
                float targetYaw = (float) (Math.atan2(dz, dx) * 57.29577951308232D) - 90.0F;
                this.m_146922_(targetYaw);
                this.m_5616_(targetYaw);
                this.m_5618_(targetYaw);
                // Setting the previous-tick yaw values too avoids a visible interpolated spin
                // between ticks.
                this.f_19859_ = targetYaw;
                this.f_20886_ = targetYaw;
            }
            this.m_21563_().m_24950_(target.m_20185_(), target.m_20186_() + target.m_20206_() * 0.5D,
                    target.m_20189_(), 180.0F, 20.0F);
        } else {
            // With no target the summon faces the same way as the owner, so the formation looks
            // aligned.
            float ownerYaw = owner.m_146908_();
            this.m_146922_(ownerYaw);
            this.m_5616_(ownerYaw);
            this.m_5618_(ownerYaw);
            this.f_19859_ = ownerYaw;
            this.f_20886_ = ownerYaw;
        }
    }

    /**
     * Identical to isTargetInTargetRange: the attack range is also judged by squared distance from
     * the owner against TARGET_RANGE.
     */
    public boolean isTargetInAttackRange(@Nullable LivingEntity target) {
        if (!isValidTarget(target)) {
            return false;
        }

        LivingEntity owner = getSummonOwner();
        return owner != null && owner.m_6084_() && owner.m_20280_(target) <= TARGET_RANGE * TARGET_RANGE;
    }

    public boolean isTargetInTargetRange(@Nullable LivingEntity target) {
        if (!isValidTarget(target)) {
            return false;
        }
        LivingEntity owner = getSummonOwner();
        return owner != null && owner.m_6084_() && owner.m_20280_(target) <= TARGET_RANGE * TARGET_RANGE;
    }

    private boolean isBoxFreeAt(Vec3 position) {
        // Moves the current bounding box so it sits at the candidate position, then asks the level
        // whether any block collision shape intersects it.
        AABB box = this.m_20191_().m_82383_(position.m_82546_(this.m_20182_()));
        return !this.m_9236_().m_186434_(this, box).iterator().hasNext();
    }

    private boolean isWallBetween(Vec3 from, Vec3 to) {
        BlockHitResult hit = this.m_9236_().m_45547_(new ClipContext(
                from,
                to,
                ClipContext.Block.COLLIDER,
                ClipContext.Fluid.NONE,
                this));
        // Any block hit along the collider ray counts as a wall; fluids are ignored.
        return hit.m_6662_() != HitResult.Type.MISS;
    }

    // Walks from the desired slot back towards the owner until a free, unobstructed spot is found
    private Vec3 resolveFormationPosition(LivingEntity owner, Vec3 desiredPosition) {
        Vec3 anchor = owner.m_20182_().m_82520_(0.0D, owner.m_20206_() * 0.5D, 0.0D);
        for (int step = 0; step <= FORMATION_RESOLVE_STEPS; step++) {
            double t = 1.0D - step / (double) FORMATION_RESOLVE_STEPS;
            Vec3 candidate = anchor.m_165921_(desiredPosition, t);
            if (isBoxFreeAt(candidate) && !isWallBetween(anchor, candidate)) {
                return candidate;
            }
        }
        return anchor;
    }

    private void updateFormationMovement(LivingEntity owner) {
        Vec3 formationOffset = this.getFormationOffset();
        // The local slot offset is rotated about the vertical axis by the owner's yaw in radians,
        // so the slots turn with the owner.
        Vec3 rotatedOffset = formationOffset.m_82524_(-owner.m_146908_() * 0.017453292F);
        Vec3 desiredPosition = resolveFormationPosition(owner, owner.m_20182_().m_82549_(rotatedOffset));
        Vec3 difference = desiredPosition.m_82546_(this.m_20182_());
        double distanceSqr = difference.m_82556_();
        // The movement since last tick must be measured before lastFormationPosition is
        // overwritten.
        double movedSqr = this.m_20182_().m_82557_(lastFormationPosition);
        lastFormationPosition = this.m_20182_();

        // Past 40 blocks (1600 squared), it teleports straight to the slot if its box fits there.
        // Otherwise it just stops and retries next tick; in both cases it does not steer.
        if (distanceSqr > FORMATION_TELEPORT_DISTANCE * FORMATION_TELEPORT_DISTANCE) {
            formationStuckTicks = 0;
            if (this.m_9236_().m_45756_(this, this.m_20191_().m_82383_(difference))) {
                this.m_6021_(desiredPosition.f_82479_, desiredPosition.f_82480_, desiredPosition.f_82481_);
                this.m_20256_(Vec3.f_82478_);
            } else {
                this.m_20256_(Vec3.f_82478_);
            }
            return;
        }

        double distance = Math.sqrt(distanceSqr);
        boolean embedded = !isBoxFreeAt(this.m_20182_());
        // Stuck means the box overlaps blocks, or it is more than 1 block from the slot yet moved
        // under 0.03 blocks last tick. Fifteen consecutive stuck ticks force a snap to the
        // resolved slot.
        boolean notProgressing = distance > FORMATION_STUCK_MIN_DISTANCE && movedSqr < FORMATION_STUCK_MIN_MOVE_SQR;

        if (embedded || notProgressing) {
            formationStuckTicks++;
        } else {
            formationStuckTicks = 0;
        }

        if (formationStuckTicks >= FORMATION_STUCK_TICKS) {
            formationStuckTicks = 0;
            this.m_6021_(desiredPosition.f_82479_, desiredPosition.f_82480_, desiredPosition.f_82481_);
            this.m_20256_(Vec3.f_82478_);
            // Reset after the snap so the next tick's movement check compares against the new
            // spot, not the pre-teleport one.
            lastFormationPosition = this.m_20182_();
            return;
        }

        // Within 0.4 blocks the summon coasts, losing 20% of its velocity per tick instead of
        // jittering around the slot.
        if (distance <= FORMATION_STOP_DISTANCE) {
            this.m_20256_(this.m_20184_().m_82490_(0.8D));
            return;
        }

        // The target velocity points at the slot at 0.5 blocks/tick. The current velocity moves
        // 18% of the way toward it each tick, which gives smooth acceleration and turning.
        Vec3 desiredVelocity = difference.m_82541_().m_82490_(FORMATION_FOLLOW_SPEED);
        Vec3 smoothedVelocity = this.m_20184_().m_165921_(desiredVelocity, FORMATION_VELOCITY_LERP);

        Vec3 predictedMovement = smoothedVelocity;
        AABB predictedBox = this.m_20191_().m_82383_(predictedMovement);
        // Each axis is tested alone against the unmoved box. Blocked or near-zero axes are
        // dropped, so the summon slides along walls. If every axis is dropped, it stops.
        if (!this.m_9236_().m_45756_(this, predictedBox)) {
            // Keep only the axes that can move without colliding
            boolean canMoveX = Math.abs(predictedMovement.f_82479_) > 1.0E-6D
                    && this.m_9236_().m_45756_(this, this.m_20191_().m_82386_(predictedMovement.f_82479_, 0.0D, 0.0D));
            boolean canMoveZ = Math.abs(predictedMovement.f_82481_) > 1.0E-6D
                    && this.m_9236_().m_45756_(this, this.m_20191_().m_82386_(0.0D, 0.0D, predictedMovement.f_82481_));
            boolean canMoveY = Math.abs(predictedMovement.f_82480_) > 1.0E-6D
                    && this.m_9236_().m_45756_(this, this.m_20191_().m_82386_(0.0D, predictedMovement.f_82480_, 0.0D));

            double safeX = canMoveX ? predictedMovement.f_82479_ : 0.0D;
            double safeY = canMoveY ? predictedMovement.f_82480_ : 0.0D;
            double safeZ = canMoveZ ? predictedMovement.f_82481_ : 0.0D;

            if (Math.abs(safeX) <= 1.0E-6D && Math.abs(safeY) <= 1.0E-6D && Math.abs(safeZ) <= 1.0E-6D) {
                this.m_20256_(Vec3.f_82478_);
                return;
            }

            smoothedVelocity = new Vec3(safeX, safeY, safeZ);
        }

        this.m_20256_(smoothedVelocity);
    }

    /**
     * Even indices take the right side and odd indices the left; each side fills two columns per
     * row, with rows stepping further back. Index 0 gives (1.875, 2, −1.75), index 1 gives
     * (−1.875, 2, −1.75), index 2 gives (3.625, 2, −1.75), and index 4 gives (1.875, 2, −3.5).
     */
    public Vec3 getFormationOffset() {
        int index = Math.max(0, getFormationIndex());
        boolean rightSide = index % 2 == 0;
        int sideIndex = index / 2;
        int column = sideIndex % 2;
        int row = sideIndex / 2;
        double localX = (column - 0.5D) * FORMATION_SLOT_SPACING_X;
        double localZ = -(row * FORMATION_SLOT_SPACING_Z);
        if (!rightSide) {
            localX = -localX;
        }
        double sideCenterX = rightSide ? FORMATION_CORNER_DISTANCE : -FORMATION_CORNER_DISTANCE;
        double sideCenterZ = -FORMATION_REAR_DISTANCE;
        return new Vec3(sideCenterX + localX, FORMATION_HEIGHT, sideCenterZ + localZ);
    }

    public void setFormation(int index, int count) {
        this.f_19804_.m_135381_(DATA_FORMATION_INDEX, Math.max(0, index));
        this.f_19804_.m_135381_(DATA_FORMATION_COUNT, Math.max(1, count));
    }

    public int getFormationIndex() {
        return this.f_19804_.m_135370_(DATA_FORMATION_INDEX);
    }

    public int getFormationCount() {
        return this.f_19804_.m_135370_(DATA_FORMATION_COUNT);
    }

    public boolean isAttacking() {
        return this.f_19804_.m_135370_(DATA_ATTACKING);
    }

    public void setAttacking(boolean attacking) {
        this.f_19804_.m_135381_(DATA_ATTACKING, attacking);
    }

    // Each formation slot gets its own time window so the group fires staggered
    public boolean canAttackNow() {
        if (attackCooldown > 0) {
            return false;
        }
        int count = Math.max(1, getFormationCount());
        int cycleTicks = Math.max(ATTACK_COOLDOWN, count * ATTACK_STAGGER_TICKS);
        int slotStart = Math.max(0, getFormationIndex()) % count * ATTACK_STAGGER_TICKS;
        long phase = this.m_9236_().m_46467_() % cycleTicks;
        return phase >= slotStart && phase < slotStart + ATTACK_STAGGER_TICKS;
    }

    public void performAttack(LivingEntity target) {
        // Starting an attack only arms state; the missile itself is launched by the tick countdown
        // seven ticks later.
        if (!canAttackNow() || !isValidTarget(target) || !isTargetInAttackRange(target)) {
            return;
        }

        this.pendingAttackTarget = target;
        this.missileFired = false;
        // The cooldown starts at launch of the animation, so a summon cannot restart an attack
        // before the 30 ticks pass, even inside its window.
        this.attackCooldown = ATTACK_COOLDOWN;
        triggerAttackAnimation();
    }

    private void fireMissile() {
        LivingEntity target = pendingAttackTarget;
        // The target may have died or left range during the wind-up, in which case the shot is
        // cancelled and targeting cleared.
        if (!isValidTarget(target) || !isTargetInAttackRange(target)) {
            pendingAttackTarget = null;
            this.m_6710_(null);
            return;
        }

        if (this.m_9236_() instanceof ServerLevel serverLevel) {
            Vec3 spawnPosition = this.m_20182_();
            // The missile aims from this entity's position toward the target's mid-height; a
            // near-zero direction skips the shot, including its sound.
            Vec3 direction = target.m_20182_().m_82520_(0.0D, target.m_20206_() * 0.5D, 0.0D).m_82546_(spawnPosition);
            if (direction.m_82556_() <= 1.0E-6D) {
                return;
            }

            this.m_9236_().m_6263_(null, this.m_20185_(), this.m_20186_(), this.m_20189_(),
                    ROACWSoundRegistry.PLAGUE_MISSILE_LAUNCH.get(), SoundSource.HOSTILE, 1.0F, 1.0F);

            // Damage scales with spell power but has floors. At power 8, direct damage is 8 and
            // splash is 2. At power 0, they are 1 and 0.25.
            float missileDamage = Math.max(1.0F, getSpellPower());
            float missileSplashDamage = Math.max(0.25F, getSpellPower() * 0.25F);
            // A random float below 0.35 picks the homing missile, which receives only direct
            // damage; the plain missile also gets splash damage and the owner.
            boolean fireHoming = this.f_19796_.m_188501_() < HOMING_MISSILE_CHANCE;
            if (fireHoming) {
                HomingPlagueMissileEntity homingMissile = new HomingPlagueMissileEntity(serverLevel, this, target,
                        missileDamage, spawnPosition, ROACWSpellRegistry.SUMMON_MINI_PLAGUEBRINGER.get());
                serverLevel.m_7967_(homingMissile);
            } else {
                PlagueMissileEntity missile = new PlagueMissileEntity(ROACWEntityRegistry.PLAGUE_MISSILE.get(), serverLevel,
                        this, getSummonOwner(), spawnPosition, direction, ROACWSpellRegistry.SUMMON_MINI_PLAGUEBRINGER.get());
                missile.setDamage(missileDamage);
                missile.setSplashDamage(missileSplashDamage);
                serverLevel.m_7967_(missile);
            }
        }
    }

    private boolean isValidTarget(@Nullable LivingEntity target) {
        // Null, self, dead, removed and spectating entities are rejected first; friendly summons
        // and anything over 20 blocks from a living owner follow.
        if (target == null || target == this || !target.m_6084_() || target.m_213877_() || target.m_5833_()) {
            return false;
        }
        if (isFriendlySummon(target)) {
            return false;
        }

        LivingEntity owner = getSummonOwner();
        return owner != null && owner.m_6084_() && owner.m_20280_(target) <= TARGET_RANGE * TARGET_RANGE;
    }

    private void triggerAttackAnimation() {
        setAttacking(true);
        attackAnimationTicks = ATTACK_ANIMATION_TICKS;
    }

    @Nullable
    public LivingEntity getSummonOwner() {
        Entity owner = SummonManager.getOwner(this);
        return owner instanceof LivingEntity l ? l : null;
    }

    @Nullable
    private LivingEntity getEntitySummonOwner(Entity entity) {
        if (entity instanceof MiniPlaguebringerEntity mini) {
            return mini.getSummonOwner();
        }
        if (entity instanceof ViriliEntity virili) {
            return virili.getOwner();
        }
        if (entity instanceof BabyPlaguebringerEntity baby) {
            return baby.getOwner();
        }
        if (entity instanceof IMagicSummon) {
            Entity owner = SummonManager.getOwner(entity);
            return owner instanceof LivingEntity l ? l : null;
        }
        return null;
    }

    public boolean isFriendlySummon(@Nullable LivingEntity entity) {
        // Null yields false and self yields true.
        if (entity == null || entity == this) {
            return entity == this;
        }

        LivingEntity owner = getSummonOwner();
        // Without an owner, any recognised summon type is treated as friendly.
        if (owner == null) {
            return isSummonEntity(entity);
        }
        if (entity == owner || entity.m_20148_().equals(owner.m_20148_())) {
            return true;
        }
        // Alliance is checked in both directions because either side may be the one that declares
        // it.
        if (entity.m_7307_(owner) || owner.m_7307_(entity)) {
            return true;
        }

        LivingEntity targetOwner = getEntitySummonOwner(entity);
        if (targetOwner != null) {
            if (owner.m_20148_().equals(targetOwner.m_20148_())) {
                return true;
            }
            if (owner.m_7307_(targetOwner) || targetOwner.m_7307_(owner)) {
                return true;
            }
        } else if (isSummonEntity(entity)) {
            return true;
        }

        return false;
    }

    private boolean isSummonEntity(Entity entity) {
        return entity instanceof IMagicSummon
                || entity instanceof MiniPlaguebringerEntity
                || entity instanceof BabyPlaguebringerEntity
                || entity instanceof ViriliEntity;
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        Entity attacker = source.m_7639_();
        // Damage whose causing entity is friendly is refused entirely, so formation mates and the
        // owner cannot hurt it.
        if (attacker instanceof LivingEntity livingAttacker && isFriendlySummon(livingAttacker)) {
            return false;
        }
        return super.m_6469_(source, amount);
    }

    @Override
    public boolean m_6094_() {
        return false;
    }

    @Override
    protected void m_7324_(Entity entity) {
    }

    @Override
    protected void m_6138_() {
    }

    @Override
    public boolean m_5829_() {
        return false;
    }

    @Override
    public boolean m_6087_() {
        return true;
    }

    @Override
    public void m_7023_(Vec3 travelVector) {
        // The supplied travel input is ignored; the entity moves exactly by the velocity the
        // formation logic set this tick.
        this.m_6478_(MoverType.SELF, this.m_20184_());
    }

    @Override
    protected void m_7840_(double y, boolean onGround, BlockState state, BlockPos pos) {
    }

    @Override
    public boolean m_142535_(float fallDistance, float multiplier, DamageSource source) {
        return false;
    }

    @Override
    protected SoundEvent m_7515_() {
        // Returning no sound events keeps the summon silent for ambient, hurt and death cues.
        return null;
    }

    @Override
    protected SoundEvent m_7975_(DamageSource source) {
        return null;
    }

    @Override
    protected SoundEvent m_5592_() {
        return null;
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128405_("FormationIndex", getFormationIndex());
        tag.m_128405_("FormationCount", getFormationCount());
        tag.m_128350_("SpellPower", spellPower);
        tag.m_128405_("AttackCooldown", attackCooldown);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        // Loaded values are clamped the same way as live ones: count at least 1, and a negative
        // cooldown becomes 0.
        setFormation(tag.m_128451_("FormationIndex"), Math.max(1, tag.m_128451_("FormationCount")));
        spellPower = tag.m_128457_("SpellPower");
        attackCooldown = Math.max(0, tag.m_128451_("AttackCooldown"));
    }

    public float getSpellPower() {
        return spellPower;
    }

    public void setSpellPower(float spellPower) {
        // Negative spell power is clamped to 0, and missile damage floors still apply.
        this.spellPower = Math.max(0.0F, spellPower);
    }

    @Override
    public void onUnSummon() {
        this.m_146870_();
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // With a zero-tick transition, the controller switches clips immediately whenever the
        // synced attacking flag changes.
        controllers.add(new AnimationController<>(this, "Idle", 0, state -> {
            if (isAttacking()) {
                return state.setAndContinue(ATTACK_ANIMATION);
            }
            return state.setAndContinue(IDLE_ANIMATION);
        }));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }

    @Override
    public boolean m_6149_() {
        return false;
    }

    @Override
    public boolean m_6785_(double distanceToClosestPlayer) {
        return false;
    }

    @Override
    public boolean m_6779_(LivingEntity target) {
        // Custom validity is checked before the base rule, so the range and friendliness limits
        // always apply.
        return isValidTarget(target) && super.m_6779_(target);
    }

    @Override
    public boolean m_142066_() {
        return false;
    }

    @Override
    public boolean m_21525_() {
        return false;
    }

    @Override
    public void m_6710_(@Nullable LivingEntity target) {
        // Any invalid target is replaced with null, and the pending shot is dropped with it.
        if (target != null && !isValidTarget(target)) {
            super.m_6710_(null);
            pendingAttackTarget = null;
            return;
        }
        super.m_6710_(target);
    }

    @Override
    public void m_6667_(DamageSource source) {
        super.m_6667_(source);
    }

    private static class MiniPlaguebringerAttackGoal extends Goal {
        private final MiniPlaguebringerEntity plaguebringer;

        public MiniPlaguebringerAttackGoal(MiniPlaguebringerEntity plaguebringer) {
            this.plaguebringer = plaguebringer;
            // Only the look flag is claimed, so this goal never competes with movement, which is
            // driven by velocity instead.
            this.m_7021_(EnumSet.of(Goal.Flag.LOOK));
        }

        @Override
        public boolean m_8036_() {
            LivingEntity target = plaguebringer.m_5448_();
            return plaguebringer.isValidTarget(target) && plaguebringer.isTargetInAttackRange(target);
        }

        @Override
        public boolean m_8045_() {
            LivingEntity target = plaguebringer.m_5448_();
            return plaguebringer.isValidTarget(target) && plaguebringer.isTargetInAttackRange(target);
        }

        @Override
        public void m_8037_() {
            LivingEntity target = plaguebringer.m_5448_();
            if (!plaguebringer.isValidTarget(target)) {
                plaguebringer.m_6710_(null);
                return;
            }

            // The look control is pointed at the target every tick while the goal runs. The body
            // yaw, however, is set by the entity tick.
            plaguebringer.m_21563_().m_24960_(target, 180.0F, 180.0F);

            // performAttack checks the window again along with validity and range, so this
            // pre-check only avoids a redundant call.
            if (plaguebringer.canAttackNow()) {
                plaguebringer.performAttack(target);
            }
        }
    }

}
