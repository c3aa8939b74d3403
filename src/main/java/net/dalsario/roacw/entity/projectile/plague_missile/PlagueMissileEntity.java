/*
 * Spell projectile fired by a mini plaguebringer. It flies straight at a fixed speed, turns its
 * yaw and pitch to follow its velocity, and leaves a smoke trail on the server. On its first hit
 * it damages the struck entity, then deals splash damage, plague and knockback to others nearby.
 * Damage needs both a spell and a summon owner; without either, the missile is removed on impact
 * and does nothing. Two similar friend checks, m_5603_ for collisions and shouldAffect for the
 * blast, both built from the spawner and its summon owner, decide what it can hit.
 */
package net.dalsario.roacw.entity.projectile.plague_missile;

import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.damage.DamageSources;

import java.util.List;

import javax.annotation.Nullable;

import net.dalsario.roacw.entity.summon.mini_plaguebringer.MiniPlaguebringerEntity;
import net.dalsario.roacw.particle.PlagueParticleHelper;
import net.dalsario.roacw.registeries.ROACWEffectRegistry;
import net.dalsario.roacw.registeries.ROACWSoundRegistry;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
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

public class PlagueMissileEntity extends AbstractHurtingProjectile implements GeoEntity {

    /**
     * Damage to the directly struck entity; the field below starts from it and can be replaced
     * with setDamage.
     */
    private static final float BASE_DAMAGE = 6F;
    /**
     * Damage to each other entity caught in the blast box.
     */
    private static final float BASE_SPLASH_DAMAGE = 3F;
    /**
     * Blocks per tick along the normalised launch direction.
     */
    private static final double LAUNCH_SPEED = 0.4D;
    /**
     * Used both to grow the splash box on every side and as the distance at which knockback falls
     * to zero.
     */
    private static final double EXPLOSION_RADIUS = 2.25D;
    /**
     * Ten seconds at 20 ticks per second.
     */
    private static final int PLAGUE_DURATION_TICKS = 10 * 20;
    private static final int PLAGUE_AMPLIFIER = 0;

    /**
     * Horizontal knockback scale at zero distance; applyKnockback scales it down with distance.
     */
    private static final double KNOCKBACK_STRENGTH = 0.65D;
    private static final double KNOCKBACK_VERTICAL = 0.5D;
    /**
     * Fixed upward push added to every knocked-back target, whatever its direction from the blast.
     */
    private static final double KNOCKBACK_LIFT = 0.15D;
    private static final int CLOUD_CLUSTER_COUNT = 3;
    private static final double CLOUD_SCATTER_RADIUS = 0.5D;
    private static final float MINI_CLOUD_RADIUS = 0.8F;
    private static final double MINI_CLOUD_HEIGHT = 0.7D;
    private static final int MINI_CLOUD_PARTICLES = 4;
    private static final int MINI_CLOUD_GREEN_PARTICLES = 5;
    private static final int MINI_CLOUD_RED_PARTICLES = 2;
    /**
     * The trail puff is placed a random distance between this and the next value behind the
     * missile.
     */
    private static final double SMOKE_MIN_BACK_DISTANCE = 0.4D;
    private static final double SMOKE_MAX_BACK_DISTANCE = 0.65D;
    private static final double SMOKE_SPREAD = 0.18D;

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    private float damage = BASE_DAMAGE;
    private float splashDamage = BASE_SPLASH_DAMAGE;
    private @Nullable AbstractSpell damageSpell;
    /**
     * Set on the first server-side impact, so a second call to the hit handler before removal
     * cannot detonate twice.
     */
    private boolean hasHit = false;

    /**
     * Excluded from hits and the blast, used with damageSpell to build the damage source, and
     * credited as the source of the plague effect.
     */
    @Nullable
    private LivingEntity summonOwner;

    public PlagueMissileEntity(EntityType<? extends AbstractHurtingProjectile> type, Level level) {
        super(type, level);
    }

    public PlagueMissileEntity(EntityType<? extends AbstractHurtingProjectile> type, Level level,
                               MiniPlaguebringerEntity spawner, @Nullable LivingEntity summonOwner,
                               Vec3 origin, Vec3 direction, AbstractSpell damageSpell) {
        // Starts at origin with zeros for the base class's three direction arguments, so all
        // motion comes from the velocity set below.
        super(type, origin.f_82479_, origin.f_82480_, origin.f_82481_, 0.0D, 0.0D, 0.0D, level);
        this.m_5602_(spawner);
        this.summonOwner = summonOwner;
        this.damageSpell = damageSpell;
        // A direction shorter than 0.001 (squared length at most 1e-6) cannot be normalised
        // safely, so the missile falls back to flying along +Z.
        Vec3 launchDirection = direction.m_82556_() > 1.0E-6D ? direction.m_82541_() : new Vec3(0, 0, 1);
        // Initial velocity is the unit direction times 0.4, for example (0, 0, 0.4) for the +Z
        // fallback.
        this.m_20256_(launchDirection.m_82490_(LAUNCH_SPEED));
        double horizontal = launchDirection.m_165924_();
        // Yaw and pitch in degrees, taken from the direction with the same formula that m_8119_
        // uses for each later move.
        float yaw = (float) (-Mth.m_14136_(launchDirection.f_82481_, launchDirection.f_82479_) * (180D / Math.PI)) + 90F;
        float pitch = (float) (-Mth.m_14136_(launchDirection.f_82480_, horizontal) * (180D / Math.PI));
        this.m_146922_(yaw);
        this.m_146926_(pitch);
        // Copies the angles into the same two fields that m_8119_ fills with the prior rotation
        // before turning, so both start equal to the launch rotation.
        this.f_19859_ = yaw;
        this.f_19860_ = pitch;
    }

    public void setDamage(float damage) {
        this.damage = damage;
    }

    public float getDamage() {
        return damage;
    }

    public void setSplashDamage(float splashDamage) {
        this.splashDamage = splashDamage;
    }

    public float getSplashDamage() {
        return splashDamage;
    }

    /**
     * Both the summon owner and the damage spell must be non-null at impact, or
     * getSpellDamageSource returns null and the missile deals no damage.
     */
    public void setSummonOwner(@Nullable LivingEntity summonOwner) {
        this.summonOwner = summonOwner;
    }

    public void setDamageSpell(@Nullable AbstractSpell spell) {
        this.damageSpell = spell;
    }

    @Nullable
    public AbstractSpell getDamageSpell() {
        return damageSpell;
    }

    @Nullable
    private DamageSource getSpellDamageSource() {
        // Null here makes the hit handler remove the missile without sound, damage or particles.
        if (damageSpell == null || summonOwner == null) {
            return null;
        }
        // The spell builds the source, with this missile as the first argument and the summon
        // owner as the second.
        return damageSpell.getDamageSource(this, summonOwner);
    }

    @Override
    public void m_8119_() {
        // m_5931_ always returns false in this class, so m_20095_ runs on every tick.
        if (!m_5931_()) {
            m_20095_();
        }
        // Calls the inherited m_6075_, not the parent's m_8119_; the collision, movement and
        // rotation steps below take the place of that parent tick.
        super.m_6075_();
        // As the hurting-projectile tick this one replaces, a missile that reaches unloaded
        // terrain is discarded.
        if (!m_9236_().f_46443_ && !m_9236_().m_46805_(m_20183_())) {
            m_146870_();
            return;
        }

        // Velocity is captured before the hit handler runs, so the move below uses this tick's
        // motion.
        Vec3 movement = m_20184_();
        // Collision along this tick's motion, filtered by m_5603_ so that owners and allies are
        // passed through.
        HitResult hit = ProjectileUtil.m_278158_(this, this::m_5603_);
        if (hit.m_6662_() != HitResult.Type.MISS) {
            m_6532_(hit);
            // After a server-side detonation the missile is removed, so it neither moves nor
            // leaves trail particles this tick.
            if (m_213877_()) {
                return;
            }
        }

        // Moves the whole velocity per tick; no drag or gravity is applied here.
        m_6034_(m_20185_() + movement.f_82479_, m_20186_() + movement.f_82480_, m_20189_() + movement.f_82481_);

        // Rotation only updates while moving; a near-zero vector has no usable direction.
        if (movement.m_82556_() > 1.0E-6D) {
            this.f_19859_ = this.m_146908_();
            this.f_19860_ = this.m_146909_();
            double horizontal = movement.m_165924_();
            float yaw = (float) (-Mth.m_14136_(movement.f_82481_, movement.f_82479_) * (180D / Math.PI)) + 90F;
            float pitch = (float) (-Mth.m_14136_(movement.f_82480_, horizontal) * (180D / Math.PI));
            this.m_146922_(yaw);
            this.m_146926_(pitch);
        }

        // m_6884_ returns 1.0, so the velocity is kept unchanged from tick to tick.
        m_20256_(movement.m_82490_(m_6884_()));
        if (m_9236_() instanceof ServerLevel serverLevel) {
            spawnTrailParticles(serverLevel);
        }
    }

    /**
     * Emits one smoke puff behind the missile each server tick. With random draws in 0..1, the
     * puff sits 0.4 to 0.65 blocks back, up to 0.09 to either side and 0.15 blocks up; a draw of
     * 0.5 for both gives 0.525 back and no side offset.
     */
    private void spawnTrailParticles(ServerLevel serverLevel) {
        Vec3 velocity = m_20184_();
        if (velocity.m_82556_() <= 1.0E-6D) return;

        Vec3 forward = velocity.m_82541_();
        Vec3 worldUp = new Vec3(0.0D, 1.0D, 0.0D);
        // A sideways axis from forward and world up; when forward is nearly vertical this vector
        // is near zero, so +X is used instead.
        Vec3 right = forward.m_82537_(worldUp);
        if (right.m_82556_() < 1.0E-6D) {
            right = new Vec3(1.0D, 0.0D, 0.0D);
        } else {
            right = right.m_82541_();
        }

        double smokeBackDistance = SMOKE_MIN_BACK_DISTANCE + f_19796_.m_188500_() * (SMOKE_MAX_BACK_DISTANCE - SMOKE_MIN_BACK_DISTANCE);
        double smokeSideOffset = (f_19796_.m_188500_() - 0.5D) * SMOKE_SPREAD;
        Vec3 smokePos = m_20182_()
                .m_82546_(forward.m_82490_(smokeBackDistance))
                .m_82549_(right.m_82490_(smokeSideOffset))
                .m_82520_(0.0D, 0.15D, 0.0D);
        serverLevel.m_8767_(ParticleTypes.f_123762_,
                smokePos.f_82479_, smokePos.f_82480_, smokePos.f_82481_,
                1, 0.02D, 0.02D, 0.02D, 0.015D);
    }
    /**
     * Applies the same velocity-to-rotation update as m_8119_, based on the current velocity.
     */
    private void updateRotationFromVelocity() {
        Vec3 motion = m_20184_();
        if (motion.m_82556_() <= 1.0E-6D) {
            return;
        }
        this.f_19859_ = this.m_146908_();
        this.f_19860_ = this.m_146909_();
        double horizontal = motion.m_165924_();
        float yaw = (float) (-Mth.m_14136_(motion.f_82481_, motion.f_82479_) * (180D / Math.PI)) + 90F;
        float pitch = (float) (-Mth.m_14136_(motion.f_82480_, horizontal) * (180D / Math.PI));
        this.m_146922_(yaw);
        this.m_146926_(pitch);
    }

    @Override
    protected boolean m_5931_() {
        return false;
    }

    @Override
    protected float m_6884_() {
        return 1.0f;
    }

    @Override
    protected boolean m_5603_(Entity target) {
        if (!super.m_5603_(target)) {
            return false;
        }
        if (target == m_19749_() || target == summonOwner) {
            return false;
        }
        if (target instanceof MiniPlaguebringerEntity mini) {
            if (m_19749_() instanceof MiniPlaguebringerEntity spawner && spawner.isFriendlySummon(mini)) {
                return false;
            }
        }
        if (m_19749_() instanceof MiniPlaguebringerEntity spawner) {
            LivingEntity ownerEntity = spawner.getSummonOwner();
            if (ownerEntity != null && ownerEntity.m_7307_(target)) {
                return false;
            }
        }
        return true;
    }

    @Override
    protected void m_6532_(HitResult result) {
        // The parent handler runs first. The guard below then keeps damage on the server and
        // limits it to a single detonation.
        super.m_6532_(result);
        if (hasHit || m_9236_().f_46443_) {
            return;
        }
        hasHit = true;

        // Stays null for block hits, so only the splash applies.
        Entity directHit = null;
        if (result instanceof EntityHitResult entityHit) {
            directHit = entityHit.m_82443_();
        }

        DamageSource source = getSpellDamageSource();
        if (source == null) {
            m_146870_();
            return;
        }

        m_9236_().m_6263_(null, m_20185_(), m_20186_(), m_20189_(),
                ROACWSoundRegistry.PLAGUE_MISSILE_EXPLOSION.get(), SoundSource.HOSTILE, 1.0F, 1.0F);
        // The direct target needs the same shouldAffect pass as the splash targets; plague is
        // applied only when applyDamage reports that damage landed.
        if (directHit instanceof LivingEntity living && shouldAffect(living)) {
            living.f_19802_ = 0;

            boolean damaged = DamageSources.applyDamage(living, damage, source);
            if (damaged) {
                applyPlague(living);
            }
        }

        // Splash runs after every detonation, even one on a block; directHit is passed so the
        // struck entity is not damaged a second time.
        applySplashDamage(directHit, source);
        spawnImpactParticles();
        // Removal makes m_8119_ return early at its m_213877_ check.
        m_146870_();
    }

    /**
     * The search area is the missile's box grown by 2.25 on every side, so a target near a box
     * corner can be more than 2.25 away. Such a target still takes damage and plague, but
     * applyKnockback computes zero strength for it. Only splash targets are knocked back.
     */
    private void applySplashDamage(@Nullable Entity directHit, DamageSource source) {
        AABB area = m_20191_().m_82400_(EXPLOSION_RADIUS);
        List<LivingEntity> entities = m_9236_().m_6443_(LivingEntity.class, area, this::shouldAffect);

        for (LivingEntity entity : entities) {
            if (entity == directHit) {
                continue;
            }
            entity.f_19802_ = 0;

            boolean damaged = DamageSources.applyDamage(entity, splashDamage, source);
            if (damaged) {
                applyPlague(entity);
                applyKnockback(entity);
            }
        }
    }

    private void applyPlague(LivingEntity entity) {
        // With a summon owner the effect is added with that owner as its source entity; otherwise
        // the one-argument add is used.
        LivingEntity effectOwner = summonOwner;
        MobEffectInstance plague = new MobEffectInstance(
                ROACWEffectRegistry.PLAGUE.get(),
                PLAGUE_DURATION_TICKS,
                PLAGUE_AMPLIFIER,
                false,
                false,
                true
        );
        if (effectOwner != null) {
            entity.m_147207_(plague, effectOwner);
        } else {
            entity.m_7292_(plague);
        }
    }

    /**
     * Knockback falls off linearly with distance from the missile. At distance 1.125, strength is
     * 0.5 and the horizontal factor is 0.325. A target level with the blast gets 0.325 sideways
     * plus the 0.15 lift; a climbing direction adds half the horizontal factor times its y part. A
     * target at 2.25 or more gets nothing.
     */
    private void applyKnockback(LivingEntity entity) {
        Vec3 offset = entity.m_20182_().m_82546_(m_20182_());
        double distance = offset.m_82553_();
        // A target at the blast point has no direction to push along, so it is skipped rather than
        // normalising a zero vector.
        if (distance <= 1.0E-3D) {
            return;
        }
        double strength = 1.0D - (distance / EXPLOSION_RADIUS);
        if (strength <= 0.0D) {
            return;
        }
        Vec3 direction = offset.m_82541_();
        double horizontalStrength = strength * KNOCKBACK_STRENGTH;
        entity.m_5997_(
                direction.f_82479_ * horizontalStrength,
                direction.f_82480_ * horizontalStrength * KNOCKBACK_VERTICAL + KNOCKBACK_LIFT,
                direction.f_82481_ * horizontalStrength
        );
        entity.f_19864_ = true;
    }

    /**
     * Three cloud bursts at random points within 0.5 blocks horizontally of the missile, all at
     * its height, created only on a server level.
     */
    private void spawnImpactParticles() {
        if (!(m_9236_() instanceof ServerLevel serverLevel)) {
            return;
        }
        for (int i = 0; i < CLOUD_CLUSTER_COUNT; i++) {
            double angle = f_19796_.m_188500_() * Math.PI * 2.0D;
            double radius = f_19796_.m_188500_() * CLOUD_SCATTER_RADIUS;
            double x = m_20185_() + Math.cos(angle) * radius;
            double z = m_20189_() + Math.sin(angle) * radius;
            PlagueParticleHelper.spawnCloudBurstServer(
                    serverLevel,
                    x,
                    m_20186_(),
                    z,
                    MINI_CLOUD_RADIUS,
                    MINI_CLOUD_HEIGHT,
                    MINI_CLOUD_PARTICLES,
                    MINI_CLOUD_GREEN_PARTICLES,
                    MINI_CLOUD_RED_PARTICLES
            );
        }
    }

    /**
     * Blast filter. It excludes the projectile owner and the summon owner. With a mini
     * plaguebringer spawner, it also excludes any entity the spawner counts as a friendly summon,
     * not just mini plaguebringers as in m_5603_, and any entity the spawner's summon owner's
     * m_7307_ accepts. For other living owners it falls back to that owner's own m_7307_ check.
     */
    private boolean shouldAffect(LivingEntity entity) {
        Entity projectileOwner = m_19749_();
        if (entity == projectileOwner || entity == summonOwner) {
            return false;
        }
        if (projectileOwner instanceof MiniPlaguebringerEntity spawner) {
            if (spawner.isFriendlySummon(entity)) {
                return false;
            }
            LivingEntity ownerEntity = spawner.getSummonOwner();
            if (ownerEntity != null && ownerEntity.m_7307_(entity)) {
                return false;
            }
            return true;
        }
        if (projectileOwner instanceof LivingEntity livingOwner && livingOwner.m_7307_(entity)) {
            return false;
        }
        return true;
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
     * No animation controllers are registered for the missile.
     */
    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllerRegistrar) {
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }
}
