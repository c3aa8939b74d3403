/*
 * A flying summoned mob that fights for an owner identified by UUID, filters every target through
 * ownership and alliance checks, and launches fireballs, homing missiles, bee swarms and baby
 * summons. Missiles, bees and babies start at a model bone position: the client reports it to the
 * server on every even tick, and the server accepts a report only within m_20206_() blocks of its
 * own estimate and uses it for at most three ticks. Synced boolean flags drive a charge sequence:
 * start, then the loop after 17 ticks, then an ending phase cleared after 33 ticks. The animation
 * predicate picks a clip from those flags in a fixed priority order. Attack rotation can be locked
 * to a stored yaw and pitch, which is reapplied each tick and after incoming rotation updates.
 */
package net.dalsario.roacw.entity.summon.virili;

import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.capabilities.magic.SummonManager;

import java.util.UUID;

import javax.annotation.Nullable;

import net.dalsario.roacw.entity.projectile.homing_plague_missile.HomingPlagueMissileEntity;
import net.dalsario.roacw.entity.projectile.plague_bee.PlagueBeeEntity;
import net.dalsario.roacw.entity.summon.baby_plaguebringer.BabyPlaguebringerEntity;
import net.dalsario.roacw.entity.summon.mini_plaguebringer.MiniPlaguebringerEntity;
import net.dalsario.roacw.network.ModMessages;
import net.dalsario.roacw.network.bonespawn.PacketViriliMissileSpawnC2S;
import net.dalsario.roacw.registeries.ROACWEntityRegistry;
import net.dalsario.roacw.registeries.ROACWParticleRegistry;
import net.dalsario.roacw.registeries.ROACWSoundRegistry;
import net.dalsario.roacw.registeries.ROACWSpellRegistry;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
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
import net.minecraft.world.entity.ai.control.MoveControl;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.SmallFireball;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.PlayMessages;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * Implements GeoEntity, so GeckoLib animates it through registerControllers and the cache field.
 * Movement is handled by ImpulseFlightMoveControl, which the constructor installs.
 */
public class ViriliEntity extends PathfinderMob implements GeoEntity {

    /**
     * The strings must match animation keys in the model's GeckoLib animation file. thenLoop
     * repeats a clip and thenPlay plays it once, so the start, end and swarm clips stop on their
     * last frame.
     */
    private static final RawAnimation ANIM_IDLE = RawAnimation.begin().thenLoop("animation.Virili.idle");
    private static final RawAnimation ANIM_CHARGE_START = RawAnimation.begin().thenPlay("animation.Virili.ForwardChargeStart");
    private static final RawAnimation ANIM_CHARGE_LOOP = RawAnimation.begin().thenLoop("animation.Virili.ForwardChargeLoop");
    private static final RawAnimation ANIM_CHARGE_END = RawAnimation.begin().thenPlay("animation.Virili.ForwardChargeEnd");
    /**
     * Also returned by getBarrageAnimation, and shown while remote charging.
     */
    private static final RawAnimation ANIM_CHARGE = RawAnimation.begin().thenLoop("animation.Virili.Charge");
    private static final RawAnimation ANIM_SWARM = RawAnimation.begin().thenPlay("animation.Virili.Swarm");
    private static final RawAnimation ANIM_SWARM_IDLE = RawAnimation.begin().thenLoop("animation.Virili.SwarmIdle");

    // Missile spawn bone offset from the entity origin, in blocks (model units / 16).
    private static final double MISSILE_BONE_LOCAL_Y = 23.625D / 16.0D;
    /**
     * getMissileSpawnBoneOffset rotates these by pitch and yaw. At yaw 0 and pitch 0 the offset is
     * (0, 1.4765625, -0.3828125).
     */
    private static final double MISSILE_BONE_LOCAL_Z = -6.125D / 16.0D;
    /**
     * A volley places its three missiles at -0.5, 0 and +0.5 blocks along the entity's right
     * vector.
     */
    private static final double MISSILE_VOLLEY_SIDE_SPACING = 0.5D;
    /**
     * A report recorded at game time 100 is used through time 103; from 104 the computed bone
     * offset is used instead. The client sends a report every other tick, so a steady stream
     * always has a fresh one inside this window.
     */
    private static final long MISSILE_SPAWN_SYNC_MAX_STALENESS_TICKS = 3L;

    /**
     * The local boolean fields below are seen only by this side. These accessors carry state to
     * both sides, and the animation predicate reads them.
     */
    private static final EntityDataAccessor<Boolean> DATA_CHARGING =
            SynchedEntityData.m_135353_(ViriliEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Boolean> DATA_SHOW_CHARGE_ANIM =
            SynchedEntityData.m_135353_(ViriliEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Boolean> DATA_SHOW_CHARGE_END_ANIM =
            SynchedEntityData.m_135353_(ViriliEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Boolean> DATA_REMOTE_CHARGING =
            SynchedEntityData.m_135353_(ViriliEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Boolean> DATA_CHARGE_WINDUP =
            SynchedEntityData.m_135353_(ViriliEntity.class, EntityDataSerializers.f_135035_);
    /**
     * Mirrors attackRotationLocked. m_6453_ and m_6541_ read this value instead of the field,
     * because the field changes only through the setters on the side that calls them.
     */
    private static final EntityDataAccessor<Boolean> DATA_ATTACK_ROTATION_LOCKED =
            SynchedEntityData.m_135353_(ViriliEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Float> DATA_ATTACK_LOCKED_YAW =
            SynchedEntityData.m_135353_(ViriliEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Float> DATA_ATTACK_LOCKED_PITCH =
            SynchedEntityData.m_135353_(ViriliEntity.class, EntityDataSerializers.f_135029_);

    /**
     * Each entity has its own GeckoLib cache, returned from getAnimatableInstanceCache.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    /**
     * Null until the first report passes setServerMissileSpawnPosition. After that it keeps the
     * last accepted value, even once it is too stale to use.
     */
    @Nullable
    private Vec3 serverMissileSpawnPosition;
    /**
     * Current and previous client bone positions start equal, so interpolating before any update
     * returns that starting vector.
     */
    private Vec3 clientMissileSpawnPosition = Vec3.f_82478_;
    private Vec3 clientPreviousMissileSpawnPosition = Vec3.f_82478_;
    /**
     * Read only after a position has been accepted, and accepting a position also sets this tick.
     */
    private long serverMissileSpawnPositionTick = Long.MIN_VALUE;

    /**
     * May name a player or any other entity. getOwner tries the online players first and then the
     * level's entities.
     */
    @Nullable private UUID ownerUUID;
    private int formationIndex = 0;
    /**
     * Scales missile damage (2 × spellPower, so 1.5 gives 3) and is copied onto spawned bees and
     * babies.
     */
    private float spellPower = 1.0F;

    /**
     * While true, ImpulseFlightMoveControl zeroes velocity every time it runs.
     */
    private boolean flightControlLocked = false;
    /**
     * Set by m_7378_ and cleared by the first server-side m_8119_ call, which then runs
     * resumeAiAfterReload.
     */
    private boolean aiNeedsResume = false;
    private boolean attackRotationLocked = false;
    private float attackLockedYaw = 0f;
    private float attackLockedPitch = 0f;

    // Tick counters and durations of the non-looping charge start and charge end animations.
    private int chargeStartAnimationTicks = 0;
    /**
     * -1 means the end counter is idle. setChargeEnding(true) moves it to 0, and m_8119_ counts up
     * from there.
     */
    private int chargeEndAnimationTicks = -1;
    /**
     * After 17 counted ticks in the start phase, the loop flag is raised. After 33 ticks in the
     * end phase, the ending flag is cleared.
     */
    private static final int CHARGE_START_ANIMATION_TICKS = 17;
    private static final int CHARGE_END_ANIMATION_TICKS = 33;

    /**
     * The custom move control replaces the default one before the entity can move. Gravity is
     * switched off here, and m_8119_ switches it off again each time it runs.
     */
    public ViriliEntity(EntityType<? extends ViriliEntity> entityType, Level level) {
        super(entityType, level);
        this.f_21342_ = new ImpulseFlightMoveControl(this);
        this.m_20242_(true);
    }

    /**
     * Delegates to the main constructor using the type registered as VIRILI.
     */
    public ViriliEntity(PlayMessages.SpawnEntity spawnEntity, Level level) {
        this(ROACWEntityRegistry.VIRILI.get(), level);
    }

    /**
     * The f_22281_ value of 5.0 is what getAssaultChargeDamage reads back as the base charge
     * damage.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return Mob.m_21552_()
                .m_22268_(Attributes.f_22276_, 40.0D)
                .m_22268_(Attributes.f_22281_, 5.0D)
                .m_22268_(Attributes.f_22280_, 0.6D)
                .m_22268_(Attributes.f_22279_, 0.3D)
                .m_22268_(Attributes.f_22277_, 24.0D);
    }

    /**
     * Null updates are ignored. Otherwise the current value moves into the previous slot, so
     * interpolation always spans the last two accepted positions.
     */
    public void setClientMissileSpawnPosition(Vec3 position) {
        if (position == null) return;

        this.clientPreviousMissileSpawnPosition = this.clientMissileSpawnPosition;
        this.clientMissileSpawnPosition = position;
    }

    public Vec3 getClientMissileSpawnPosition() {
        return this.clientMissileSpawnPosition;
    }

    public Vec3 getPreviousClientMissileSpawnPosition() {
        return this.clientPreviousMissileSpawnPosition;
    }

    /**
     * A partialTick of 0 returns the previous position, 1 returns the current one, and 0.5 returns
     * the midpoint.
     */
    public Vec3 getInterpolatedClientMissileSpawnPosition(float partialTick) {
        return this.clientPreviousMissileSpawnPosition.m_165921_(this.clientMissileSpawnPosition, partialTick);
    }

    /**
     * Checks a client-reported bone position before the server stores it. Infinite and NaN
     * coordinates are dropped first, because they would poison the distance check below.
     */
    public void setServerMissileSpawnPosition(double worldX, double worldY, double worldZ) {
        if (!Double.isFinite(worldX) || !Double.isFinite(worldY) || !Double.isFinite(worldZ)) {
            return;
        }

        Vec3 position = new Vec3(worldX, worldY, worldZ);
        Vec3 expected = this.m_20182_().m_82549_(this.getMissileSpawnBoneOffset());
        // Example: if m_20206_() is 2 and the report lies 3 blocks from origin plus offset, it is
        // dropped, and the previously accepted value stays until it goes stale.
        if (position.m_82546_(expected).m_82553_() > this.m_20206_()) {
            return;
        }

        this.serverMissileSpawnPosition = position;
        // Stamps the report with the level's game time so resolveMissileSpawnPosition can measure
        // staleness.
        this.serverMissileSpawnPositionTick = this.m_9236_().m_46467_();
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(DATA_CHARGING, false);
        this.f_19804_.m_135372_(DATA_SHOW_CHARGE_ANIM, false);
        this.f_19804_.m_135372_(DATA_SHOW_CHARGE_END_ANIM, false);
        this.f_19804_.m_135372_(DATA_REMOTE_CHARGING, false);
        this.f_19804_.m_135372_(DATA_CHARGE_WINDUP, false);
        this.f_19804_.m_135372_(DATA_ATTACK_ROTATION_LOCKED, false);
        this.f_19804_.m_135372_(DATA_ATTACK_LOCKED_YAW, 0.0F);
        this.f_19804_.m_135372_(DATA_ATTACK_LOCKED_PITCH, 0.0F);
    }

    @Override
    protected void m_8099_() {
        // Goals with lower numbers take precedence, so the attack goal outranks owner hovering,
        // and hovering outranks looking at players.
        this.f_21345_.m_25352_(0, new ViriliAttackGoal(this));
        this.f_21345_.m_25352_(1, new ViriliOwnerHoverGoal(this));
        this.f_21345_.m_25352_(2, new LookAtPlayerGoal(this, Player.class, 16.0F));

        // Searches for living targets with a random interval of 10, requires sight but not reach,
        // and filters each candidate through isValidTarget.
        this.f_21346_.m_25352_(0, new NearestAttackableTargetGoal<>(
                this,
                LivingEntity.class,
                10,
                true,
                false,
                this::isValidTarget
        ));
    }

    /**
     * Decides whether a living entity may be targeted by this Virili.
     *
     * Rejects:
     * - the owner and anything allied with the owner
     * - other Virili and Mini-Plaguebringers with the same or an allied owner
     * - summons whose owner is this Virili, its owner or an ally of its owner
     */
    public boolean isValidTarget(@Nullable LivingEntity candidate) {
        // Null, self, and candidates failing any of the three state checks are never targets.
        if (candidate == null || candidate == this || !candidate.m_6084_() || candidate.m_5833_() || candidate.m_213877_()) {
            return false;
        }

        // getOwner returns null on the client and while the owner cannot be found, so the
        // owner-based checks below are skipped in those cases.
        LivingEntity owner = this.getOwner();

        // Never target the summon owner.
        if (candidate == owner) {
            return false;
        }

        // Never target entities allied with the owner.
        if (owner != null && areSameOrAllied(owner, candidate)) {
            return false;
        }

        // Other Virili with the same or an allied owner are not targets.
        if (candidate instanceof ViriliEntity otherVirili) {
            UUID otherOwnerUUID = otherVirili.getOwnerUUID();

            // Matching UUIDs protect sibling Virili even when the shared owner is not loaded and
            // getOwner returns null.
            if (this.ownerUUID != null && this.ownerUUID.equals(otherOwnerUUID)) {
                return false;
            }

            LivingEntity otherOwner = otherVirili.getOwner();
            if (owner != null && otherOwner != null && areSameOrAllied(owner, otherOwner)) {
                return false;
            }
        }

        // Mini-Plaguebringers with an allied owner are not targets.
        if (candidate instanceof MiniPlaguebringerEntity miniPlaguebringer) {
            LivingEntity otherOwner = miniPlaguebringer.getSummonOwner();
            if (owner != null && otherOwner != null && areSameOrAllied(owner, otherOwner)) {
                return false;
            }
        }

        // Resolve summon ownership, falling back to Iron's SummonManager.
        Entity candidateOwner = this.getResolvedSummonOwner(candidate);
        if (candidateOwner != null) {
            // Summons spawned by this Virili, or owned directly by its owner, are excluded even
            // when no alliance links them.
            if (candidateOwner == this || candidateOwner == owner) {
                return false;
            }

            if (owner != null && areSameOrAllied(owner, candidateOwner)) {
                return false;
            }
        }

        // Vanilla alliance check.
        if (candidate.m_7307_(this) || this.m_7307_(candidate)) {
            return false;
        }

        return true;
    }

    /**
     * Alliance is checked in both directions because one entity's m_7307_ may accept the other
     * while the reverse does not. Null on either side counts as not allied.
     */
    private static boolean areSameOrAllied(@Nullable Entity first, @Nullable Entity second) {
        if (first == null || second == null) return false;

        return first == second
                || first.m_7307_(second)
                || second.m_7307_(first);
    }

    /**
     * Resolves the owner of a summon-like entity, using the Virili,
     * Mini-Plaguebringer and Baby Plaguebringer owners first and Iron's SummonManager otherwise.
     * An entity that reports itself as its own owner counts as unowned.
     */
    @Nullable
    private Entity getResolvedSummonOwner(Entity entity) {
        Entity owner;

        // A Virili or Mini-Plaguebringer without an owner falls through to the SummonManager
        // lookup below.
        if (entity instanceof ViriliEntity virili) {
            owner = virili.getOwner();
            if (owner != null) {
                return owner;
            }
        }

        if (entity instanceof MiniPlaguebringerEntity miniPlaguebringer) {
            owner = miniPlaguebringer.getSummonOwner();
            if (owner != null) {
                return owner;
            }
        }

        // Baby Plaguebringers return their own owner lookup directly, even when it is null, so
        // SummonManager is never consulted for them.
        if (entity instanceof BabyPlaguebringerEntity baby) {
            return baby.getOwner();
        }

        owner = SummonManager.getOwner(entity);

        if (owner == null || owner == entity) {
            return null;
        }

        return owner;
    }

    public void playChargeSound() {
        this.playViriliSound(ROACWSoundRegistry.VIRILI_CHARGE.get());
    }

    public void playSummonSound() {
        this.playViriliSound(ROACWSoundRegistry.VIRILI_SUMMON.get());
    }

    /**
     * A random boolean picks one of the two phase sounds with equal odds.
     */
    public void playRandomPhaseSwitchSound() {
        SoundEvent sound = this.m_217043_().m_188499_()
                ? ROACWSoundRegistry.VIRILI_PHASE_1.get()
                : ROACWSoundRegistry.VIRILI_PHASE_2.get();
        this.playViriliSound(sound);
    }

    /**
     * Returns early on the client side. On the server, a null player argument sends the sound to
     * every nearby listener.
     */
    private void playViriliSound(SoundEvent sound) {
        if (this.m_9236_().f_46443_) return;

        this.m_9236_().m_6263_(
                null,
                this.m_20185_(),
                this.m_20186_(),
                this.m_20189_(),
                sound,
                SoundSource.HOSTILE,
                1.0F,
                1.0F
        );
    }

    /**
     * Aims from this entity's mid-height to the target's mid-height. A target 10 blocks due east
     * at equal height gives direction (1, 0, 0), which is passed to the fireball as its unit
     * heading.
     */
    public void fireRocketAt(LivingEntity target) {
        if (this.m_9236_().f_46443_ || !isValidTarget(target)) {
            return;
        }

        Vec3 origin = this.m_20182_().m_82520_(0.0D, this.m_20206_() * 0.5D, 0.0D);

        Vec3 targetPosition =
                target.m_20182_().m_82520_(0.0D, target.m_20206_() * 0.5D, 0.0D);

        Vec3 direction = targetPosition.m_82546_(origin).m_82541_();

        SmallFireball fireball = new SmallFireball(
                this.m_9236_(),
                origin.f_82479_,
                origin.f_82480_,
                origin.f_82481_,
                direction.f_82479_,
                direction.f_82480_,
                direction.f_82481_
        );

        fireball.m_5602_(this);
        this.m_9236_().m_7967_(fireball);
    }

    /**
     * Returns on the server side, so only the client sends. The packet carries this entity's id,
     * the bone position and the entity's own position.
     */
    private void tickClientMissileSpawnSync() {
        if (!this.m_9236_().f_46443_) return;

        // Sends the client bone position every other tick.
        if ((this.f_19797_ & 1) != 0) return;

        ModMessages.sendToServer(new PacketViriliMissileSpawnC2S(
                this.m_19879_(),
                this.clientMissileSpawnPosition.f_82479_,
                this.clientMissileSpawnPosition.f_82480_,
                this.clientMissileSpawnPosition.f_82481_,
                this.m_20185_(),
                this.m_20186_(),
                this.m_20189_()
        ));
    }

    /**
     * Estimates the bone offset on the server. The local Y and Z values are rotated by pitch
     * around the X axis, and then Z is rotated by yaw. No local X exists, so the offset always
     * lies in the facing plane.
     */
    private Vec3 getMissileSpawnBoneOffset() {
        double yawRadians = Math.toRadians(this.m_146908_());
        double pitchRadians = Math.toRadians(this.m_146909_());

        double cosPitch = Math.cos(pitchRadians);
        double sinPitch = Math.sin(pitchRadians);

        double localY = MISSILE_BONE_LOCAL_Y * cosPitch - MISSILE_BONE_LOCAL_Z * sinPitch;
        double localZ = MISSILE_BONE_LOCAL_Y * sinPitch + MISSILE_BONE_LOCAL_Z * cosPitch;

        double cosYaw = Math.cos(yawRadians);
        double sinYaw = Math.sin(yawRadians);

        // At yaw 90 and pitch 0, sinYaw is 1 and cosYaw is 0, so the offset becomes (0.3828125,
        // 1.4765625, 0).
        double worldX = -localZ * sinYaw;
        double worldZ = localZ * cosYaw;

        return new Vec3(worldX, localY, worldZ);
    }

    private Vec3 resolveMissileSpawnPosition() {
        // The synced bone position is preferred whenever it is recent enough
        if (this.serverMissileSpawnPosition != null) {
            // The staleness must be at least zero as well as at most three, so a recorded tick
            // later than the current game time is also rejected.
            long staleness = this.m_9236_().m_46467_() - this.serverMissileSpawnPositionTick;
            if (staleness >= 0L && staleness <= MISSILE_SPAWN_SYNC_MAX_STALENESS_TICKS) {
                return this.serverMissileSpawnPosition;
            }
        }

        return this.m_20182_().m_82549_(this.getMissileSpawnBoneOffset());
    }

    public void fireHomingPlagueMissileAt(LivingEntity target) {
        this.fireHomingPlagueMissileAt(target, 0.0D);
    }

    /**
     * Both the target check and the spawn run only on the server. The missile spawns at the
     * resolved bone position, shifted sideways by sideOffset blocks along the horizontal right
     * vector.
     */
    public void fireHomingPlagueMissileAt(LivingEntity target, double sideOffset) {
        if (this.m_9236_().f_46443_ || !isValidTarget(target)) {
            return;
        }

        Vec3 forward = this.m_20154_().m_82541_();
        // Rotates the horizontal part of the look vector a quarter turn. A look vector of (0, 0,
        // 1) gives right (-1, 0, 0).
        Vec3 right = new Vec3(-forward.f_82481_, 0.0D, forward.f_82479_);

        // Fallback if pitched straight up/down
        if (right.m_82556_() > 0.0001D) {
            right = right.m_82541_();
        } else {
            float yawRadians = this.m_146908_() * 0.017453292F;
            right = new Vec3(-Mth.m_14089_(yawRadians), 0.0D, -Mth.m_14031_(yawRadians)).m_82541_();
        }

        Vec3 spawnPosition = this.resolveMissileSpawnPosition();
        // Offsets within 0.0001 of zero are treated as centred and skip the addition.
        if (Math.abs(sideOffset) > 0.0001D) {
            spawnPosition = spawnPosition.m_82549_(right.m_82490_(sideOffset));
        }

        float damage = 2.0F * this.spellPower;

        HomingPlagueMissileEntity missile = new HomingPlagueMissileEntity(
                this.m_9236_(),
                this,
                target,
                damage,
                spawnPosition,
                ROACWSpellRegistry.SUMMON_VIRILI.get()
        );

        this.m_9236_().m_7967_(missile);
    }

    /**
     * The target is checked once up front, and each fireHomingPlagueMissileAt call checks it
     * again. All three missiles share the resolved bone position, shifted left, not at all, and
     * right.
     */
    public void fireHomingPlagueMissileVolley(LivingEntity target) {
        if (this.m_9236_().f_46443_ || !isValidTarget(target)) {
            return;
        }

        this.fireHomingPlagueMissileAt(target, -MISSILE_VOLLEY_SIDE_SPACING);
        this.fireHomingPlagueMissileAt(target, 0.0D);
        this.fireHomingPlagueMissileAt(target, MISSILE_VOLLEY_SIDE_SPACING);
    }

    /**
     * Spawns three bees at one point with spreadIndex 0, 1 and 2 and zero initial velocity. The
     * spread index is the only thing that differs between them.
     */
    public void spawnSwarmSupport(@Nullable LivingEntity target) {
        if (this.m_9236_().f_46443_ || !(this.m_9236_() instanceof ServerLevel serverLevel) || !isValidTarget(target)) {
            return;
        }

        Vec3 spawnPosition = this.resolveMissileSpawnPosition();
        boolean spawnedBee = false;

        for (int spreadIndex = 0; spreadIndex < 3; spreadIndex++) {
            PlagueBeeEntity bee = new PlagueBeeEntity(
                    ROACWEntityRegistry.PLAGUE_BEE.get(),
                    serverLevel,
                    this,
                    target,
                    spreadIndex
            );

            bee.m_6034_(spawnPosition.f_82479_, spawnPosition.f_82480_, spawnPosition.f_82481_);
            bee.m_20256_(Vec3.f_82478_);
            bee.setSpellPower(this.spellPower);

            if (serverLevel.m_7967_(bee)) {
                spawnedBee = true;
            }
        }

        // The summon sound plays only if at least one bee was actually added to the level. The
        // particle burst below is sent either way.
        if (spawnedBee) {
            this.playSummonSound();
        }

        // Sends 8 particles with spreads of 0.2, 0.25 and 0.2 and a speed of 0.02, centred on the
        // spawn point.
        serverLevel.m_8767_(
                ROACWParticleRegistry.PLAGUE_CLOUD.get(),
                spawnPosition.f_82479_,
                spawnPosition.f_82480_,
                spawnPosition.f_82481_,
                8,
                0.2D,
                0.25D,
                0.2D,
                0.02D
        );
    }

    public void spawnBabyPlaguebringer(@Nullable LivingEntity target) {
        if (this.m_9236_().f_46443_ || !(this.m_9236_() instanceof ServerLevel serverLevel) || !isValidTarget(target)) {
            return;
        }

        // Creating the entity can return null, in which case nothing is spawned and no sound
        // plays.
        BabyPlaguebringerEntity baby =
                ROACWEntityRegistry.BABY_PLAGUEBRINGER.get().m_20615_(serverLevel);

        if (baby == null) {
            return;
        }

        Vec3 spawnPosition = this.resolveMissileSpawnPosition();

        baby.m_7678_(
                spawnPosition.f_82479_,
                spawnPosition.f_82480_,
                spawnPosition.f_82481_,
                this.m_146908_(),
                0.0F
        );

        // The baby receives this Virili's owner UUID rather than this entity. Because
        // isValidTarget resolves a baby's owner first, the baby is then excluded as a target for
        // the same owner.
        baby.setOwnerUUID(this.ownerUUID);
        baby.setSpellPower(this.spellPower);

        // The target is set before the baby is added to the level
        baby.m_6710_(target);

        // If the level refuses the baby, the summon sound and particles are skipped.
        if (!serverLevel.m_7967_(baby)) {
            return;
        }

        this.playSummonSound();

        // Sends 20 particles centred half a block above the spawn point, spread more widely than
        // the bee swarm's.
        serverLevel.m_8767_(
                ROACWParticleRegistry.PLAGUE_CLOUD.get(),
                spawnPosition.f_82479_,
                spawnPosition.f_82480_ + 0.5D,
                spawnPosition.f_82481_,
                20,
                0.3D,
                0.4D,
                0.3D,
                0.02D
        );
    }

    @Override
    public void m_8119_() {
        // The post-reload resume runs before the superclass call, so the target it picks is in
        // place when the goals run this tick.
        if (!this.m_9236_().f_46443_ && this.aiNeedsResume) {
            this.resumeAiAfterReload();
        }

        super.m_8119_();
        this.m_20242_(true);
        this.m_183634_();

        // Runs after the superclass call, so any rotation changed during it is overwritten with
        // the locked angles.
        if (this.attackRotationLocked) {
            this.forceAttackRotation();
        }

        if (this.m_9236_().f_46443_) {
            this.tickClientMissileSpawnSync();
        }

        if (!this.m_9236_().f_46443_) {
            LivingEntity target = m_5448_();
            // Drops a target that has stopped passing isValidTarget, for example one that has
            // become allied with the owner.
            if (target != null && !isValidTarget(target)) {
                m_6710_(null);
            }

            // Main charge start.
            if (this.isCharging() && !this.isChargeAnimating() && !this.isChargeEnding()) {
                this.chargeStartAnimationTicks++;

                if (this.chargeStartAnimationTicks >= CHARGE_START_ANIMATION_TICKS) {
                    this.setChargeAnimating(true);
                    this.chargeStartAnimationTicks = 0;
                }
            }

            // Clear the ending state once the charge end animation has played.
            if (this.isChargeEnding()) {
                // Restarts counting if the ending flag is true while the counter is still -1.
                if (this.chargeEndAnimationTicks < 0) {
                    this.chargeEndAnimationTicks = 0;
                }

                this.chargeEndAnimationTicks++;

                if (this.chargeEndAnimationTicks >= CHARGE_END_ANIMATION_TICKS) {
                    this.setChargeEnding(false);
                    this.chargeEndAnimationTicks = -1;
                }
            }
        }
    }

    /**
     * Clears every transient state and the target. It then scans a box grown 24 blocks on each
     * side, so it searches a cube rather than a sphere, and keeps the valid candidate with the
     * smallest m_20280_ value. On a tie, the first one found is kept.
     */
    private void resumeAiAfterReload() {
        this.aiNeedsResume = false;
        this.resetTransientAiState();
        this.m_6710_(null);

        double range = 24.0D;
        AABB searchBox = this.m_20191_().m_82400_(range);

        LivingEntity bestTarget = null;
        double bestDistance = Double.MAX_VALUE;

        for (LivingEntity candidate : this.m_9236_().m_6443_(LivingEntity.class, searchBox, this::isValidTarget)) {
            double distance = this.m_20280_(candidate);
            if (distance < bestDistance) {
                bestDistance = distance;
                bestTarget = candidate;
            }
        }

        // this is just to kickstart it
        if (bestTarget != null) {
            this.m_6710_(bestTarget);
        }
    }

    /**
     * Writes both the local field and the synced copies. Unlocking leaves the stored yaw and pitch
     * unchanged, and locking applies the new angles at once.
     */
    public void setAttackRotationLocked(boolean locked, float yaw, float pitch) {
        this.attackRotationLocked = locked;
        this.f_19804_.m_135381_(DATA_ATTACK_ROTATION_LOCKED, locked);
        if (locked) {
            this.attackLockedYaw = yaw;
            this.attackLockedPitch = pitch;
            this.f_19804_.m_135381_(DATA_ATTACK_LOCKED_YAW, yaw);
            this.f_19804_.m_135381_(DATA_ATTACK_LOCKED_PITCH, pitch);
            forceAttackRotation();
        }
    }

    public void setAttackRotationLocked(boolean locked, float yaw) {
        this.setAttackRotationLocked(locked, yaw, 0f);
    }

    /**
     * Locking through this overload reuses whatever yaw and pitch were stored last.
     */
    public void setAttackRotationLocked(boolean locked) {
        this.attackRotationLocked = locked;
        this.f_19804_.m_135381_(DATA_ATTACK_ROTATION_LOCKED, locked);
        if (locked) forceAttackRotation();
    }

    public boolean isAttackRotationLocked() {
        return this.attackRotationLocked;
    }

    public float getAttackLockedYaw() {
        return this.attackLockedYaw;
    }

    public float getAttackLockedPitch() {
        return this.attackLockedPitch;
    }

    public void forceAttackRotation() {
        if (!this.attackRotationLocked) return;
        applyImmediateRotation(this.attackLockedYaw, this.attackLockedPitch);
    }

    /**
     * Writes the yaw into every yaw field the entity keeps, through the setters and directly into
     * the fields, and writes the pitch into both pitch fields. This leaves no field holding an
     * older angle.
     */
    public void applyImmediateRotation(float yaw, float pitch) {
        this.m_146922_(yaw);
        this.m_5616_(yaw);
        this.m_146926_(pitch);

        this.f_19859_ = yaw;
        this.f_20886_ = yaw;
        this.f_19860_ = pitch;

        this.f_20883_ = yaw;
        this.f_20884_ = yaw;
    }

    public void applyImmediateRotation(float yaw) {
        this.applyImmediateRotation(yaw, 0f);
    }

    @Override
    public void m_6453_(double x, double y, double z, float yRot, float xRot, int steps, boolean teleport) {
        // The superclass applies the incoming rotation first. The locked angles are then reapplied
        // from synced data, so the incoming rotation does not override the lock.
        super.m_6453_(x, y, z, yRot, xRot, steps, teleport);
        if (this.f_19804_.m_135370_(DATA_ATTACK_ROTATION_LOCKED)) {
            applyImmediateRotation(this.f_19804_.m_135370_(DATA_ATTACK_LOCKED_YAW), this.f_19804_.m_135370_(DATA_ATTACK_LOCKED_PITCH));
        }
    }

    @Override
    public void m_6541_(float yRot, int steps) {
        super.m_6541_(yRot, steps);
        if (this.f_19804_.m_135370_(DATA_ATTACK_ROTATION_LOCKED)) {
            applyImmediateRotation(this.f_19804_.m_135370_(DATA_ATTACK_LOCKED_YAW), this.f_19804_.m_135370_(DATA_ATTACK_LOCKED_PITCH));
        }
    }

    /**
     * Returns the entity to a neutral state: flight unlocked, rotation unlocked with the current
     * yaw stored, zero velocity, and all charge, remote-charge and windup flags cleared.
     */
    public void resetTransientAiState() {
        this.flightControlLocked = false;
        this.attackRotationLocked = false;
        this.attackLockedYaw = this.m_146908_();
        this.attackLockedPitch = 0f;
        if (this.f_19804_ != null) {
            this.f_19804_.m_135381_(DATA_ATTACK_ROTATION_LOCKED, false);
            this.f_19804_.m_135381_(DATA_ATTACK_LOCKED_YAW, this.m_146908_());
            this.f_19804_.m_135381_(DATA_ATTACK_LOCKED_PITCH, 0f);
        }
        this.m_20256_(Vec3.f_82478_);
        this.finishChargeAnimation();
        this.finishRemoteChargeAnimation();
        this.setChargeWindupActive(false);
    }

    public boolean isCharging() {
        return this.f_19804_.m_135370_(DATA_CHARGING);
    }

    /**
     * Clearing the flag also resets the start counter, so a later charge counts its 17 ticks from
     * zero.
     */
    public void setCharging(boolean charging) {
        this.f_19804_.m_135381_(DATA_CHARGING, charging);
        if (!charging) {
            this.chargeStartAnimationTicks = 0;
        }
    }

    public boolean isChargeAnimating() {
        return this.f_19804_.m_135370_(DATA_SHOW_CHARGE_ANIM);
    }

    public void setChargeAnimating(boolean active) {
        this.f_19804_.m_135381_(DATA_SHOW_CHARGE_ANIM, active);
        if (!active) {
            this.chargeStartAnimationTicks = 0;
        }
    }

    public boolean isChargeEnding() {
        return this.f_19804_.m_135370_(DATA_SHOW_CHARGE_END_ANIM);
    }

    /**
     * Setting the flag restarts the end counter at 0, and clearing it returns the counter to -1.
     */
    public void setChargeEnding(boolean active) {
        this.f_19804_.m_135381_(DATA_SHOW_CHARGE_END_ANIM, active);

        if (active) {
            this.chargeEndAnimationTicks = 0;
        } else {
            this.chargeEndAnimationTicks = -1;
        }
    }

    /**
     * Clears the end and loop flags before raising charging, so the start-phase counter in m_8119_
     * can begin.
     */
    public void beginChargeAnimation() {
        this.setChargeEnding(false);
        this.setChargeAnimating(false);
        this.chargeStartAnimationTicks = 0;
        this.setCharging(true);
    }

    /**
     * Drops charging and the loop before raising the ending flag. The predicate would still show
     * the end clip first, but m_8119_ then counts only the ending phase.
     */
    public void beginChargeEndAnimation() {
        this.setCharging(false);
        this.setChargeAnimating(false);
        this.chargeStartAnimationTicks = 0;
        this.setChargeEnding(true);
    }

    public void finishChargeAnimation() {
        this.setCharging(false);
        this.setChargeAnimating(false);
        this.setChargeEnding(false);
        this.chargeStartAnimationTicks = 0;
        this.chargeEndAnimationTicks = -1;
    }

    public boolean isRemoteCharging() {
        return this.f_19804_.m_135370_(DATA_REMOTE_CHARGING);
    }

    public void setRemoteCharging(boolean charging) {
        this.f_19804_.m_135381_(DATA_REMOTE_CHARGING, charging);
    }

    /**
     * Remote charging takes top priority in the predicate. Clearing the other charge flags also
     * stops both tick counters from advancing underneath it.
     */
    public void beginRemoteChargeAnimation() {
        this.setCharging(false);
        this.setChargeAnimating(false);
        this.setChargeEnding(false);
        this.setChargeWindupActive(false);
        this.setRemoteCharging(true);
    }

    public void finishRemoteChargeAnimation() {
        this.setRemoteCharging(false);
    }

    public void setChargeWindupActive(boolean active) {
        this.f_19804_.m_135381_(DATA_CHARGE_WINDUP, active);
    }

    public boolean isChargeWindupActive() {
        return this.f_19804_.m_135370_(DATA_CHARGE_WINDUP);
    }

    /**
     * Resolves only on a ServerLevel. It checks online players by UUID first, then any entity in
     * this level, and returns null for a non-living match.
     */
    @Nullable
    public LivingEntity getOwner() {
        if (this.ownerUUID != null && this.m_9236_() instanceof ServerLevel serverLevel) {
            Entity entity = serverLevel.m_7654_().m_6846_().m_11259_(this.ownerUUID);
            if (entity instanceof LivingEntity livingEntity) {
                return livingEntity;
            }

            entity = serverLevel.m_8791_(this.ownerUUID);
            return entity instanceof LivingEntity livingEntity ? livingEntity : null;
        }
        return null;
    }

    /**
     * Unlike getOwner, this looks only among online players, so a non-player owner yields null.
     */
    @Nullable
    public Player getViriliOwner() {
        if (this.ownerUUID != null && this.m_9236_() instanceof ServerLevel serverLevel) {
            return serverLevel.m_7654_().m_6846_().m_11259_(this.ownerUUID);
        }
        return null;
    }

    public void setOwnerUUID(@Nullable UUID uuid) {
        this.ownerUUID = uuid;
    }

    @Nullable
    public UUID getOwnerUUID() {
        return this.ownerUUID;
    }

    public int getFormationIndex() {
        return this.formationIndex;
    }

    public void setFormationIndex(int index) {
        this.formationIndex = index;
    }

    public float getSpellPower() {
        return this.spellPower;
    }

    public void setSpellPower(float spellPower) {
        this.spellPower = spellPower;
    }

    public RawAnimation getIdleAnimation() {
        return ANIM_IDLE;
    }

    public RawAnimation getChargeStartAnimation() {
        return ANIM_CHARGE_START;
    }

    public RawAnimation getChargeLoopAnimation() {
        return ANIM_CHARGE_LOOP;
    }

    public RawAnimation getChargeEndAnimation() {
        return ANIM_CHARGE_END;
    }

    public RawAnimation getChargeAnimation() {
        return ANIM_CHARGE;
    }

    public RawAnimation getBarrageAnimation() {
        return ANIM_CHARGE;
    }

    public RawAnimation getSwarmAnimation() {
        return ANIM_SWARM;
    }

    public RawAnimation getSwarmIdleAnimation() {
        return ANIM_SWARM_IDLE;
    }

    public float getAssaultChargeDamage() {
        return (float) this.m_21133_(Attributes.f_22281_);
    }

    /**
     * Resolves the DamageSource for the assault charge, attributed to the
     * owner when one is present.
     */
    public DamageSource getAssaultChargeDamageSource(AbstractSpell spell) {
        // Damage is attributed to the owner when one resolves. Otherwise this Virili alone is the
        // source.
        LivingEntity owner = this.getOwner();

        if (owner != null) {
            return spell.getDamageSource(this, owner);
        }

        return spell.getDamageSource(this);
    }

    public void setFlightControlLocked(boolean locked) {
        this.flightControlLocked = locked;
    }

    public boolean isFlightControlLocked() {
        return this.flightControlLocked;
    }

    /**
     * Always returns false and never calls the superclass.
     */
    @Override
    public boolean m_142535_(float fallDistance, float damageMultiplier, DamageSource damageSource) {
        return false;
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        // The owner key is written only when set. On load, its absence leaves ownerUUID unchanged.
        if (this.ownerUUID != null) tag.m_128362_("OwnerUUID", this.ownerUUID);
        tag.m_128405_("FormationIndex", this.formationIndex);
        tag.m_128350_("SpellPower", this.spellPower);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        if (tag.m_128403_("OwnerUUID")) this.ownerUUID = tag.m_128342_("OwnerUUID");
        // A tag lacking these keys yields 0 for both, so spellPower 0 gives missiles zero damage.
        this.formationIndex = tag.m_128451_("FormationIndex");
        this.spellPower = tag.m_128457_("SpellPower");

        // Charge and rotation state is not saved, so it is reset here. A new target is picked on
        // the next server-side m_8119_ call through resumeAiAfterReload.
        this.resetTransientAiState();
        this.m_6710_(null);
        this.aiNeedsResume = true;
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // One controller with a 3-tick transition plays every clip, so only one animation runs at
        // a time.
        controllers.add(new AnimationController<>(this, "attack_controller", 3, this::animationPredicate));
    }

    /**
     * Checks run from highest to lowest priority: remote charge, then charge end, then charge
     * loop, then charge start, then idle. The first flag that is set decides the clip.
     */
    private PlayState animationPredicate(AnimationState<ViriliEntity> state) {
        if (this.isRemoteCharging()) {
            state.getController().setAnimation(ANIM_CHARGE);
            return PlayState.CONTINUE;
        }

        // Ending animation must stay above continuous loop animations.
        if (this.isChargeEnding()) {
            state.getController().setAnimation(ANIM_CHARGE_END);
            return PlayState.CONTINUE;
        }

        if (this.isChargeAnimating()) {
            state.getController().setAnimation(ANIM_CHARGE_LOOP);
            return PlayState.CONTINUE;
        }

        if (this.isCharging()) {
            state.getController().setAnimation(ANIM_CHARGE_START);
            return PlayState.CONTINUE;
        }

        state.getController().setAnimation(ANIM_IDLE);
        return PlayState.CONTINUE;
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }

    /**
     * Flight without gravity that blends the current velocity toward the wanted point instead of
     * setting it outright.
     */
    private static class ImpulseFlightMoveControl extends MoveControl {
        private final ViriliEntity mob;

        private ImpulseFlightMoveControl(ViriliEntity mob) {
            super(mob);
            this.mob = mob;
        }

        @Override
        public void m_8126_() {
            // A locked flight control wins over any move request and holds the entity still.
            if (this.mob.isFlightControlLocked()) {
                this.mob.m_20256_(Vec3.f_82478_);
                return;
            }

            // Without a move request, velocity decays by 0.8 per call: 1.0 becomes 0.8, then 0.64.
            if (this.f_24981_ != MoveControl.Operation.MOVE_TO) {
                this.mob.m_20256_(this.mob.m_20184_().m_82490_(0.8D));
                return;
            }

            Vec3 wanted = new Vec3(this.f_24975_, this.f_24976_, this.f_24977_);
            Vec3 difference = wanted.m_82546_(this.mob.m_20182_());
            double distance = difference.m_82553_();

            // Within 0.05 blocks of the target point, the control switches to WAIT and stops dead,
            // so it never oscillates around the point.
            if (distance < 0.05D) {
                this.f_24981_ = MoveControl.Operation.WAIT;
                this.mob.m_20256_(Vec3.f_82478_);
                return;
            }

            Vec3 direction = difference.m_82541_();
            double speed = this.f_24978_;

            // Keeps 75% of the old velocity and adds a quarter of the speed toward the target.
            // Starting from rest at speed 0.3, this gives 0.075 and then 0.13125, approaching 0.3.
            Vec3 movement =
                    this.mob.m_20184_()
                            .m_82490_(0.75D)
                            .m_82549_(direction.m_82490_(speed * 0.25D));

            // Clamps the result so its length never exceeds speed. Squared lengths are compared to
            // avoid a square root.
            if (movement.m_82556_() > speed * speed) {
                movement = movement.m_82541_().m_82490_(speed);
            }

            this.mob.m_20256_(movement);
        }
    }
}
