/*
 * A homing missile projectile. On the server, each tick it counts its life, steers toward a living
 * target after a short delay, moves along its velocity, and on impact either bounces off a blocker
 * or deals direct damage followed by a blast whose damage falls off with distance. Damage and the
 * reflected flag are kept in synced entity data so client and server share them, while target and
 * life are plain fields kept by the server. The client tick only moves the missile along its
 * synced velocity and re-aims its rotation. Velocity is rescaled to length SPEED after every move
 * and turn, so only its direction ever changes.
 */
package net.dalsario.roacw.entity.projectile.mars_missile;

import java.util.List;

import javax.annotation.Nullable;

import net.dalsario.roacw.registeries.ROACWEntityRegistry;
import net.dalsario.roacw.registeries.ROACWSoundRegistry;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.projectile.AbstractHurtingProjectile;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.util.GeckoLibUtil;

public class MarsMissileEntity extends AbstractHurtingProjectile implements GeoEntity {
    /**
     * Synced keys whose defaults are registered in m_8097_, which must run before the getters and
     * setters below can read or write them.
     */
    private static final EntityDataAccessor<Float> DATA_MISSILE_DAMAGE =
            SynchedEntityData.m_135353_(MarsMissileEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Boolean> DATA_REFLECTED =
            SynchedEntityData.m_135353_(MarsMissileEntity.class, EntityDataSerializers.f_135035_);

    /**
     * Caps the homing turn so a full reversal takes at least 8 ticks (180 / 25 = 7.2).
     */
    private static final float MAX_TURN_DEGREES_PER_TICK = 25.0F;

    /**
     * Length of the velocity vector, and so the distance moved per tick, since the tick adds
     * velocity to position.
     */
    private static final double SPEED = 1.0D;

    /**
     * Server ticks before the missile is discarded unhit; at SPEED 1 this gives a reach of roughly
     * 200 blocks.
     */
    private static final int MAX_LIFETIME = 200;
    /**
     * Homing runs only once life exceeds 20, so the missile flies straight along its launch
     * direction for the first 20 ticks.
     */
    private static final int HOMING_DELAY_TICKS = 20;
    private static final float DEFAULT_DAMAGE = 10.0F;

    /**
     * The blast is centred on the missile. A bystander at distance d takes damage * 0.5 * (1 - d /
     * 4); with damage 10 at d = 2 that is 10 * 0.5 * 0.5 = 2.5.
     */
    private static final double EXPLOSION_RADIUS = 4.0D;
    private static final float EXPLOSION_DAMAGE_MULTIPLIER = 0.5F;

    /**
     * Offset along the trail's up axis; at 0 the trail is anchored at the missile position itself.
     */
    private static final double VISUAL_CENTER_HEIGHT = 0.0D;

    /**
     * Distances behind the missile at which each trail particle kind is placed, along the reversed
     * flight direction.
     */
    private static final double TRAIL_FLAME_BACK_DISTANCE = 1.08D;
    private static final double TRAIL_SMOKE_BACK_DISTANCE = 1.28D;
    private static final double TRAIL_SPARK_BACK_DISTANCE = 1.13D;

    private static final double TRAIL_FLAME_SPREAD = 0.035D;
    private static final double TRAIL_SMOKE_SPREAD = 0.060D;
    private static final double TRAIL_SPARK_SPREAD = 0.025D;

    private static final double TRAIL_FLAME_SPEED = 0.08D;
    private static final double TRAIL_SMOKE_SPEED = 0.035D;
    private static final double TRAIL_SPARK_SPEED = 0.12D;

    /**
     * Chance each tick that a spark particle is added to the trail.
     */
    private static final float ELECTRIC_SPARK_CHANCE = 0.22F;

    /**
     * Cleared when it stops being valid or when the missile is reflected. It is not written to the
     * saved tag, so a reloaded missile has no target.
     */
    @Nullable
    private LivingEntity target;
    /**
     * Counted only on the server, and saved so a reloaded missile keeps its remaining lifetime.
     */
    private int life;

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    public MarsMissileEntity(EntityType<? extends MarsMissileEntity> entityType, Level level) {
        super(entityType, level);
        this.f_19794_ = false;
    }

    public MarsMissileEntity(
            Level level,
            LivingEntity owner,
            LivingEntity target,
            float damage,
            Vec3 spawnPosition
    ) {
        this(level, owner, target, damage, spawnPosition, null);
    }

    /**
     * The launch direction is chosen in order: a non-zero initialDirection, else the vector to the
     * live target's mid-height, else owner.m_20154_(). A zero vector becomes +Z so that
     * normalizing never divides by zero.
     */
    public MarsMissileEntity(
            Level level,
            LivingEntity owner,
            LivingEntity target,
            float damage,
            Vec3 spawnPosition,
            @Nullable Vec3 initialDirection
    ) {
        this(ROACWEntityRegistry.MARS_MISSILE.get(), level);

        this.m_5602_(owner);
        this.target = target;
        this.m_6034_(spawnPosition.f_82479_, spawnPosition.f_82480_, spawnPosition.f_82481_);
        this.setMissileDamage(damage);
        this.setReflected(false);

        Vec3 direction;

        if (initialDirection != null && initialDirection.m_82556_() > 1.0E-8D) {
            direction = initialDirection;
        } else if (target != null && target.m_6084_()) {
            // Aims at half the target's height above its position, the same point homeTowards
            // steers to.
            Vec3 targetCenter = target.m_20182_().m_82520_(
                    0.0D,
                    target.m_20206_() * 0.5D,
                    0.0D
            );

            direction = targetCenter.m_82546_(spawnPosition);
        } else {
            direction = owner.m_20154_();
        }

        if (direction.m_82556_() < 1.0E-8D) {
            direction = new Vec3(0.0D, 0.0D, 1.0D);
        }

        // Normalizing then scaling makes the speed exactly SPEED whatever the length of the chosen
        // direction.
        this.m_20256_(direction.m_82541_().m_82490_(SPEED));
        this.updateRotationFromVelocity();
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(DATA_MISSILE_DAMAGE, DEFAULT_DAMAGE);
        this.f_19804_.m_135372_(DATA_REFLECTED, false);
    }

    public float getMissileDamage() {
        return this.f_19804_.m_135370_(DATA_MISSILE_DAMAGE);
    }

    public void setMissileDamage(float damage) {
        this.f_19804_.m_135381_(DATA_MISSILE_DAMAGE, damage);
    }

    public boolean isReflected() {
        return this.f_19804_.m_135370_(DATA_REFLECTED);
    }

    public void setReflected(boolean reflected) {
        this.f_19804_.m_135381_(DATA_REFLECTED, reflected);
    }

    @Override
    public void m_8119_() {
        // On the client, velocity is applied by this local move and the method returns early, so
        // life, homing, hit tests, impacts and trails all happen only on the server.
        this.m_20095_();
        super.m_6075_();

        if (this.m_9236_().f_46443_) {
            Vec3 clientVelocity = this.m_20184_();

            if (clientVelocity.m_82556_() > 1.0E-8D) {
                this.m_6478_(MoverType.SELF, clientVelocity);
                this.updateRotationFromVelocity();
            }

            return;
        }

        this.life++;

        if (this.life > MAX_LIFETIME) {
            this.m_146870_();
            return;
        }

        // A reflected missile never homes, and a missing or invalid target is dropped first so
        // homeTowards is only handed a live entity.
        if (!this.isReflected() && this.life > HOMING_DELAY_TICKS) {
            if (!this.isValidTarget(this.target)) {
                this.target = null;
            }

            if (this.target != null) {
                this.homeTowards(this.target);
            }
        }

        Vec3 velocity = this.m_20184_();

        // A stalled missile is set moving along +Z, so the hit test and the move below always have
        // a direction.
        if (velocity.m_82556_() < 1.0E-8D) {
            velocity = new Vec3(0.0D, 0.0D, 1.0D);
            this.m_20256_(velocity);
        }

        // Hit test along this tick's velocity, using m_5603_ as the entity filter.
        HitResult hitResult = ProjectileUtil.m_278158_(this, this::m_5603_);

        Vec3 nextPosition = this.m_20182_().m_82549_(velocity);

        // On a hit, the missile stops at the hit point instead of travelling the full step, so the
        // impact is placed where contact happened.
        if (hitResult.m_6662_() != HitResult.Type.MISS) {
            nextPosition = hitResult.m_82450_();
        }

        this.m_6034_(
                nextPosition.f_82479_,
                nextPosition.f_82480_,
                nextPosition.f_82481_
        );

        this.updateRotationFromVelocity();

        // Re-read and renormalized after the move, keeping the speed at SPEED even if velocity was
        // changed during this tick.
        velocity = this.m_20184_();
        if (velocity.m_82556_() > 1.0E-8D) {
            this.m_20256_(velocity.m_82541_().m_82490_(SPEED));
        }

        // Impact handling comes after the position update and skips the trail, since impacts can
        // discard the missile.
        if (hitResult.m_6662_() != HitResult.Type.MISS) {
            this.m_6532_(hitResult);
            return;
        }

        this.spawnTrailParticles();
    }

    /**
     * Turns velocity toward the target's mid-height by at most MAX_TURN_DEGREES_PER_TICK. For
     * example, a target 90 degrees off the current heading leaves the new heading 25 degrees
     * closer and 65 degrees still off. If the target is within 25 degrees, the missile snaps
     * straight onto it.
     */
    private void homeTowards(@Nullable LivingEntity targetEntity) {
        if (!this.isValidTarget(targetEntity)) {
            return;
        }

        Vec3 currentVelocity = this.m_20184_();

        if (currentVelocity.m_82556_() < 1.0E-8D) {
            return;
        }

        Vec3 targetCenter = targetEntity.m_20182_().m_82520_(
                0.0D,
                targetEntity.m_20206_() * 0.5D,
                0.0D
        );

        Vec3 toTarget = targetCenter.m_82546_(this.m_20182_());

        if (toTarget.m_82556_() < 1.0E-8D) {
            return;
        }

        Vec3 currentDirection = currentVelocity.m_82541_();
        Vec3 desiredDirection = toTarget.m_82541_();

        // Bounded to [-1, 1] before acos, since rounding on unit vectors can push the dot product
        // slightly past 1, which would make acos return NaN.
        double dot = Mth.m_14008_(currentDirection.m_82526_(desiredDirection), -1.0D, 1.0D);
        double angle = Math.acos(dot);

        double maxTurnRadians = Math.toRadians(MAX_TURN_DEGREES_PER_TICK);

        Vec3 newDirection;

        if (angle <= maxTurnRadians) {
            newDirection = desiredDirection;
        } else {
            Vec3 axis = currentDirection.m_82537_(desiredDirection);

            // The cross product is zero when the target is directly behind, with no single turning
            // axis, so the heading is kept; in practice homing never turns a missile pointing
            // exactly away.
            if (axis.m_82556_() < 1.0E-8D) {
                newDirection = currentDirection;
            } else {
                axis = axis.m_82541_();

                double cos = Math.cos(maxTurnRadians);
                double sin = Math.sin(maxTurnRadians);

                // Rodrigues rotation of the current direction by the max turn angle towards the target
                newDirection = currentDirection
                        .m_82490_(cos)
                        .m_82549_(axis.m_82537_(currentDirection).m_82490_(sin))
                        .m_82549_(axis.m_82490_(axis.m_82526_(currentDirection) * (1.0D - cos)))
                        .m_82541_();
            }
        }

        this.m_20256_(newDirection.m_82490_(SPEED));
    }

    /**
     * The owner is never a valid target, even if it was passed in as one.
     */
    private boolean isValidTarget(@Nullable LivingEntity entity) {
        return entity != null
                && entity.m_6084_()
                && !entity.m_213877_()
                && entity != this.m_19749_();
    }

    /**
     * Entity filter for the hit test. The owner is never hit, and non-living entities are never
     * hit. An unreflected missile can hit only its target, so with a null target it passes through
     * every living entity. A reflected one can hit any living entity except the owner.
     */
    @Override
    protected boolean m_5603_(Entity entity) {
        if (!super.m_5603_(entity)) {
            return false;
        }

        if (entity instanceof LivingEntity livingEntity) {
            if (livingEntity == this.m_19749_()) {
                return false;
            }

            if (!this.isReflected()) {
                return livingEntity == this.target;
            }

            return true;
        }

        return false;
    }

    @Override
    protected void m_6532_(HitResult result) {
        // An unreflected missile striking a living entity that passes the m_21254_ check and whose
        // m_21211_ item is Items.f_42740_ is bounced back and not discarded.
        if (result.m_6662_() == HitResult.Type.ENTITY
                && result instanceof EntityHitResult entityHitResult) {
            if (entityHitResult.m_82443_() instanceof LivingEntity livingEntity) {
                if (!this.isReflected()
                        && livingEntity.m_21254_()
                        && livingEntity.m_21211_().m_150930_(Items.f_42740_)) {
                    this.reflectFromShield(livingEntity);
                    return;
                }

                // Entities other than the target reach this point only in unusual cases, such as a
                // changed filter, and fall through to discard without damage.
                if (this.isReflected() || livingEntity == this.target) {
                    this.hitTarget(livingEntity);
                    return;
                }
            }
        }

        // Every other outcome, including a block hit, removes the missile with no damage and no
        // explosion.
        this.m_146870_();
    }

    /**
     * Mirrors the flight direction across the plane facing blocker.m_20154_() using r = d -
     * 2(d.n)n. Head-on, d = (0,0,-1) and n = (0,0,1) give d.n = -1 and r = (0,0,1), straight back.
     */
    private void reflectFromShield(LivingEntity blocker) {
        Vec3 incomingVelocity = this.m_20184_();

        if (incomingVelocity.m_82556_() < 1.0E-8D) {
            incomingVelocity = blocker.m_20154_().m_82490_(-1.0D);
        }

        incomingVelocity = incomingVelocity.m_82541_();

        Vec3 shieldFacing = blocker.m_20154_();

        if (shieldFacing.m_82556_() < 1.0E-8D) {
            shieldFacing = new Vec3(0.0D, 0.0D, 1.0D);
        }

        shieldFacing = shieldFacing.m_82541_();

        Vec3 reflectedDirection = incomingVelocity.m_82546_(
                shieldFacing.m_82490_(2.0D * incomingVelocity.m_82526_(shieldFacing))
        );

        // If the mirror result is zero, the missile is sent opposite to the blocker's facing
        // instead.
        if (reflectedDirection.m_82556_() < 1.0E-8D) {
            reflectedDirection = shieldFacing.m_82490_(-1.0D);
        }

        reflectedDirection = reflectedDirection.m_82541_();

        // Clearing the target and setting reflected turns homing off and lets the missile hit any
        // living entity except the owner.
        this.target = null;
        this.setReflected(true);
        this.m_20256_(reflectedDirection.m_82490_(SPEED));
        this.updateRotationFromVelocity();
    }

    /**
     * The full missile damage goes to the struck entity; the explosion then excludes it, so it is
     * not damaged twice.
     */
    private void hitTarget(LivingEntity directTarget) {
        directTarget.f_19802_ = 0;

        LivingEntity owner = this.m_19749_() instanceof LivingEntity livingOwner
                ? livingOwner
                : null;

        directTarget.m_6469_(
                this.m_269291_().m_269299_(this, owner),
                this.getMissileDamage()
        );

        this.explode(directTarget);
    }

    private void explode(LivingEntity directTarget) {
        if (this.m_9236_() instanceof ServerLevel serverLevel) {
            float explosionDamage = this.getMissileDamage() * EXPLOSION_DAMAGE_MULTIPLIER;

            LivingEntity owner = this.m_19749_() instanceof LivingEntity livingOwner
                    ? livingOwner
                    : null;

            // The search box is the missile's bounds grown by 4, so its corners reach farther than
            // the radius; the distance check below trims those corners.
            List<LivingEntity> nearbyEntities = serverLevel.m_6443_(
                    LivingEntity.class,
                    this.m_20191_().m_82400_(EXPLOSION_RADIUS),
                    entity -> entity.m_6084_()
                            && !entity.m_213877_()
                            && entity != owner
                            && entity != directTarget
            );

            for (LivingEntity nearby : nearbyEntities) {
                double distance = this.m_20270_(nearby);

                if (distance > EXPLOSION_RADIUS) {
                    continue;
                }

                float scale = (float) (1.0D - (distance / EXPLOSION_RADIUS));
                float damage = explosionDamage * scale;

                // Skips entities at exactly the radius, where the scale is 0.
                if (damage <= 0.0F) {
                    continue;
                }

                nearby.f_19802_ = 0;

                nearby.m_6469_(
                        this.m_269291_().m_269299_(this, owner),
                        damage
                );
            }

            // Picks one of three explosion sounds with equal chance.
            SoundEvent explosionSound = switch (this.f_19796_.m_188503_(3)) {
                case 0 -> ROACWSoundRegistry.MARS_MISSILE_EXPLOSION_1.get();
                case 1 -> ROACWSoundRegistry.MARS_MISSILE_EXPLOSION_2.get();
                default -> ROACWSoundRegistry.MARS_MISSILE_EXPLOSION_3.get();
            };

            serverLevel.m_6263_(
                    null,
                    this.m_20185_(),
                    this.m_20186_(),
                    this.m_20189_(),
                    explosionSound,
                    SoundSource.HOSTILE,
                    2.0F,
                    1.0F
            );

            serverLevel.m_8767_(
                    ParticleTypes.f_123813_,
                    this.m_20185_(),
                    this.m_20186_(),
                    this.m_20189_(),
                    1,
                    0.0D,
                    0.0D,
                    0.0D,
                    0.0D
            );

            serverLevel.m_8767_(
                    ParticleTypes.f_123762_,
                    this.m_20185_(),
                    this.m_20186_(),
                    this.m_20189_(),
                    12,
                    0.35D,
                    0.35D,
                    0.35D,
                    0.08D
            );

            // The missile is removed on both sides of the level check, so an impact always ends
            // it.
            this.m_146870_();
        } else {
            this.m_146870_();
        }
    }

    /**
     * Builds an orthonormal frame (forward, side, up) from the velocity and emits a flame and a
     * smoke particle each tick, plus an occasional spark. Each is placed behind the missile with a
     * small random offset and pushed backward.
     */
    private void spawnTrailParticles() {
        if (!(this.m_9236_() instanceof ServerLevel serverLevel)) {
            return;
        }

        Vec3 velocity = this.m_20184_();

        if (velocity.m_82556_() < 1.0E-8D) {
            return;
        }

        Vec3 forward = velocity.m_82541_();

        Vec3 up = new Vec3(0.0D, 1.0D, 0.0D);
        Vec3 side = forward.m_82537_(up);

        // Flying straight up or down makes the cross product with world up zero, so world +X
        // stands in as the side axis.
        if (side.m_82556_() < 1.0E-8D) {
            side = new Vec3(1.0D, 0.0D, 0.0D);
        } else {
            side = side.m_82541_();
        }

        // Recomputed so up is perpendicular to forward even when the missile climbs or dives.
        up = side.m_82537_(forward).m_82541_();

        Vec3 trailCenter = this.m_20182_().m_82549_(up.m_82490_(VISUAL_CENTER_HEIGHT));

        Vec3 flamePosition = trailCenter.m_82546_(forward.m_82490_(TRAIL_FLAME_BACK_DISTANCE));
        // Random jitter in [-spread/2, spread/2) on each cross axis, for example within plus or
        // minus 0.0175 for the flame.
        flamePosition = flamePosition.m_82549_(side.m_82490_((this.f_19796_.m_188500_() - 0.5D) * TRAIL_FLAME_SPREAD));
        flamePosition = flamePosition.m_82549_(up.m_82490_((this.f_19796_.m_188500_() - 0.5D) * TRAIL_FLAME_SPREAD));

        Vec3 flameSpeed = forward.m_82490_(-TRAIL_FLAME_SPEED);

        serverLevel.m_8767_(
                ParticleTypes.f_123744_,
                flamePosition.f_82479_,
                flamePosition.f_82480_,
                flamePosition.f_82481_,
                1,
                flameSpeed.f_82479_,
                flameSpeed.f_82480_,
                flameSpeed.f_82481_,
                0.0D
        );

        Vec3 smokePosition = trailCenter.m_82546_(forward.m_82490_(TRAIL_SMOKE_BACK_DISTANCE));
        smokePosition = smokePosition.m_82549_(side.m_82490_((this.f_19796_.m_188500_() - 0.5D) * TRAIL_SMOKE_SPREAD));
        smokePosition = smokePosition.m_82549_(up.m_82490_((this.f_19796_.m_188500_() - 0.5D) * TRAIL_SMOKE_SPREAD));

        Vec3 smokeSpeed = forward.m_82490_(-TRAIL_SMOKE_SPEED);

        serverLevel.m_8767_(
                ParticleTypes.f_123762_,
                smokePosition.f_82479_,
                smokePosition.f_82480_,
                smokePosition.f_82481_,
                1,
                smokeSpeed.f_82479_,
                smokeSpeed.f_82480_,
                smokeSpeed.f_82481_,
                0.0D
        );

        if (this.f_19796_.m_188501_() < ELECTRIC_SPARK_CHANCE) {
            Vec3 sparkPosition = trailCenter.m_82546_(forward.m_82490_(TRAIL_SPARK_BACK_DISTANCE));
            sparkPosition = sparkPosition.m_82549_(side.m_82490_((this.f_19796_.m_188500_() - 0.5D) * TRAIL_SPARK_SPREAD));
            sparkPosition = sparkPosition.m_82549_(up.m_82490_((this.f_19796_.m_188500_() - 0.5D) * TRAIL_SPARK_SPREAD));

            Vec3 sparkSpeed = forward.m_82490_(-TRAIL_SPARK_SPEED);

            serverLevel.m_8767_(
                    ParticleTypes.f_175830_,
                    sparkPosition.f_82479_,
                    sparkPosition.f_82480_,
                    sparkPosition.f_82481_,
                    1,
                    sparkSpeed.f_82479_,
                    sparkSpeed.f_82480_,
                    sparkSpeed.f_82481_,
                    0.0D
            );
        }
    }

    /**
     * Derives facing from velocity. Yaw is atan2(z, x) in degrees minus 90, and pitch is minus
     * atan2(y, horizontal length). Velocity (0,0,1) gives yaw 90 - 90 = 0 and pitch 0, while
     * (0,1,0) gives pitch -90.
     */
    private void updateRotationFromVelocity() {
        Vec3 velocity = this.m_20184_();

        if (velocity.m_82556_() < 1.0E-8D) {
            return;
        }

        double horizontalDistance = Math.sqrt(
                velocity.f_82479_ * velocity.f_82479_
                        + velocity.f_82481_ * velocity.f_82481_
        );

        float yRot = (float) (Mth.m_14136_(velocity.f_82481_, velocity.f_82479_) * (180.0D / Math.PI) - 90.0D);
        float xRot = (float) (-(Mth.m_14136_(velocity.f_82480_, horizontalDistance) * (180.0D / Math.PI)));

        this.m_146922_(yRot);
        this.m_146926_(xRot);
    }

    @Override
    protected float m_6884_() {
        return 1.0F;
    }

    @Override
    protected boolean m_5931_() {
        return false;
    }

    @Override
    public boolean m_6087_() {
        return false;
    }

    @Override
    public boolean m_6128_() {
        return true;
    }

    /**
     * Applies the given position and rotation at once, ignoring lerpSteps and teleport.
     */
    @Override
    public void m_6453_(
            double x,
            double y,
            double z,
            float yRot,
            float xRot,
            int lerpSteps,
            boolean teleport
    ) {
        this.m_6034_(x, y, z);
        this.m_146922_(yRot);
        this.m_146926_(xRot);
    }

    /**
     * Target is not written, which is why a reloaded missile cannot home.
     */
    @Override
    public void m_7380_(CompoundTag compound) {
        super.m_7380_(compound);
        compound.m_128350_("MissileDamage", this.getMissileDamage());
        compound.m_128379_("Reflected", this.isReflected());
        compound.m_128405_("Life", this.life);
    }

    @Override
    public void m_7378_(CompoundTag compound) {
        super.m_7378_(compound);
        this.setMissileDamage(compound.m_128457_("MissileDamage"));
        this.setReflected(compound.m_128471_("Reflected"));
        this.life = compound.m_128451_("Life");
    }

    /**
     * No animation controllers are registered.
     */
    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }
}
