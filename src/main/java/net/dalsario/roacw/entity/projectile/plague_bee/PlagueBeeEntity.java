/*
 * Flies a homing plague projectile that starts from its owner, fans out along a spread direction
 * for the first SPREAD_TICKS ticks, then steers toward a tracked target while speeding up to
 * MAX_SPEED, until it hits something or reaches MAX_LIFETIME ticks. The target travels as an
 * entity id in synced data, and the owner is held as a cached reference plus a UUID that is saved
 * and compared. Every hit test, target check and damage step runs through isFriendlyEntity, which
 * traces each entity back to the living owner behind it and spares anyone allied with that owner.
 * A hostile hit deals the stored damage, adds the plague effect credited to the owner and ends the
 * bee.
 */
package net.dalsario.roacw.entity.projectile.plague_bee;

import io.redspace.ironsspellbooks.capabilities.magic.SummonManager;
import io.redspace.ironsspellbooks.damage.DamageSources;
import io.redspace.ironsspellbooks.entity.mobs.IMagicSummon;

import java.util.UUID;

import javax.annotation.Nullable;

import net.dalsario.roacw.entity.summon.baby_plaguebringer.BabyPlaguebringerEntity;
import net.dalsario.roacw.entity.summon.mini_plaguebringer.MiniPlaguebringerEntity;
import net.dalsario.roacw.entity.summon.virili.ViriliEntity;
import net.dalsario.roacw.registeries.ROACWEffectRegistry;
import net.dalsario.roacw.registeries.ROACWSpellRegistry;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;
import software.bernie.geckolib.util.GeckoLibUtil;

public class PlagueBeeEntity extends Projectile implements GeoEntity {
    /**
     * Holds the target's entity id in synced data so both sides read the same target, with -1
     * standing for none as set in the defaults.
     */
    private static final EntityDataAccessor<Integer> DATA_TARGET_ID = SynchedEntityData.m_135353_(PlagueBeeEntity.class, EntityDataSerializers.f_135028_);

    /**
     * Speeds are distances per tick: spreading runs at a fixed 0.22, and homing then grows the
     * speed by 0.005 each tick up to 0.25, so a bee leaving the spread at 0.22 reaches 0.225, 0.23
     * and so on and is capped after six homing ticks.
     */
    private static final double INITIAL_SPEED = 0.15D;
    private static final double MAX_SPEED = 0.25D;
    private static final double ACCELERATION = 0.005D;
    private static final double HOMING_STRENGTH = 0.12D;
    private static final int SPREAD_TICKS = 10;
    private static final double SPREAD_SPEED = 0.22D;
    private static final double SPREAD_ANGLE = 25.0D;
    private static final int MAX_LIFETIME = 200;

    private static final float BASE_DAMAGE = 3.0F;
    private static final float SPELL_POWER_SCALE = 0.25F;
    private static final int PLAGUE_DURATION = 200;
    private static final int PLAGUE_AMPLIFIER = 0;

    private static final RawAnimation IDLE_ANIMATION =
            RawAnimation.begin().thenLoop("PlagueBeeIdle");

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    /**
     * 0, 1 or 2, picking the left, straight or right lane of the fan; 1 flies straight.
     */
    private int spreadIndex = 1;

    private float damage = BASE_DAMAGE;

    /**
     * Cached lookup of the owner; it can go stale, so getSummonOwner refreshes it from the UUID
     * below.
     */
    @Nullable
    private LivingEntity summonOwner;
    /**
     * The owner identity that is saved and compared when telling friends from foes.
     */
    @Nullable
    private UUID summonOwnerUUID;

    public PlagueBeeEntity(EntityType<PlagueBeeEntity> entityType, Level level) {
        super(entityType, level);
    }

    public PlagueBeeEntity(EntityType<PlagueBeeEntity> entityType, Level level, LivingEntity owner, LivingEntity target) {
        this(entityType, level, owner, target, 1);
    }

    /**
     * The order matters: spreadIndex is clamped (5 becomes 2, -1 becomes 0) and the position is
     * set before getSpreadDirection runs, because that method reads both the lane and the bee's
     * current position.
     */
    public PlagueBeeEntity(EntityType<PlagueBeeEntity> entityType, Level level, LivingEntity owner, LivingEntity target, int spreadIndex) {
        this(entityType, level);
        this.m_5602_(owner);
        this.setTarget(target);
        this.resolveSummonOwner(owner);
        this.spreadIndex = Mth.m_14045_(spreadIndex, 0, 2);

        this.m_6034_(owner.m_20185_(), owner.m_20188_() - 0.15D, owner.m_20189_());

        Vec3 spreadDirection = this.getSpreadDirection(target);
        this.m_20256_(spreadDirection.m_82490_(SPREAD_SPEED));
        this.updateRotationFromMovement(spreadDirection);
    }

    @Override
    protected void m_8097_() {
        this.f_19804_.m_135372_(DATA_TARGET_ID, -1);
    }

    public void setDamage(float damage) {
        this.damage = damage;
    }

    public float getDamage() {
        return this.damage;
    }

    /**
     * Replaces any value given to setDamage, as damage = 3 × spellPower × 0.25; spell power 4
     * gives 3.0 and spell power 1 gives 0.75.
     */
    public void setSpellPower(float spellPower) {
        this.damage = BASE_DAMAGE * spellPower * SPELL_POWER_SCALE;
    }

    public void setSummonOwner(@Nullable LivingEntity owner) {
        this.summonOwner = owner;
        this.summonOwnerUUID = owner == null ? null : owner.m_20148_();
    }

    /**
     * Tries the cached owner first, then on the server the UUID among players and then among all
     * entities in this level, and last re-derives the owner from the projectile owner, which can
     * overwrite the stored UUID; on the client only that last fallback is open.
     */
    @Nullable
    public LivingEntity getSummonOwner() {
        if (this.summonOwner != null && this.summonOwner.m_6084_()) {
            return this.summonOwner;
        }

        if (this.summonOwnerUUID != null && this.m_9236_() instanceof ServerLevel serverLevel) {
            Entity entity = serverLevel.m_7654_().m_6846_().m_11259_(this.summonOwnerUUID);
            if (entity instanceof LivingEntity livingEntity) {
                this.summonOwner = livingEntity;
                return livingEntity;
            }

            entity = serverLevel.m_8791_(this.summonOwnerUUID);
            if (entity instanceof LivingEntity livingEntity) {
                this.summonOwner = livingEntity;
                return livingEntity;
            }
        }

        Entity projectileOwner = this.m_19749_();
        if (projectileOwner != null) {
            this.resolveSummonOwner(projectileOwner);
            return this.summonOwner;
        }

        return null;
    }

    /**
     * Maps an entity to the living being in charge of it: the Virili's owner, else the owner
     * SummonManager records, else the entity itself if it is living; a non-living entity with no
     * owner clears both owner fields. A bee shot by a Virili owned by player P therefore records
     * P.
     */
    private void resolveSummonOwner(@Nullable Entity entity) {
        if (entity == null) {
            this.summonOwner = null;
            this.summonOwnerUUID = null;
            return;
        }

        if (entity instanceof ViriliEntity virili) {
            LivingEntity viriliOwner = virili.getOwner();
            if (viriliOwner != null) {
                this.setSummonOwner(viriliOwner);
                return;
            }
        }

        Entity managedOwner = SummonManager.getOwner(entity);
        if (managedOwner instanceof LivingEntity livingOwner) {
            this.setSummonOwner(livingOwner);
            return;
        }

        if (entity instanceof LivingEntity livingEntity) {
            this.setSummonOwner(livingEntity);
            return;
        }

        this.summonOwner = null;
        this.summonOwnerUUID = null;
    }

    /**
     * Stores only the numeric id, which is valid just for this session; that is why saving writes
     * the target's UUID instead.
     */
    public void setTarget(@Nullable LivingEntity target) {
        this.f_19804_.m_135381_(DATA_TARGET_ID, target == null ? -1 : target.m_19879_());
    }

    @Nullable
    public LivingEntity getTarget() {
        int targetId = this.f_19804_.m_135370_(DATA_TARGET_ID);
        if (targetId == -1) {
            return null;
        }
        // The id lookup can fail or hit a non-living entity, and either case reads as no target.
        Entity entity = this.m_9236_().m_6815_(targetId);
        return entity instanceof LivingEntity livingEntity ? livingEntity : null;
    }

    /**
     * Runs its checks in order, and the first match decides: null or self, the shooter, the owner,
     * entities whose owner has the same UUID, alliance with the owner checked from both sides,
     * entities whose owners are allied, and finally other bees compared by owner or by UUID. Two
     * bees from the same player's casts match at the UUID step, so they never hit each other.
     */
    private boolean isFriendlyEntity(@Nullable Entity entity) {
        if (entity == null || entity == this) {
            return true;
        }

        Entity projectileOwner = this.m_19749_();
        if (entity == projectileOwner) {
            return true;
        }

        LivingEntity owner = this.getSummonOwner();
        if (owner != null && entity == owner) {
            return true;
        }

        LivingEntity entitySummonOwner = this.getEntitySummonOwner(entity);
        if (this.summonOwnerUUID != null && entitySummonOwner != null && this.summonOwnerUUID.equals(entitySummonOwner.m_20148_())) {
            return true;
        }

        if (owner != null) {
            if (owner.m_7307_(entity)) {
                return true;
            }

            if (entity instanceof LivingEntity livingEntity && livingEntity.m_7307_(owner)) {
                return true;
            }

            if (entitySummonOwner != null && this.areOwnersAllied(owner, entitySummonOwner)) {
                return true;
            }
        }

        if (entity instanceof PlagueBeeEntity otherBee) {
            LivingEntity otherOwner = otherBee.getSummonOwner();
            if (owner != null && otherOwner != null) {
                return this.areOwnersAllied(owner, otherOwner);
            }
            return this.summonOwnerUUID != null && otherBee.summonOwnerUUID != null && this.summonOwnerUUID.equals(otherBee.summonOwnerUUID);
        }

        return false;
    }

    /**
     * Each known summon type has its own owner getter; any other IMagicSummon falls back to
     * SummonManager, and everything else has no owner.
     */
    @Nullable
    private LivingEntity getEntitySummonOwner(Entity entity) {
        if (entity instanceof PlagueBeeEntity bee) {
            return bee.getSummonOwner();
        }
        if (entity instanceof ViriliEntity virili) {
            return virili.getOwner();
        }
        if (entity instanceof BabyPlaguebringerEntity baby) {
            return baby.getOwner();
        }
        if (entity instanceof MiniPlaguebringerEntity mini) {
            return mini.getSummonOwner();
        }
        if (entity instanceof IMagicSummon) {
            Entity summonOwner = SummonManager.getOwner(entity);
            if (summonOwner instanceof LivingEntity livingOwner) {
                return livingOwner;
            }
        }
        return null;
    }

    private boolean areOwnersAllied(LivingEntity owner, LivingEntity otherOwner) {
        // The UUID check also matches two different references to the same being, such as a stale
        // cached owner and a fresh lookup.
        if (owner == otherOwner || owner.m_20148_().equals(otherOwner.m_20148_())) {
            return true;
        }

        return owner.m_7307_(otherOwner) || otherOwner.m_7307_(owner);
    }

    /**
     * A target must be living and pass the three state checks, and only then is friendliness
     * tested, because that is the most expensive step.
     */
    private boolean isValidTarget(@Nullable Entity entity) {
        if (!(entity instanceof LivingEntity livingEntity)) {
            return false;
        }
        if (!livingEntity.m_6084_() || livingEntity.m_213877_() || livingEntity.m_5833_()) {
            return false;
        }
        return !this.isFriendlyEntity(livingEntity);
    }

    /**
     * Aims at the target's m_146892_ point, or along +z when there is no live target, then drops
     * the vertical part and turns ±25° sideways with a ±0.08 tilt. For a target due +z, lane 2
     * gives (-0.423, 0.08, 0.906), which normalizes to about (-0.422, 0.080, 0.903), so the spread
     * flies nearly level even toward a target high above.
     */
    private Vec3 getSpreadDirection(@Nullable LivingEntity target) {
        Vec3 forward;
        if (target != null && target.m_6084_()) {
            forward = target.m_146892_().m_82546_(this.m_20182_());
        } else {
            forward = new Vec3(0.0D, 0.0D, 1.0D);
        }

        // Guards the normalization from a zero vector when the bee sits right at the aim point.
        if (forward.m_82556_() < 0.0001D) {
            forward = new Vec3(0.0D, 0.0D, 1.0D);
        }

        forward = forward.m_82541_();
        Vec3 flatForward = new Vec3(forward.f_82479_, 0.0D, forward.f_82481_);
        // A target straight above or below has no horizontal part, so it falls back to +z.
        if (flatForward.m_82556_() < 0.0001D) {
            flatForward = new Vec3(0.0D, 0.0D, 1.0D);
        }

        flatForward = flatForward.m_82541_();
        // flatForward turned a quarter turn in the horizontal plane; it gives the sideways axis of
        // the fan.
        Vec3 side = new Vec3(-flatForward.f_82481_, 0.0D, flatForward.f_82479_);

        // Index 0 fans out to one side, 2 to the other, 1 flies straight
        double angleDegrees;
        switch (this.spreadIndex) {
            case 0 -> angleDegrees = -SPREAD_ANGLE;
            case 2 -> angleDegrees = SPREAD_ANGLE;
            default -> angleDegrees = 0.0D;
        }

        // Converts degrees to radians.
        double angleRadians = angleDegrees * 0.01745329238474369D;
        Vec3 spreadDirection = flatForward.m_82490_(Math.cos(angleRadians)).m_82549_(side.m_82490_(Math.sin(angleRadians)));

        double verticalOffset = switch (this.spreadIndex) {
            case 0 -> 0.08D;
            case 2 -> -0.08D;
            default -> 0.0D;
        };

        spreadDirection = new Vec3(spreadDirection.f_82479_, spreadDirection.f_82480_ + verticalOffset, spreadDirection.f_82481_);
        return spreadDirection.m_82541_();
    }

    /**
     * Runs one flight step: it checks the lifetime, drops a target that has turned invalid, sets
     * the velocity for the current phase, turns the bee to match, and tests for a hit before
     * moving it by hand.
     */
    @Override
    public void m_8119_() {
        // Copies the current yaw and pitch into the previous-rotation fields before anything
        // changes them this tick.
        this.f_19859_ = this.m_146908_();
        this.f_19860_ = this.m_146909_();
        super.m_8119_();

        if (this.f_19797_ >= MAX_LIFETIME) {
            this.m_146870_();
            return;
        }

        LivingEntity target = this.getTarget();
        // A target that died or became friendly is dropped, and the bee then keeps its last
        // velocity without steering.
        if (target != null && !this.isValidTarget(target)) {
            this.setTarget(null);
            target = null;
        }

        Vec3 movement = this.m_20184_();

        // Ticks 0 through 10 recompute the spread direction each tick, so the fan follows a moving
        // target.
        if (this.f_19797_ <= SPREAD_TICKS) {
            Vec3 direction = this.getSpreadDirection(target);
            movement = direction.m_82490_(SPREAD_SPEED);
            this.m_20256_(movement);
        } else if (target != null && this.isValidTarget(target)) {
            Vec3 toTarget = target.m_146892_().m_82546_(this.m_20182_());
            if (toTarget.m_82556_() > 0.0001D) {
                Vec3 desiredDirection = toTarget.m_82541_();

                // A bee that has stopped restarts at INITIAL_SPEED along the direct line to the
                // target.
                if (movement.m_82556_() < 0.0001D) {
                    movement = desiredDirection.m_82490_(INITIAL_SPEED);
                } else {
                    Vec3 currentDirection = movement.m_82541_();
                    // Each tick turns the heading 12% of the way toward the target, so turns are
                    // gradual and a sharp dodge can make the bee miss.
                    Vec3 newDirection = currentDirection.m_165921_(desiredDirection, HOMING_STRENGTH).m_82541_();
                    double newSpeed = Math.min(movement.m_82553_() + ACCELERATION, MAX_SPEED);
                    movement = newDirection.m_82490_(newSpeed);
                }

                this.m_20256_(movement);
            }
        }

        // Re-read so rotation, hit test and movement all use the velocity after steering.
        movement = this.m_20184_();
        if (movement.m_82556_() > 0.0001D) {
            this.updateRotationFromMovement(movement);
        }

        // The hit test filters through m_5603_ below, so friendly entities in the path are passed
        // through, not struck.
        HitResult hitResult = ProjectileUtil.m_278158_(this, this::m_5603_);
        if (hitResult.m_6662_() != HitResult.Type.MISS) {
            this.m_6532_(hitResult);
            return;
        }

        // The position only advances when nothing was hit; a hit returns earlier without moving.
        this.m_6034_(this.m_20185_() + movement.f_82479_, this.m_20186_() + movement.f_82480_, this.m_20189_() + movement.f_82481_);
    }

    private void updateRotationFromMovement(Vec3 movement) {
        if (movement.m_82556_() < 0.0001D) {
            return;
        }

        double horizontalLength = Math.sqrt(movement.f_82479_ * movement.f_82479_ + movement.f_82481_ * movement.f_82481_);
        // Net yaw is the heading angle plus 90°: moving along +z gives atan2 of 90°, so 90 − 90 +
        // 180 = 180.
        float yaw = (float) (Mth.m_14136_(movement.f_82481_, movement.f_82479_) * 57.29577951308232D) - 90.0F + 180.0F;
        // Climbing gives a negative pitch, and the horizontal length makes pitch independent of
        // the heading.
        float pitch = (float) (-Mth.m_14136_(movement.f_82480_, horizontalLength) * 57.29577951308232D);

        this.m_146922_(yaw);
        this.m_146926_(pitch);
    }

    @Override
    protected boolean m_5603_(Entity entity) {
        // Rejects friends before the base check, so allies never register as hits.
        if (!this.isValidTarget(entity)) {
            return false;
        }
        return super.m_5603_(entity);
    }

    @Override
    protected void m_5790_(EntityHitResult hitResult) {
        super.m_5790_(hitResult);

        if (!(hitResult.m_82443_() instanceof LivingEntity target)) {
            return;
        }

        // Damage is dealt only on the server, and the target is checked again because allegiance
        // can change between the hit test and this point.
        if (this.m_9236_().f_46443_ || !this.isValidTarget(target)) {
            return;
        }

        LivingEntity owner = this.getSummonOwner();
        if (owner == null) {
            Entity projectileOwner = this.m_19749_();
            if (projectileOwner != null) {
                this.resolveSummonOwner(projectileOwner);
                owner = this.summonOwner;
            }
        }

        // Without a resolvable owner the bee ends without dealing damage, since the damage source
        // needs an owner to credit.
        if (owner == null || this.isFriendlyEntity(target)) {
            this.m_146870_();
            return;
        }

        // The SUMMON_VIRILI spell supplies the damage source, which names both the bee and its
        // owner.
        DamageSource damageSource = ROACWSpellRegistry.SUMMON_VIRILI.get().getDamageSource(this, owner);
        target.f_19802_ = 0;
        boolean damaged = DamageSources.applyDamage(target, this.damage, damageSource);

        // Plague is added only when damage landed: 200 ticks at amplifier 0, credited to the
        // owner.
        if (damaged) {
            target.m_147207_(new MobEffectInstance(
                    ROACWEffectRegistry.PLAGUE.get(),
                    PLAGUE_DURATION,
                    PLAGUE_AMPLIFIER,
                    false,
                    false,
                    true
            ), owner);
        }

        // The bee is spent after any enemy hit, whether or not the damage landed.
        this.m_146870_();
    }

    @Override
    protected void m_8060_(BlockHitResult hitResult) {
        super.m_8060_(hitResult);
        // A bee that flies into a block is spent, as it would otherwise hover stuck against it.
        this.m_146870_();
    }

    @Override
    protected void m_7380_(CompoundTag compoundTag) {
        super.m_7380_(compoundTag);

        // The target is stored by UUID: its entity id is not the same after a reload.
        LivingEntity target = this.getTarget();
        if (target != null) {
            compoundTag.m_128362_("TargetUUID", target.m_20148_());
        }
        // Damage is saved because it may hold a value scaled by spell power that could not be
        // rebuilt from BASE_DAMAGE.
        compoundTag.m_128405_("SpreadIndex", this.spreadIndex);
        compoundTag.m_128350_("Damage", this.damage);
        if (this.summonOwnerUUID != null) {
            compoundTag.m_128362_("SummonOwnerUUID", this.summonOwnerUUID);
        }
    }

    @Override
    protected void m_7378_(CompoundTag compoundTag) {
        super.m_7378_(compoundTag);

        // The target comes back only on the server and only if that entity is already loaded when
        // the data is read; otherwise the bee has no target.
        if (compoundTag.m_128403_("TargetUUID") && this.m_9236_() instanceof ServerLevel serverLevel
                && serverLevel.m_8791_(compoundTag.m_128342_("TargetUUID")) instanceof LivingEntity target) {
            this.setTarget(target);
        }

        if (compoundTag.m_128441_("SpreadIndex")) {
            // Clamped again so edited save data cannot select a lane outside 0 to 2.
            this.spreadIndex = Mth.m_14045_(compoundTag.m_128451_("SpreadIndex"), 0, 2);
        }

        if (compoundTag.m_128441_("Damage")) {
            this.damage = compoundTag.m_128457_("Damage");
        }

        // Clears any earlier reference, then looks up the owner in the same order getSummonOwner
        // uses; if the owner is not found, the UUID is kept so a later getSummonOwner call can
        // find it.
        this.summonOwner = null;
        if (compoundTag.m_128403_("SummonOwnerUUID")) {
            this.summonOwnerUUID = compoundTag.m_128342_("SummonOwnerUUID");
            if (this.m_9236_() instanceof ServerLevel serverLevel) {
                Entity entity = serverLevel.m_7654_().m_6846_().m_11259_(this.summonOwnerUUID);
                if (entity instanceof LivingEntity livingEntity) {
                    this.summonOwner = livingEntity;
                } else {
                    entity = serverLevel.m_8791_(this.summonOwnerUUID);
                    if (entity instanceof LivingEntity livingEntity) {
                        this.summonOwner = livingEntity;
                    }
                }
            }
        } else {
            this.summonOwnerUUID = null;
        }
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        // Uses the Forge spawn packet so the client can create this entity type.
        return NetworkHooks.getEntitySpawningPacket(this);
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // A single controller loops "PlagueBeeIdle" with a transition length of 0 and never stops
        // it.
        controllers.add(new AnimationController<>(this, "plague_bee_controller", 0, state -> {
            state.setAndContinue(IDLE_ANIMATION);
            return PlayState.CONTINUE;
        }));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }
}
