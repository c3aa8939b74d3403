/*
 * Flies a spell missile that steers toward a living target at a fixed speed, damages it and
 * applies a plague effect. When the level flag checked at the top of the tick is set, the missile
 * only drifts along its velocity. Otherwise each tick counts life, drops invalid targets and
 * searches a widening box for a new target every fifth tick while it has none. It then turns the
 * velocity by a capped angle, moves, checks contact and collision, and spawns smoke. Targeting,
 * the collision filter and hits all share isValidTarget, which rejects the shooter, the summon
 * owner resolved by getSummonOwner, their allies and anything whose resolved owner is one of them.
 * Damage lives in synced entity data; target, life and bank angle are plain fields.
 */
package net.dalsario.roacw.entity.projectile.homing_plague_missile;

import io.redspace.ironsspellbooks.api.registry.SpellRegistry;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.capabilities.magic.SummonManager;
import io.redspace.ironsspellbooks.damage.DamageSources;
import io.redspace.ironsspellbooks.damage.SpellDamageSource;

import java.util.Comparator;
import java.util.List;

import javax.annotation.Nullable;

import net.dalsario.roacw.Utils;
import net.dalsario.roacw.entity.summon.baby_plaguebringer.BabyPlaguebringerEntity;
import net.dalsario.roacw.entity.summon.mini_plaguebringer.MiniPlaguebringerEntity;
import net.dalsario.roacw.entity.summon.virili.ViriliEntity;
import net.dalsario.roacw.registeries.ROACWEffectRegistry;
import net.dalsario.roacw.registeries.ROACWEntityRegistry;
import net.dalsario.roacw.registeries.ROACWSoundRegistry;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.projectile.AbstractHurtingProjectile;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.util.GeckoLibUtil;

public class HomingPlagueMissileEntity extends AbstractHurtingProjectile implements GeoEntity {
    /**
     * Damage is kept in synced entity data so both sides read one value; every write goes through
     * setMissileDamage, which clamps it at zero.
     */
    private static final EntityDataAccessor<Float> DATA_MISSILE_DAMAGE =
            SynchedEntityData.m_135353_(HomingPlagueMissileEntity.class, EntityDataSerializers.f_135029_);

    /**
     * Halves the damage passed to the spawning constructor, e.g. 8 becomes 4.
     */
    private static final float HOMING_DAMAGE_MULTIPLIER = 0.5f;
    /**
     * Caps how far homeTowards rotates the heading per tick: a 90-degree correction takes four
     * ticks (25, 50, 75, then the last 15 snaps straight to the target).
     */
    private static final float MAX_TURN_DEGREES_PER_TICK = 25.0f;
    /**
     * Velocity is rescaled to this length after each steering and movement step, so the missile's
     * speed stays constant.
     */
    private static final double SPEED = 1.25d;
    /**
     * Added to half the missile width to form the contact reach used after each move.
     */
    private static final double HIT_TOLERANCE = 0.3d;
    /**
     * The missile removes itself after 200 ticks even with a target; without a target it ends from
     * tick 100.
     */
    private static final int MAX_LIFETIME = 200;
    private static final int NO_TARGET_MAX_LIFE_TICKS = 100;

    /**
     * Search radius grows with life as min(32, 10 + life/20 * 6): at life 40 it is 22, and from
     * about life 74 it stays at 32.
     */
    private static final double REACQUIRE_BASE_RADIUS = 10.0d;
    private static final double REACQUIRE_GROWTH_PER_SECOND = 6.0d;
    private static final double REACQUIRE_MAX_RADIUS = 32.0d;
    private static final int REACQUIRE_INTERVAL = 5;

    /**
     * Bank limit in degrees, and the blend factor used each tick to ease bankAngle toward its new
     * value.
     */
    private static final float MAX_BANK_ANGLE = 18.0f;
    private static final float BANK_SMOOTHING = 0.2f;

    /**
     * Plague effect length in ticks, applied only on a hit that deals damage.
     */
    private static final int PLAGUE_DURATION = 200;

    private static final float DEFAULT_DAMAGE = 2.0f;

    /**
     * Smoke spawns a random 0.4 to 0.65 behind the missile, at most 0.09 to either side (half of
     * SMOKE_SPREAD), and 0.15 up.
     */
    private static final double SMOKE_MIN_BACK_DISTANCE = 0.4d;
    private static final double SMOKE_MAX_BACK_DISTANCE = 0.65d;
    private static final double SMOKE_SPREAD = 0.18d;

    /**
     * Not saved, so a reloaded missile starts without a target and must reacquire one.
     */
    private @Nullable LivingEntity target;
    /**
     * Saved as Life, so the lifetime limits carry over a reload.
     */
    private int life;
    /**
     * Roll toward the turn side, eased in homeTowards; not saved.
     */
    private float bankAngle;
    /**
     * Counts targetless ticks; a search runs each time it reaches REACQUIRE_INTERVAL, and it
     * resets to 0 whenever a target is held.
     */
    private int ticksSinceReacquire;
    /**
     * Supplies the damage source on hit; when it is null, a hit removes the missile without
     * dealing damage.
     */
    private @Nullable AbstractSpell summonSpell;

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    public HomingPlagueMissileEntity(EntityType<? extends HomingPlagueMissileEntity> entityType, Level level) {
        super(entityType, level);
        this.f_19794_ = false;
    }

    /**
     * Spawning constructor: aims from pos at the target's mid-height, or along +Z if the two
     * points coincide, and sets velocity and rotation from that direction. The shooter becomes the
     * projectile owner, from which getSummonOwner later finds who is credited with the damage.
     */
    public HomingPlagueMissileEntity(Level level, LivingEntity shooter, LivingEntity target, float damage, Vec3 pos, AbstractSpell summonSpell) {
        this(ROACWEntityRegistry.HOMING_PLAGUE_MISSILE.get(), level);
        m_5602_(shooter);
        this.target = target;
        this.summonSpell = summonSpell;
        this.m_6034_(pos.f_82479_, pos.f_82480_, pos.f_82481_);
        setMissileDamage(damage * HOMING_DAMAGE_MULTIPLIER);

        Vec3 direction = target.m_20182_().m_82520_(0, target.m_20206_() * 0.5, 0).m_82546_(pos);
        if (direction.m_82556_() < 1.0E-8) {
            direction = new Vec3(0, 0, 1);
        } else {
            direction = direction.m_82541_();
        }
        this.m_20256_(direction.m_82490_(SPEED));
        // Same formulas as updateRotationFromVelocity: heading +Z gives yaw 0, +X gives yaw -90,
        // and straight up gives pitch -90.
        float yaw = (float) (Mth.m_14136_(direction.f_82481_, direction.f_82479_) * (180.0 / Math.PI)) - 90.0f;
        float pitch = (float) -(Mth.m_14136_(direction.f_82480_, Math.sqrt(direction.f_82479_ * direction.f_82479_ + direction.f_82481_ * direction.f_82481_)) * (180.0 / Math.PI));
        this.m_146922_(yaw);
        this.m_146926_(pitch);
        // The second pair of rotation fields is copied from the rotation just set, so both pairs
        // start equal.
        this.f_19859_ = this.m_146908_();
        this.f_19860_ = this.m_146909_();
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        // The default of 2.0 holds until the spawning constructor or loaded data writes a damage
        // value.
        this.f_19804_.m_135372_(DATA_MISSILE_DAMAGE, DEFAULT_DAMAGE);
    }

    /**
     * Negative input is stored as 0.
     */
    private void setMissileDamage(float damage) {
        this.f_19804_.m_135381_(DATA_MISSILE_DAMAGE, Math.max(0.0f, damage));
    }

    public float getMissileDamage() {
        return this.f_19804_.m_135370_(DATA_MISSILE_DAMAGE);
    }

    public @Nullable AbstractSpell getSummonSpell() {
        return summonSpell;
    }

    public void setSummonSpell(@Nullable AbstractSpell summonSpell) {
        this.summonSpell = summonSpell;
    }

    @Override
    public void m_8119_() {
        // Only the base entity tick runs; movement and collision are handled manually below.
        this.m_20095_();
        super.m_6075_();

        // On this branch the missile only moves by its current velocity and re-derives rotation;
        // life, targeting, steering and hits run only when the flag is clear.
        if (this.m_9236_().f_46443_) {
            Vec3 velocity = this.m_20184_();
            if (velocity.m_82556_() > 1.0E-8) {
                this.m_6478_(MoverType.SELF, velocity);
                updateRotationFromVelocity();
            }
            return;
        }

        // life is incremented before the check, so the missile runs 200 full ticks and is removed
        // on the 201st.
        life++;
        if (life > MAX_LIFETIME) {
            this.m_146870_();
            return;
        }

        // A target that no longer passes isValidTarget is dropped here, so the reacquire branch
        // below can run in the same tick.
        if (!isValidTarget(target)) {
            target = null;
        }

        if (target == null) {
            ticksSinceReacquire++;
            // Once life reaches 100, a missile without a target is removed, even if it lost its
            // target only this tick.
            if (life >= NO_TARGET_MAX_LIFE_TICKS) {
                this.m_146870_();
                return;
            }
            // The box query runs only every fifth targetless tick, so the first search after
            // losing a target comes on the fifth tick.
            if (ticksSinceReacquire >= REACQUIRE_INTERVAL) {
                ticksSinceReacquire = 0;
                tryAcquireTarget();
            }
        } else {
            ticksSinceReacquire = 0;
        }

        // Without a target the missile keeps its heading, with its speed restored to SPEED (or
        // heading +Z if velocity is zero).
        if (target != null) {
            homeTowards(target);
        } else {
            Vec3 velocity = this.m_20184_();
            if (velocity.m_82556_() < 1.0E-8) {
                velocity = new Vec3(0, 0, SPEED);
            }
            this.m_20256_(velocity.m_82541_().m_82490_(SPEED));
        }

        Vec3 velocity = this.m_20184_();
        Vec3 nextPos = this.m_20182_().m_82549_(velocity);

        // Collision is traced along the velocity from the position before moving, with m_5603_ as
        // the entity filter, so among entities only valid living targets can register.
        HitResult hitResult = ProjectileUtil.m_278158_(this, this::m_5603_);
        if (hitResult.m_6662_() != HitResult.Type.MISS) {
            // On a hit the missile stops at the hit point instead of taking the full step.
            nextPos = hitResult.m_82450_();
        }
        this.m_6034_(nextPos.f_82479_, nextPos.f_82480_, nextPos.f_82481_);

        updateRotationFromVelocity();

        // Rescaled after moving so the next tick starts at exactly SPEED.
        velocity = this.m_20184_();
        if (velocity.m_82556_() > 1.0E-8) {
            this.m_20256_(velocity.m_82541_().m_82490_(SPEED));
        }

        // Contact is checked after moving and takes priority over the traced collision: for a
        // width of 0.5, reach is 0.25 + 0.3 = 0.55 around the target's box.
        double contactReach = this.m_20205_() * 0.5 + HIT_TOLERANCE;
        if (target != null && isValidTarget(target) && target.m_20191_().m_82400_(contactReach).m_82390_(this.m_20182_())) {
            hitTarget(target);
            return;
        }

        // Any other collision, including blocks and other valid entities, goes to the hit handler.
        if (hitResult.m_6662_() != HitResult.Type.MISS) {
            this.m_6532_(hitResult);
            return;
        }

        // Smoke is emitted only on ticks without a hit.
        spawnTrailParticles();
    }

    /**
     * Rotates the unit heading toward the target's mid-height by at most
     * MAX_TURN_DEGREES_PER_TICK, eases bankAngle, and sets velocity to the new heading at SPEED.
     * If the missile already sits at the aim point, velocity and bank are left unchanged.
     */
    private void homeTowards(LivingEntity target) {
        Vec3 currentVelocity = this.m_20184_();
        if (currentVelocity.m_82556_() < 1.0E-8) {
            currentVelocity = new Vec3(0, 0, SPEED);
        }
        Vec3 currentDirection = currentVelocity.m_82541_();

        Vec3 targetPosition = target.m_20182_().m_82520_(0, target.m_20206_() * 0.5, 0);
        Vec3 toTarget = targetPosition.m_82546_(this.m_20182_());
        if (toTarget.m_82556_() < 1.0E-8) {
            return;
        }
        Vec3 desiredDirection = toTarget.m_82541_();

        // The dot product is clamped to [-1, 1] because rounding can push it slightly outside, and
        // acos would then return NaN.
        double dot = Mth.m_14008_(currentDirection.m_82526_(desiredDirection), -1.0, 1.0);
        double angleRadians = Math.acos(dot);
        double maxTurnRadians = Math.toRadians(MAX_TURN_DEGREES_PER_TICK);

        // Turn towards the target by at most maxTurnRadians per tick (Rodrigues rotation about the cross axis)
        Vec3 newDirection;
        if (angleRadians <= maxTurnRadians) {
            newDirection = desiredDirection;
        } else {
            Vec3 axis = currentDirection.m_82537_(desiredDirection);
            // A near-zero cross product means the headings are parallel: the same direction keeps
            // the heading, while the opposite direction needs some perpendicular axis, taken from
            // world up or, for a vertical heading, world X.
            if (axis.m_82556_() < 1.0E-8) {
                if (currentDirection.m_82526_(desiredDirection) > 0.0) {
                    newDirection = currentDirection;
                } else {
                    axis = currentDirection.m_82537_(new Vec3(0, 1, 0));
                    if (axis.m_82556_() < 1.0E-8) {
                        axis = currentDirection.m_82537_(new Vec3(1, 0, 0));
                    }
                    axis = axis.m_82541_();
                    double cos = Math.cos(maxTurnRadians);
                    double sin = Math.sin(maxTurnRadians);
                    newDirection = currentDirection.m_82490_(cos)
                            .m_82549_(axis.m_82537_(currentDirection).m_82490_(sin))
                            .m_82549_(axis.m_82490_(axis.m_82526_(currentDirection) * (1.0 - cos)))
                            .m_82541_();
                }
            } else {
                axis = axis.m_82541_();
                double cos = Math.cos(maxTurnRadians);
                double sin = Math.sin(maxTurnRadians);
                newDirection = currentDirection.m_82490_(cos)
                        .m_82549_(axis.m_82537_(currentDirection).m_82490_(sin))
                        .m_82549_(axis.m_82490_(axis.m_82526_(currentDirection) * (1.0 - cos)))
                        .m_82541_();
            }
        }

        // Bank uses only the horizontal projections: the sign of the cross product's Y part picks
        // the roll side, and the size is the horizontal turn angle capped at 18. A 10-degree turn
        // gives ±10 and a 40-degree turn gives ±18; a vertical heading leaves targetBank at 0.
        Vec3 horizontalVelocity = new Vec3(currentDirection.f_82479_, 0, currentDirection.f_82481_);
        Vec3 horizontalDesired = new Vec3(desiredDirection.f_82479_, 0, desiredDirection.f_82481_);
        float targetBank = 0.0f;
        if (horizontalVelocity.m_82556_() > 1.0E-8 && horizontalDesired.m_82556_() > 1.0E-8) {
            horizontalVelocity = horizontalVelocity.m_82541_();
            horizontalDesired = horizontalDesired.m_82541_();
            double crossY = horizontalVelocity.f_82479_ * horizontalDesired.f_82481_ - horizontalVelocity.f_82481_ * horizontalDesired.f_82479_;
            double horizontalDot = Mth.m_14008_(horizontalVelocity.m_82526_(horizontalDesired), -1.0, 1.0);
            double horizontalAngle = Math.toDegrees(Math.acos(horizontalDot));
            targetBank = (float) (Math.signum(crossY) * Math.min(horizontalAngle, MAX_BANK_ANGLE));
        }
        // Eased rather than set: from 0 toward 18 with factor 0.2 gives 3.6, then 6.48 on the next
        // tick.
        this.bankAngle = Mth.m_14179_(BANK_SMOOTHING, this.bankAngle, targetBank);

        this.m_20256_(newDirection.m_82490_(SPEED));
    }

    /**
     * Zero velocity keeps the previous rotation rather than producing an undefined angle.
     */
    private void updateRotationFromVelocity() {
        Vec3 velocity = this.m_20184_();
        if (velocity.m_82556_() < 1.0E-8) {
            return;
        }
        velocity = velocity.m_82541_();

        float yaw = (float) (Mth.m_14136_(velocity.f_82481_, velocity.f_82479_) * (180.0 / Math.PI)) - 90.0f;
        float pitch = (float) -(Mth.m_14136_(velocity.f_82480_, Math.sqrt(velocity.f_82479_ * velocity.f_82479_ + velocity.f_82481_ * velocity.f_82481_)) * (180.0 / Math.PI));

        this.m_146922_(yaw);
        this.m_146926_(pitch);
    }

    /**
     * Collects valid living entities within the grown box, sorts them by this::m_20280_ and takes
     * the first; if none are found, target stays null until the next search.
     */
    private void tryAcquireTarget() {
        double radius = Math.min(REACQUIRE_MAX_RADIUS, REACQUIRE_BASE_RADIUS + (life / 20.0) * REACQUIRE_GROWTH_PER_SECOND);
        AABB searchBox = this.m_20191_().m_82400_(radius);
        List<LivingEntity> candidates = this.m_9236_().m_6443_(LivingEntity.class, searchBox, this::isValidTarget);
        if (candidates.isEmpty()) {
            return;
        }
        candidates.sort(Comparator.comparingDouble(this::m_20280_));
        this.target = candidates.get(0);
    }

    /**
     * Rejects, in order: null or entities failing the two liveness checks; the projectile owner
     * and summon owner themselves; anything allied with either owner or with the missile; and any
     * entity whose resolved summon owner is one of those owners or allied with them, so the
     * caster's own summons are skipped.
     */
    private boolean isValidTarget(@Nullable LivingEntity candidate) {
        if (candidate == null || !candidate.m_6084_() || candidate.m_5833_()) {
            return false;
        }
        Entity projectileOwner = this.m_19749_();
        if (candidate == projectileOwner) {
            return false;
        }
        LivingEntity summonOwner = this.getSummonOwner();
        if (candidate == summonOwner) {
            return false;
        }
        if (projectileOwner != null && areSameOrAllied(projectileOwner, candidate)) {
            return false;
        }
        if (summonOwner != null && areSameOrAllied(summonOwner, candidate)) {
            return false;
        }
        if (candidate.m_7307_(this) || this.m_7307_(candidate)) {
            return false;
        }

        Entity candidateOwner = getResolvedSummonOwner(candidate);
        if (candidateOwner != null) {
            if (candidateOwner == projectileOwner || candidateOwner == summonOwner) {
                return false;
            }
            if (summonOwner != null && areSameOrAllied(summonOwner, candidateOwner)) {
                return false;
            }
            if (projectileOwner != null && areSameOrAllied(projectileOwner, candidateOwner)) {
                return false;
            }
        }

        return true;
    }

    /**
     * Alliance is checked both ways, so a one-sided alliance is enough to exclude; null on either
     * side never counts as allied.
     */
    private static boolean areSameOrAllied(@Nullable Entity first, @Nullable Entity second) {
        if (first == null || second == null) {
            return false;
        }
        return first == second || first.m_7307_(second) || second.m_7307_(first);
    }

    /**
     * Virili, mini and baby plaguebringer owners are checked first, then the SummonManager owner. An
     * entity reported as its own owner counts as having no owner.
     */
    private @Nullable Entity getResolvedSummonOwner(Entity entity) {
        if (entity instanceof ViriliEntity viriliEntity) {
            LivingEntity viriliOwner = viriliEntity.getOwner();
            if (viriliOwner != null) {
                return viriliOwner;
            }
        }
        if (entity instanceof MiniPlaguebringerEntity miniPlaguebringer) {
            LivingEntity owner = miniPlaguebringer.getSummonOwner();
            if (owner != null) {
                return owner;
            }
        }
        // A baby plaguebringer's owner is returned directly, even when it is null, so
        // SummonManager is never asked about it.
        if (entity instanceof BabyPlaguebringerEntity baby) {
            return baby.getOwner();
        }
        Entity owner = SummonManager.getOwner(entity);
        if (owner != null && owner != entity) {
            return owner;
        }
        return null;
    }

    /**
     * Entity collision filter: non-living entities never stop the missile, and living ones must
     * pass both the base check and isValidTarget.
     */
    @Override
    protected boolean m_5603_(Entity entity) {
        if (!super.m_5603_(entity)) {
            return false;
        }
        if (entity instanceof LivingEntity livingEntity) {
            return isValidTarget(livingEntity);
        }
        return false;
    }

    /**
     * Only an entity hit on a living entity that is still valid deals damage; every other result,
     * including blocks, removes the missile without damage.
     */
    @Override
    protected void m_6532_(HitResult result) {
        if (result.m_6662_() == HitResult.Type.ENTITY && result instanceof EntityHitResult entityHitResult) {
            if (entityHitResult.m_82443_() instanceof LivingEntity livingEntity && isValidTarget(livingEntity)) {
                hitTarget(livingEntity);
                return;
            }
        }
        this.m_146870_();
    }

    /**
     * Deals the missile damage through the summon spell's damage source credited to the summon
     * owner, adds plague only if the damage applied, plays the explosion sound and removes the
     * missile. An invalid target only clears target and keeps the missile flying; a missing owner
     * or spell removes it silently with no damage.
     */
    private void hitTarget(LivingEntity target) {
        if (!isValidTarget(target)) {
            this.target = null;
            return;
        }

        LivingEntity summoner = this.getSummonOwner();
        if (summoner == null) {
            this.m_146870_();
            return;
        }

        AbstractSpell spell = getSummonSpell();
        if (spell == null) {
            this.m_146870_();
            return;
        }

        float damage = this.getMissileDamage();
        SpellDamageSource source = spell.getDamageSource(this, summoner);
        target.f_19802_ = 0;
        boolean damaged = DamageSources.applyDamage(target, damage, source);
        if (damaged) {
            // The amplifier scales with the summoner, and the summoner is passed as the effect's
            // source.
            int amplifier = Utils.getNatureScaledPlagueAmplifier(summoner);
            target.m_147207_(new MobEffectInstance(ROACWEffectRegistry.PLAGUE.get(), PLAGUE_DURATION, amplifier, false, true, true), summoner);
        }

        // The sound plays even when the damage was not applied.
        this.m_9236_().m_6263_(null, this.m_20185_(), this.m_20186_(), this.m_20189_(),
                ROACWSoundRegistry.HOMING_PLAGUE_MISSILE_EXPLOSION.get(), SoundSource.HOSTILE, 1.0f, 1.0f);

        this.m_146870_();
    }

    /**
     * Spawns one smoke particle per call behind the missile; the side vector is perpendicular to
     * the heading and world up, falling back to world X for a vertical heading.
     */
    private void spawnTrailParticles() {
        if (!(this.m_9236_() instanceof ServerLevel serverLevel)) {
            return;
        }
        Vec3 velocity = this.m_20184_();
        if (velocity.m_82556_() < 1.0E-8) {
            return;
        }
        Vec3 forward = velocity.m_82541_();
        Vec3 right = forward.m_82537_(new Vec3(0, 1, 0));
        if (right.m_82556_() < 1.0E-8) {
            right = new Vec3(1, 0, 0);
        } else {
            right = right.m_82541_();
        }
        // For example, a random value of 0.5 for both draws puts the smoke 0.525 behind with no
        // sideways offset.
        double smokeBackDistance = Mth.m_14139_(this.f_19796_.m_188500_(), SMOKE_MIN_BACK_DISTANCE, SMOKE_MAX_BACK_DISTANCE);
        double side = (this.f_19796_.m_188500_() - 0.5d) * SMOKE_SPREAD;
        Vec3 smokePosition = this.m_20182_()
                .m_82546_(forward.m_82490_(smokeBackDistance))
                .m_82549_(right.m_82490_(side))
                .m_82520_(0, 0.15d, 0);
        serverLevel.m_8767_(ParticleTypes.f_123762_, smokePosition.f_82479_, smokePosition.f_82480_, smokePosition.f_82481_, 1, 0, 0, 0, 0);
    }

    protected float m_6884_() {
        return 1.0f;
    }

    /**
     * No gravity: the path comes only from homing and the constant speed.
     */
    public double getGravity() {
        return 0;
    }

    protected boolean m_5931_() {
        return false;
    }

    public boolean m_6087_() {
        return false;
    }

    public boolean m_6128_() {
        return true;
    }

    /**
     * Resolves who is credited with damage: the Virili's owner if the shooter is a Virili that has
     * one, else the shooter's SummonManager owner when it is living, else null. A null result
     * makes hitTarget remove the missile without damage.
     */
    public @Nullable LivingEntity getSummonOwner() {
        Entity projectileOwner = this.m_19749_();
        if (projectileOwner == null) {
            return null;
        }
        if (projectileOwner instanceof ViriliEntity viriliEntity) {
            LivingEntity viriliOwner = viriliEntity.getOwner();
            if (viriliOwner != null) {
                return viriliOwner;
            }
        }
        Entity owner = SummonManager.getOwner(projectileOwner);
        if (owner instanceof LivingEntity livingEntity) {
            return livingEntity;
        }
        return null;
    }

    /**
     * Only damage, life and the spell id are written; target and bank angle are rebuilt after
     * loading.
     */
    @Override public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128350_("MissileDamage", getMissileDamage());
        tag.m_128405_("Life", life);
        if (summonSpell != null) {
            tag.m_128359_("SummonSpell", summonSpell.getSpellId());
        }
    }

    /**
     * Damage keeps the defined default when its key is absent, and the spell is looked up by its
     * saved id through SpellRegistry.
     */
    @Override public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        if (tag.m_128441_("MissileDamage")) {
            setMissileDamage(tag.m_128457_("MissileDamage"));
        }
        life = tag.m_128451_("Life");
        if (tag.m_128441_("SummonSpell")) {
            summonSpell = SpellRegistry.getSpell(tag.m_128461_("SummonSpell"));
        }
    }

    /**
     * Places the missile at the given position and rotation at once, with no stepping across later
     * calls.
     */
    public void m_6453_(double x, double y, double z, float yRot, float xRot, int lerpSteps, boolean teleport) {
        this.m_6034_(x, y, z);
        this.m_146922_(yRot);
        this.m_146926_(xRot);
    }

    @Override public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }

    @Override public void registerControllers(AnimatableManager.ControllerRegistrar controllerRegistrar) {}
}
