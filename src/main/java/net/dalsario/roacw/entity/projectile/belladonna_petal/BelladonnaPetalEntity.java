/*
 * Implements a spell projectile that moves itself each update and hits once. Each update adds an
 * acceleration vector to its motion, scales the result by an inertia factor, and checks for hits
 * through ProjectileUtil and the Forge impact event. On its first hit against a living entity that
 * passes the alliance check, it deals spell damage and, if that damage lands, applies a mob
 * effect. It then emits particles and calls m_146870_. When summonOwner is set, it takes
 * precedence over m_19749_() both for damage credit and for deciding which allies are spared.
 */
package net.dalsario.roacw.entity.projectile.belladonna_petal;

import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.damage.DamageSources;
import io.redspace.ironsspellbooks.damage.SpellDamageSource;

import javax.annotation.Nullable;

import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.AbstractHurtingProjectile;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.ForgeEventFactory;

import org.joml.Vector3f;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.util.GeckoLibUtil;

public class BelladonnaPetalEntity extends AbstractHurtingProjectile implements GeoEntity {

    /**
     * Created once per instance, bound to this entity, and returned by getAnimatableInstanceCache.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    private static final DustParticleOptions BELLADONNA_DUST =
            new DustParticleOptions(new Vector3f(0.58F, 0.29F, 0.72F), 1.0F);
    private static final float BASE_DAMAGE = 5.0F;

    /**
     * Starts at BASE_DAMAGE, changes only through setDamage, and is read once when a hit deals
     * damage.
     */
    private float damage = BASE_DAMAGE;
    /**
     * Ensures the hit logic runs at most once per instance, even if m_6532_ is called again.
     */
    private boolean hasHit;
    /**
     * Separate from the entity passed to m_5602_; it is never targeted and is preferred as both
     * the damage credit and the alliance reference.
     */
    @Nullable private LivingEntity summonOwner;
    @Nullable private AbstractSpell damageSpell;

    /**
     * Leaves damageSpell and summonOwner null, so a qualifying hit reaches the damageSpell == null
     * branch and ends with m_146870_ without dealing damage.
     */
    public BelladonnaPetalEntity(EntityType<? extends AbstractHurtingProjectile> type, Level level) {
        super(type, level);
    }

    public BelladonnaPetalEntity(EntityType<? extends AbstractHurtingProjectile> type, Level level, LivingEntity spawner,
                                 @Nullable LivingEntity owner, Vec3 spawnPos, Vec3 direction,
                                 AbstractSpell damageSpell) {
        // The direction is passed as the super constructor's last three vector arguments and is
        // also set as the starting motion below.
        super(type, spawnPos.f_82479_, spawnPos.f_82480_, spawnPos.f_82481_,
                direction.f_82479_, direction.f_82480_, direction.f_82481_, level);
        m_5602_(spawner);
        this.summonOwner = owner;
        this.damageSpell = damageSpell;
        m_20256_(direction);
    }

    public void setDamage(float damage) {
        this.damage = damage;
    }

    @Nullable
    public AbstractSpell getDamageSpell() {
        return damageSpell;
    }

    @Override
    public void m_8119_() {
        Entity owner = m_19749_();
        // Runs only when f_46443_ is false; the return skips all movement for this update.
        if (!m_9236_().f_46443_ && ((owner != null && owner.m_213877_()) || !m_9236_().m_46805_(m_20183_()))) {
            m_146870_();
            return;
        }

        // Calls super.m_6075_ rather than super.m_8119_, so the movement below is done here
        // instead of by the parent's m_8119_.
        super.m_6075_();

        // m_5931_ always returns false in this class, so m_20254_ is never reached.
        if (m_5931_()) {
            m_20254_(1);
        }

        // Only non-MISS results that Forge's onProjectileImpact does not cancel (it returns true
        // when cancelled) are passed to m_6532_.
        HitResult hitResult = ProjectileUtil.m_278158_(this, this::m_5603_);
        if (hitResult.m_6662_() != HitResult.Type.MISS
                && !ForgeEventFactory.onProjectileImpact(this, hitResult)) {
            this.m_6532_(hitResult);
        }

        this.m_20101_();

        // The next position is computed from the motion before it is changed, so this update moves
        // by the old motion.
        Vec3 motion = this.m_20184_();
        double nextX = this.m_20185_() + motion.f_82479_;
        double nextY = this.m_20186_() + motion.f_82480_;
        double nextZ = this.m_20189_() + motion.f_82481_;
        ProjectileUtil.m_37284_(this, 0.2F);
        float inertia = this.m_6884_();
        // When m_20069_ is true, four particles spawn a quarter step behind the next position and
        // inertia falls from 0.92 to 0.8.
        if (this.m_20069_()) {
            for (int i = 0; i < 4; ++i) {
                this.m_9236_().m_7106_(ParticleTypes.f_123795_,
                        nextX - motion.f_82479_ * 0.25,
                        nextY - motion.f_82480_ * 0.25,
                        nextZ - motion.f_82481_ * 0.25,
                        motion.f_82479_, motion.f_82480_, motion.f_82481_);
            }
            inertia = 0.8F;
        }

        // Motion becomes (motion + acceleration) * inertia; for example, x motion 1.0 with
        // f_36813_ 0.1 and inertia 0.92 gives 1.012.
        this.m_20256_(motion.m_82520_(f_36813_, f_36814_, f_36815_).m_82490_(inertia));
        this.m_9236_().m_7106_(this.m_5967_(), nextX, nextY, nextZ, 0.0D, 0.0D, 0.0D);
        this.m_6034_(nextX, nextY, nextZ);
    }

    @Override
    protected boolean m_5931_() {
        return false;
    }

    @Override
    protected void m_6532_(HitResult result) {
        super.m_6532_(result);
        // The super call happens first, even on repeat calls or when f_46443_ is true; everything
        // after this line runs only once.
        if (hasHit || m_9236_().f_46443_) return;
        hasHit = true;

        Entity directHit = null;
        if (result instanceof EntityHitResult entityHit) {
            directHit = entityHit.m_82443_();
        }

        if (directHit instanceof LivingEntity living && shouldAffect(living)) {
            living.f_19802_ = 0;

            if (damageSpell == null) {
                m_146870_();
                return;
            }

            // Credit goes to summonOwner, otherwise to m_19749_() if it is living; with neither,
            // the method exits before the particle burst.
            LivingEntity spellOwner = summonOwner;
            if (spellOwner == null && m_19749_() instanceof LivingEntity livingOwner) {
                spellOwner = livingOwner;
            }
            if (spellOwner == null) {
                m_146870_();
                return;
            }

            SpellDamageSource source = damageSpell.getDamageSource(this, spellOwner);
            boolean damaged = DamageSources.applyDamage(living, damage, source);
            // The effect (100 ticks, amplifier 1) is applied only when applyDamage reports
            // success.
            if (damaged) {
                living.m_7292_(new MobEffectInstance(MobEffects.f_19614_,
                        100, 1));
            }
        }

        // This burst also follows non-living hits and filtered targets: 10 particles with a 0.2
        // spread and 0.01 speed.
        if (m_9236_() instanceof ServerLevel serverLevel) {
            serverLevel.m_8767_(ParticleTypes.f_175833_,
                    m_20185_(), m_20227_(0.5), m_20189_(),
                    10, 0.2, 0.2, 0.2, 0.01);
        }

        m_146870_();
    }

    private boolean shouldAffect(LivingEntity entity) {
        // With no alliance reference available, every entity other than the two excluded ones is
        // affected.
        if (entity == m_19749_() || entity == summonOwner) return false;
        LivingEntity allianceCheckEntity = summonOwner != null ? summonOwner
                : (m_19749_() instanceof LivingEntity livingOwner ? livingOwner : null);
        return allianceCheckEntity == null || !allianceCheckEntity.m_7307_(entity);
    }

    @Override
    protected float m_6884_() {
        // This value is used as the inertia factor during movement, except in the m_20069_ case.
        return 0.92F;
    }

    @Override
    protected ParticleOptions m_5967_() {
        // Spawned at the next position on every movement update.
        return ParticleTypes.f_175827_;
    }

    @Override
    public boolean m_6087_() {
        return false;
    }

    @Override
    public boolean m_6128_() {
        return true;
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }
}
