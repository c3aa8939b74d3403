/*
 * Drives a cannon entity that floats beside its owning player, picks targets around the owner and
 * attacks them with three animated melee moves. Each server tick it repositions itself from the
 * owner's body yaw and advances a four-state compression cycle in updateAnimationState. It then
 * either continues the running attack through tickAttack, or searches with findTarget and starts a
 * new attack once the state is SPINNING and the cooldown has expired. Owner, cannon state, current
 * attack and an attack sequence number travel as synched entity data, and the two GeckoLib
 * controllers read them on the client to choose animations. SPIN_360 deals damage by replaying its
 * keyframe tables and testing points along the blade, while the other attacks hit a rectangle
 * ahead of the cannon at fixed ticks.
 */
package net.dalsario.roacw.entity.armorset_summon.railgun_cannon;

import com.mojang.logging.LogUtils;

import io.redspace.ironsspellbooks.api.registry.AttributeRegistry;
import io.redspace.ironsspellbooks.registries.ParticleRegistry;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import javax.annotation.Nullable;

import net.acetheeldritchking.cataclysm_spellbooks.registries.CSAttributeRegistry;
import net.dalsario.roacw.registeries.ROACWEntityRegistry;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;
import net.minecraftforge.registries.ForgeRegistries;

import org.joml.Matrix4f;
import org.joml.Vector4f;
import org.slf4j.Logger;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * It extends Entity directly and implements GeoEntity, so its movement, combat and animation
 * choices are driven by hand in the methods below.
 */
public class RailgunCannonEntity extends Entity implements GeoEntity {
    /**
     * Offsets in blocks from the owner used by updateAttachmentPosition: 1.5 along the left
     * vector, 0.4 forward and 0.75 up. With body yaw 0 and the owner at (0, 64, 0), the cannon
     * sits at (1.5, 64.75, 0.4).
     */
    private static final double SIDE_OFFSET = 1.5D;
    private static final double HEIGHT_OFFSET = 0.75D;
    private static final double FORWARD_OFFSET = 0.4D;

    // Debug toggle for targeting/combat logs.
    // 把这里改成 false 即可关闭 important combat log。
    private static final boolean DEBUG_ATTACKS = true;
    private static final Logger DEBUG_LOG = LogUtils.getLogger();

    // ===== Targeting settings =====
    private static final double TARGET_SEARCH_RADIUS = 12.0D;
    /**
     * Base damage before getMeleeDamage scales it and each AttackType multiplies it. The 12-block
     * target search box is built around the owner, but ENGAGE_RANGE and all reach checks measure
     * from the cannon itself.
     */
    private static final float MELEE_DAMAGE = 15.0F;
    private static final int ATTACK_COOLDOWN = 10;
    private static final double ENGAGE_RANGE = 8.0D;

    // Subtracted from an attack's reach to get the distance at which it may start.
    private static final double ATTACK_START_MARGIN = 0.5D;

    /**
     * After this many LUNGE or SWIPE attacks, chooseAttack offers only SPIN_360 until one is
     * performed.
     */
    private static final int ATTACKS_BEFORE_SPIN = 4;
    /**
     * A target is in front of the owner only if it is ahead, at most 1.5 blocks to the side and
     * within 30 degrees of the facing, all at once.
     */
    private static final double FRONT_HALF_ANGLE_DEGREES = 30.0D;
    private static final double FRONT_MAX_SIDEWAYS = 1.5D;
    private static final double ATTACK_VERTICAL_REACH = 2.5D;

    // ===== 360 spin - visible slash contact settings =====
    private static final int SPIN_CONTACT_START_TICK = 15;
    /**
     * Inclusive attack-tick window, 15 to 26, in which tickSpinContact tests the blade; outside it
     * the spin deals no damage.
     */
    private static final int SPIN_CONTACT_END_TICK = 26;

    /**
     * The blade is a 3.41-block segment sampled at 11 points 0.341 apart, each hitting any box
     * within 0.9 blocks, re-sampled 4 times per tick so the sweep between ticks is covered.
     */
    private static final double CONTACT_RADIUS = 0.90D;
    private static final double CONTACT_LENGTH = 3.41D;
    private static final int CONTACT_LENGTH_SAMPLES = 11;
    private static final int CONTACT_SUBSTEPS = 4;
    /**
     * An entity hit on attack tick t is skipped until attackTicks - t reaches this value, so with
     * 1 it takes at most one spin hit per tick.
     */
    private static final int CONTACT_REHIT_TICKS = 1;
    private static final double CONTACT_SEARCH_RADIUS = 10.0D;
    private static final boolean CONTACT_KNOCKBACK = false;

    // Model-space path sign and blade center for the 360 slash.
    private static final double SPIN_PATH_X_SIGN = -1.0D;
    /**
     * Blade center in model units relative to the animated bone, rotated with the bone in
     * sampleSpinTransform; the sign above negates the tables' X column.
     */
    private static final double SPIN_CENTER_Y = 0.339D;
    private static final double SPIN_CENTER_Z = 0.266D;

    // Rendered model offsets relative to the owner.
    private static final double RENDER_SIDE_OFFSET = 2.1D;
    /**
     * Origin offsets used only by sampleSpinTransform; they differ from the attachment offsets, so
     * spin contact follows these values rather than the entity position, with an extra 12-degree
     * yaw turn.
     */
    private static final double RENDER_FORWARD_OFFSET = 0.4D;
    private static final double RENDER_HEIGHT_OFFSET = 0.95D;
    private static final double RENDER_INWARD_ANGLE = 12.0D;

    /**
     * Rows of { time, x, y, z } read by sampleKeyframe. Time is in attack ticks: the last row,
     * 40.834, equals SPIN_360's 2.0417 seconds times 20. The x, y, z columns are in model units
     * that sampleSpinTransform divides by 16.
     */
    private static final double[][] SPIN_360_POSITION = {
            { 0.0, 0.0, 0.0, 0.0 },
            { 0.834, -0.31014, -1.82506, 0.75329 },
            { 1.666, -0.80545, -2.98361, 2.13734 },
            { 2.5, -1.28854, -3.61974, 3.73818 },
            { 3.334, -1.69504, -3.8329, 5.42398 },
            { 4.166, -1.98799, -3.69671, 7.1288 },
            { 5.0, -2.13832, -3.2673, 8.81037 },
            { 5.834, -2.11785, -2.59096, 10.43629 },
            { 6.666, -1.89675, -1.70508, 11.97801 },
            { 7.5, -1.43827, -0.64338, 13.4069 },
            { 8.334, -0.69837, 0.56296, 14.69168 },
            { 9.166, 0.38185, 1.88262, 15.79506 },
            { 10.0, 1.88283, 3.28037, 16.66989 },
            { 10.834, 3.92272, 4.71118, 17.25266 },
            { 11.666, 6.68441, 6.10657, 17.45076 },
            { 12.5, 10.48854, 7.3337, 17.11949 },
            { 13.334, 16.0, 8.0, 16.0 },
            { 14.166, 21.41278, 7.26944, 11.73609 },
            { 15.0, 23.52193, 5.49825, 1.52693 },
            { 15.834, 21.30719, 3.13481, -15.60448 },
            { 16.666, 13.49329, 0.5, -39.39645 },
            { 17.5, -1.26308, -2.13481, -65.05307 },
            { 18.334, -23.79373, -4.49825, -81.04093 },
            { 19.166, -53.52734, -6.26944, -78.30828 },
            { 20.0, -88.19, -7.0, -58.08 },
            { 20.834, -111.02683, -6.19617, -30.7542 },
            { 21.666, -111.46746, -4.07219, -4.28894 },
            { 22.5, -95.59303, -1.11849, 18.96234 },
            { 23.334, -69.34033, 2.11849, 35.67312 },
            { 24.166, -38.57098, 5.07219, 42.44382 },
            { 25.0, -9.14651, 7.19617, 37.40462 },
            { 25.834, 13.0, 8.0, 21.0 },
            { 26.666, 21.92242, 8.10924, 7.14612 },
            { 27.5, 25.39153, 8.27534, -0.72553 },
            { 28.334, 26.85754, 8.42848, -6.2181 },
            { 29.166, 27.18909, 8.54734, -10.29382 },
            { 30.0, 26.7706, 8.62033, -13.38103 },
            { 30.834, 25.81019, 8.63894, -15.70985 },
            { 31.666, 24.43955, 8.5953, -17.41788 },
            { 32.5, 22.74639, 8.48159, -18.59223 },
            { 33.334, 20.79619, 8.28891, -19.28849 },
            { 34.166, 18.63876, 8.00732, -19.53818 },
            { 35.0, 16.31548, 7.62467, -19.35591 },
            { 35.834, 13.86351, 7.12578, -18.73901 },
            { 36.666, 11.31887, 6.49215, -17.66448 },
            { 37.5, 8.72177, 5.69917, -16.08167 },
            { 38.334, 6.12418, 4.71371, -13.89648 },
            { 39.166, 3.60856, 3.48869, -10.92422 },
            { 40.0, 1.34848, 1.95498, -6.75365 },
            { 40.834, 0.0, 0.0, 0.0 }
    };

    /**
     * Same layout with angles in degrees, applied by rotateModelVector in X, Y, Z order. Rows must
     * stay sorted by time, since sampleKeyframe stops at the first row whose time is not below the
     * sample.
     */
    private static final double[][] SPIN_360_ROTATION = {
            { 0.0, 0.0, 0.0, 0.0 },
            { 0.834, -5.05597, 11.14553, -3.21987 },
            { 1.666, -8.54179, 17.90426, -9.01203 },
            { 2.5, -10.28424, 21.7051, -15.78491 },
            { 3.334, -10.08297, 23.3547, -23.08981 },
            { 4.166, -7.73041, 23.37542, -30.71746 },
            { 5.0, -3.00236, 22.12496, -38.54764 },
            { 5.834, 4.3108, 19.87534, -46.49757 },
            { 6.666, 14.38017, 16.83892, -54.50365 },
            { 7.5, 27.25249, 13.2002, -62.50973 },
            { 8.334, 42.78222, 9.12819, -70.45966 },
            { 9.166, 60.49904, 4.79594, -78.28984 },
            { 10.0, 79.54307, 0.4035, -85.91749 },
            { 10.834, 98.70734, -3.7838, -93.22239 },
            { 11.666, 116.64938, -7.34665, -99.99527 },
            { 12.5, 132.19343, -9.44082, -105.78743 },
            { 13.334, 144.5596, -7.4144, -109.0073 },
            { 14.166, 151.8898, -2.05828, -109.0096 },
            { 15.0, 151.27642, 0.95759, -109.01479 },
            { 15.834, 140.08574, 2.37041, -109.02099 },
            { 16.666, 115.19607, 2.66758, -109.02678 },
            { 17.5, 75.55328, 2.21517, -109.03081 },
            { 18.334, 29.23679, 1.32898, -109.03166 },
            { 19.166, -7.28834, 0.32787, -109.02748 },
            { 20.0, -25.8283, -0.3987, -109.0156 },
            { 20.834, -42.99405, -1.08587, -109.00381 },
            { 21.666, -76.02662, -2.20015, -109.0008 },
            { 22.5, -167.07332, -4.96125, -109.00907 },
            { 23.334, -201.24732, -6.19954, -109.01366 },
            { 24.166, -221.3389, -7.07593, -109.01407 },
            { 25.0, -229.3904, -7.4144, -109.0073 },
            { 26.666, -234.20955, -9.48246, -106.04854 },
            { 27.5, -241.14301, -12.92587, -100.92277 },
            { 28.334, -249.11666, -16.68435, -95.01156 },
            { 29.166, -257.68156, -20.46431, -88.67543 },
            { 30.0, -266.59066, -24.1205, -82.07657 },
            { 30.834, -275.6856, -27.55631, -75.30645 },
            { 31.666, -284.85137, -30.69414, -68.4246 },
            { 32.5, -293.99495, -33.45919, -61.47507 },
            { 33.334, -303.0343, -35.77282, -54.49352 },
            { 34.166, -311.88931, -37.54509, -47.51213 },
            { 35.0, -320.47749, -38.66614, -40.56305 },
            { 35.834, -328.70402, -38.99466, -33.68197 },
            { 36.666, -336.45735, -38.34078, -26.91299 },
            { 37.5, -343.59288, -36.4334, -20.31569 },
            { 38.334, -349.91526, -32.85607, -13.98165 },
            { 39.166, -355.13271, -26.90707, -8.07328 },
            { 40.0, -358.78094, -17.19014, -2.95158 },
            { 40.834, -360.0, 0.0, 0.0 }
    };

    // ===== Compressed state settings =====
    private static final int COMBAT_TIMEOUT_TICKS = 100;
    private static final int COMPRESS_TRANSITION_TICKS = 8;
    /**
     * Ticks, counted by stateTicks, that COMPRESSED must last before moving to SPINNING in combat,
     * or back to UNCOMPRESSED once combat has ended.
     */
    private static final int COMPRESSED_BEFORE_SPIN_TICKS = 20;
    private static final int COMPRESSED_AFTER_SPIN_TICKS = 20;
    /**
     * After the last combat signal the cannon still counts as in combat for this many ticks.
     */
    private static final int COMBAT_GRACE_TICKS = 30;
    /**
     * Both the minimum SPINNING time before an attack and the state controller's transition length
     * once the spawn animation is over.
     */
    private static final int ANIMATION_BLEND_TICKS = 1;

    // ===== Spawn smoke effect =====
    private static final int SPAWN_PARTICLE_DURATION = 8;
    /**
     * Until the entity's f_19797_ reaches 38, the server skips all state and combat logic and
     * animationPredicate plays the spawn animation.
     */
    private static final int SPAWN_ANIMATION_TICKS = 38;
    /**
     * Box in model units from which spawn particles are drawn, around the model point (0, 0.339,
     * 0.266), scaled each tick by the growth factor.
     */
    private static final double SPAWN_PARTICLE_WIDTH = 0.85D;
    private static final double SPAWN_PARTICLE_HEIGHT = 1.83D;
    private static final double SPAWN_PARTICLE_LENGTH = 3.41D;
    private static final double SPAWN_PARTICLE_Y_CENTER = 0.339D;
    private static final double SPAWN_PARTICLE_Z_CENTER = 0.266D;
    private static final int SPAWN_SMOKE_PARTICLES_PER_TICK = 16;
    private static final int SPAWN_ELECTRICITY_PARTICLES_PER_TICK = 8;
    private static final double SPAWN_SMOKE_RISE_SPEED = 0.02D;

    /**
     * Owner UUID and CannonState ordinal, written on the server and read on both sides.
     */
    private static final EntityDataAccessor<Optional<UUID>> DATA_OWNER = SynchedEntityData.m_135353_(RailgunCannonEntity.class, EntityDataSerializers.f_135041_);
    private static final EntityDataAccessor<Byte> DATA_STATE = SynchedEntityData.m_135353_(RailgunCannonEntity.class, EntityDataSerializers.f_135027_);

    /**
     * Current attack as AttackType.networkId(), 0 for none, plus a counter bumped by every
     * startAttack so clients can tell a new attack from one of the same type already playing.
     */
    private static final EntityDataAccessor<Byte> DATA_ATTACK = SynchedEntityData.m_135353_(RailgunCannonEntity.class, EntityDataSerializers.f_135027_);
    private static final EntityDataAccessor<Integer> DATA_ATTACK_SEQ = SynchedEntityData.m_135353_(RailgunCannonEntity.class, EntityDataSerializers.f_135028_);

    /**
     * Cycle driven by updateAnimationState: up through COMPRESSING and COMPRESSED to SPINNING in
     * combat, back down through COMPRESSED after it. Ordinals are synced, so the constant order
     * matters.
     */
    public enum CannonState {
        UNCOMPRESSED,
        COMPRESSING,
        COMPRESSED,
        SPINNING;

        private static final CannonState[] VALUES = values();

        /**
         * Turns a synced byte back into a state, passing the id through Mth.m_14045_ with bounds 0
         * and VALUES.length - 1 before indexing.
         */
        public static CannonState byId(int id) {
            return VALUES[Mth.m_14045_(id, 0, VALUES.length - 1)];
        }
    }

    /**
     * Each attack carries its animation, length in seconds, reach and half width of its hit area
     * in blocks, a multiplier on getMeleeDamage, the last tick on which the cannon still turns
     * toward its target, and the ticks that call performAttackHit.
     */
    public enum AttackType {
        LUNGE("RailgunCompressedSpinLunge", 1.4583D, 6.5D, 1.0D, false, 1.75F, 8, 12),
        SWIPE("RailgunCompressedSpinSwipe", 2.125D, 5.0D, 3.0D, false, 1.5F, 10, 17),

        // Visible slash damage is handled by tickSpinContact(); hitTicks stays empty to avoid duplicate hits.
        SPIN_360("RailgunCompressedSpin360", 2.0417D, 7.0D, 0.0D, false, 0.5F, 12);

        public final String animationName;
        public final RawAnimation animation;

        private final double lengthSeconds;
        private final double reach;
        private final double halfWidth;
        private final boolean aoe;
        private final float damageMultiplier;
        private final int aimLockTick;
        private final int[] hitTicks;

        private static final AttackType[] VALUES = values();

        AttackType(String animationName, double lengthSeconds, double reach, double halfWidth, boolean aoe, float damageMultiplier, int aimLockTick, int... hitTicks) {
            this.animationName = animationName;
            this.animation = RawAnimation.begin().thenPlay(animationName);
            this.lengthSeconds = lengthSeconds;
            this.reach = reach;
            this.halfWidth = halfWidth;
            this.aoe = aoe;
            this.damageMultiplier = damageMultiplier;
            this.aimLockTick = aimLockTick;
            this.hitTicks = hitTicks;
        }

        /**
         * Inverse of networkId: 1 is LUNGE, 2 SWIPE, 3 SPIN_360; 0, negatives and anything above 3
         * give null, read by callers as no attack.
         */
        @Nullable
        public static AttackType byId(int id) {
            return id <= 0 || id > VALUES.length ? null : VALUES[id - 1];
        }

        /**
         * Offset by one so the synced default of 0 stays free to mean no attack.
         */
        public byte networkId() {
            return (byte) (this.ordinal() + 1);
        }

        /**
         * Seconds times 20 passed through Mth.m_14165_: LUNGE 29.166, SWIPE 42.5, SPIN_360 40.834.
         * tickAttack stops the attack once attackTicks reaches the result.
         */
        public int durationTicks() {
            return Mth.m_14165_(this.lengthSeconds * 20.0D);
        }

        /**
         * When true, performAttackHit clears each struck entity's f_19802_ before damaging it.
         */
        public boolean isMultiHit() {
            return this.hitTicks.length > 1;
        }
    }

    /**
     * Spawn and compress play once and hold their last frame; idle, compressed and spin loop for
     * as long as their state lasts.
     */
    private static final RawAnimation RAILGUN_SPAWN = RawAnimation.begin().thenPlayAndHold("RailgunSpawn");
    private static final RawAnimation RAILGUN_UNCOMPRESSED_IDLE = RawAnimation.begin().thenLoop("RailgunUncompressedIdle");
    private static final RawAnimation RAILGUN_COMPRESS = RawAnimation.begin().thenPlayAndHold("RailgunUncompressedTransition");
    private static final RawAnimation RAILGUN_COMPRESSED = RawAnimation.begin().thenLoop("RailgunCompressed");
    private static final RawAnimation RAILGUN_COMPRESSED_SPIN = RawAnimation.begin().thenLoop("RailgunCompressedSpin");

    private static final String ATTACK_CONTROLLER = "attack_controller";

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    @Nullable
    private LivingEntity attackTarget;

    private int attackCooldown;
    /**
     * -1 while idle, otherwise ticks since startAttack; several methods test it to know whether an
     * attack is running.
     */
    private int attackTicks = -1;

    /**
     * Server-side counters: compressTicks counts down COMPRESSING, combatGraceTicks keeps inCombat
     * true after signals stop, stateTicks counts since the last setCannonState. None of them is
     * saved.
     */
    private int compressTicks;
    private int combatGraceTicks;
    private int stateTicks;
    /**
     * Client-side copy of the last DATA_ATTACK_SEQ seen by attackPredicate; -1 lies below the
     * counter's start of 0, so the first attack seen resets the controller.
     */
    private int lastSeenAttackSeq = -1;

    @Nullable
    private AttackType currentAttack;
    private int attacksSinceSpin;
    /**
     * Maps entity UUID to the attackTicks of its last damaging spin contact; cleared by
     * startAttack and stopAttack so it never spans two attacks.
     */
    private final Map<UUID, Integer> contactHitTicks = new HashMap<>();

    /**
     * Client-only: ticks left in the spawn burst and whether it has begun, so the burst happens
     * once per entity instance.
     */
    private int spawnParticleTicks = 0;
    private boolean spawnEffectStarted = false;

    /**
     * Client-only pose and world origin supplied through setClientModelPose; modelPointToWorld
     * needs the pose to be non-null.
     */
    private Matrix4f clientModelPose = null;
    private double clientModelOriginX = 0.0D;
    private double clientModelOriginY = 0.0D;
    private double clientModelOriginZ = 0.0D;

    /**
     * Sets f_19794_, m_20242_(true) and f_19811_ once; from then on position and velocity are
     * rewritten every tick by updateAttachmentPosition.
     */
    public RailgunCannonEntity(EntityType<? extends RailgunCannonEntity> type, Level level) {
        super(type, level);
        this.f_19794_ = true;
        this.m_20242_(true);
        this.f_19811_ = true;
    }

    /**
     * Positions the cannon beside the owner immediately, so its first position already follows the
     * owner.
     */
    public RailgunCannonEntity(Level level, Player owner) {
        this(ROACWEntityRegistry.RAILGUN_CANNON.get(), level);
        this.setOwner(owner);
        this.updateAttachmentPosition(owner, true);
    }

    /**
     * Defaults for all four synched keys: no owner, UNCOMPRESSED, attack byte 0 meaning none,
     * sequence 0.
     */
    @Override
    protected void m_8097_() {
        this.f_19804_.m_135372_(DATA_OWNER, Optional.empty());
        this.f_19804_.m_135372_(DATA_STATE, (byte) CannonState.UNCOMPRESSED.ordinal());
        this.f_19804_.m_135372_(DATA_ATTACK, (byte) 0);
        this.f_19804_.m_135372_(DATA_ATTACK_SEQ, 0);
    }

    public Packet<ClientGamePacketListener> m_5654_() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }

    public void setOwner(Player owner) {
        this.f_19804_.m_135381_(DATA_OWNER, Optional.of(owner.m_20148_()));
    }

    /**
     * Resolves the synced UUID each call; null when the UUID is unset or the level's m_46003_
     * finds no player, which makes m_8119_ remove the cannon on the server.
     */
    @Nullable
    public Player getOwner() {
        Optional<UUID> ownerUUID = this.f_19804_.m_135370_(DATA_OWNER);
        return ownerUUID.map(uuid -> this.m_9236_().m_46003_(uuid)).orElse(null);
    }

    private void updateAttachmentPosition(Player owner) {
        this.updateAttachmentPosition(owner, false);
    }

    /**
     * Builds forward (-sin yaw, 0, cos yaw) and left (cos yaw, 0, sin yaw) from the owner's
     * f_20883_ and moves to the offset point. Rotation is copied from the body only while no
     * attack runs, so faceTarget's aim holds during an attack. Velocity is zeroed on every call.
     */
    private void updateAttachmentPosition(Player owner, boolean instant) {
        float bodyYaw = owner.f_20883_;

        double yawRadians = Math.toRadians(bodyYaw);
        Vec3 forward = new Vec3(-Math.sin(yawRadians), 0.0D, Math.cos(yawRadians));
        Vec3 left = new Vec3(Math.cos(yawRadians), 0.0D, Math.sin(yawRadians));

        Vec3 targetPosition = owner.m_20182_()
                .m_82549_(left.m_82490_(SIDE_OFFSET))
                .m_82549_(forward.m_82490_(FORWARD_OFFSET))
                .m_82520_(0.0D, HEIGHT_OFFSET, 0.0D);

        this.m_6034_(targetPosition.f_82479_, targetPosition.f_82480_, targetPosition.f_82481_);

        if (this.attackTicks < 0) {
            this.m_146922_(bodyYaw);
            this.f_19859_ = bodyYaw;
            this.m_146926_(0.0F);
            this.f_19860_ = 0.0F;
        }

        this.m_20256_(Vec3.f_82478_);
        this.f_19812_ = false;
    }

    /**
     * Both sides follow the owner. The client then runs only the spawn particles, while the
     * server, after the spawn animation, runs state update, cooldown, the ongoing attack or a new
     * search, in that order. updateAnimationState runs first, so its engaged check sees the
     * attackTarget from the previous tick.
     */
    @Override
    public void m_8119_() {
        super.m_8119_();

        Player owner = this.getOwner();
        // A missing or dead owner ends the cannon: the server removes it with m_146870_ and the
        // client just stops updating it.
        if (owner == null || !owner.m_6084_()) {
            if (!this.m_9236_().f_46443_) {
                this.m_146870_();
            }

            return;
        }

        this.updateAttachmentPosition(owner);

        if (this.m_9236_().f_46443_) {
            // The burst begins on the first tick a model pose exists, since particles cannot be
            // placed without one.
            if (!this.spawnEffectStarted && this.clientModelPose != null) {
                this.spawnEffectStarted = true;
                this.spawnParticleTicks = SPAWN_PARTICLE_DURATION;
            }

            if (this.spawnParticleTicks > 0) {
                this.spawnParticleEffect();
                this.spawnParticleTicks--;
            }

            return;
        }

        if (this.f_19797_ < SPAWN_ANIMATION_TICKS) {
            return;
        }

        this.updateAnimationState(owner);

        if (this.attackCooldown > 0) {
            this.attackCooldown--;
        }

        // While attacking, target search and new attacks are skipped until stopAttack sets
        // attackTicks back to -1.
        if (this.attackTicks >= 0) {
            this.tickAttack(owner);
            return;
        }

        LivingEntity target = this.findTarget(owner);

        if (target == null) {
            if (DEBUG_ATTACKS && this.f_19797_ % 40 == 0 && this.isOwnerInCombat(owner)) {
                DEBUG_LOG.info("[RailgunCannon] owner in combat but findTarget() = null (state={})", this.getCannonState());
            }

            this.attackTarget = null;
            return;
        }

        // Aims at the target even while still compressing, so it is already facing it when it
        // becomes ready.
        this.attackTarget = target;
        this.faceTarget(target);

        if (DEBUG_ATTACKS && this.f_19797_ % 20 == 0) {
            DEBUG_LOG.info(
                    "[RailgunCannon] target={} dist={} state={} stateTicks={} cooldown={} ready={} front={} chosen={}",
                    target.m_6095_().m_20675_(),
                    String.format("%.2f", Math.sqrt(this.m_20280_(target))),
                    this.getCannonState(),
                    this.stateTicks,
                    this.attackCooldown,
                    this.isReadyToAttack(),
                    this.isInFrontOfOwner(owner, target),
                    this.chooseAttack(owner, target)
            );
        }

        // Cooldown and SPINNING both gate the start; chooseAttack can still return null when the
        // target is out of range for the only allowed type, and the check repeats next tick.
        if (this.attackCooldown <= 0 && this.isReadyToAttack()) {
            AttackType type = this.chooseAttack(owner, target);

            if (type != null) {
                this.startAttack(type);
            }
        }
    }

    /**
     * spawnParticleTicks counts down from 8, so progress runs 1.0, 0.875 … 0.125 and scale grows
     * from 0.35 to 0.35 + 0.875 × 0.65 ≈ 0.92, widening the cloud over the burst.
     */
    private void spawnParticleEffect() {
        if (!this.m_6084_() || this.clientModelPose == null) {
            return;
        }

        double progress = (double) this.spawnParticleTicks / (double) SPAWN_PARTICLE_DURATION;
        double scale = 0.35D + (1.0D - progress) * 0.65D;
        Vec3 center = this.modelPointToWorld(0.0D, SPAWN_PARTICLE_Y_CENTER, SPAWN_PARTICLE_Z_CENTER);

        for (int i = 0; i < SPAWN_SMOKE_PARTICLES_PER_TICK; i++) {
            this.emitSpawnParticle(ParticleTypes.f_123755_, scale, center, SPAWN_SMOKE_RISE_SPEED);
        }

        for (int i = 0; i < SPAWN_ELECTRICITY_PARTICLES_PER_TICK; i++) {
            this.emitSpawnParticle(ParticleRegistry.ELECTRICITY_PARTICLE.get(), scale, center, 0.0D);
        }
    }

    /**
     * Picks a random point in the scaled box, converts it to world space and gives it 0.015 per
     * tick away from the center, plus riseSpeed upward: smoke rises, electricity does not.
     */
    private void emitSpawnParticle(ParticleOptions type, double scale, Vec3 center, double riseSpeed) {
        double localX = (this.f_19796_.m_188500_() - 0.5D) * SPAWN_PARTICLE_WIDTH * scale;
        double localY = SPAWN_PARTICLE_Y_CENTER + (this.f_19796_.m_188500_() - 0.5D) * SPAWN_PARTICLE_HEIGHT * scale;
        double localZ = SPAWN_PARTICLE_Z_CENTER + (this.f_19796_.m_188500_() - 0.5D) * SPAWN_PARTICLE_LENGTH * scale;

        Vec3 particle = this.modelPointToWorld(localX, localY, localZ);
        Vec3 outward = particle.m_82546_(center);
        double length = outward.m_82553_();
        double velocityX = 0.0D;
        double velocityY = 0.0D;
        double velocityZ = 0.0D;

        // A point at the center has no direction, so it gets no outward speed rather than a
        // division by a near-zero length.
        if (length > 0.001D) {
            velocityX = outward.f_82479_ / length * 0.015D;
            velocityY = outward.f_82480_ / length * 0.015D;
            velocityZ = outward.f_82481_ / length * 0.015D;
        }

        this.m_9236_().m_7106_(
                type,
                particle.f_82479_,
                particle.f_82480_,
                particle.f_82481_,
                velocityX,
                velocityY + riseSpeed,
                velocityZ
        );
    }

    /**
     * Stores the model transform and the world origin it is relative to; later client ticks read
     * them, and the burst waits until this has been called once.
     */
    public void setClientModelPose(Matrix4f pose, double originX, double originY, double originZ) {
        this.clientModelPose = pose;
        this.clientModelOriginX = originX;
        this.clientModelOriginY = originY;
        this.clientModelOriginZ = originZ;
    }

    /**
     * Uses w = 1 so the pose's translation applies, transforms by clientModelPose, then adds the
     * stored origin. Callers must check that the pose is set.
     */
    private Vec3 modelPointToWorld(double x, double y, double z) {
        Vector4f point = new Vector4f((float) x, (float) y, (float) z, 1.0F);
        point.mul(this.clientModelPose);

        return new Vec3(
                this.clientModelOriginX + point.x(),
                this.clientModelOriginY + point.y(),
                this.clientModelOriginZ + point.z()
        );
    }

    /**
     * attackTicks is incremented first, so ticks 1 to durationTicks() - 1 are handled. The cannon
     * keeps turning to a still valid target up to aimLockTick (8, 10 or 12), then holds that
     * heading for the hit.
     */
    private void tickAttack(Player owner) {
        AttackType type = this.currentAttack;

        if (type == null) {
            this.stopAttack(owner);
            return;
        }

        this.attackTicks++;

        if (this.attackTicks >= type.durationTicks()) {
            this.stopAttack(owner);
            return;
        }

        if (this.attackTicks <= type.aimLockTick && this.isValidTarget(owner, this.attackTarget)) {
            this.faceTarget(this.attackTarget);
        }

        // SPIN_360 damages only through tickSpinContact; the loop below skips it, so its listed
        // tick never calls performAttackHit.
        if (type == AttackType.SPIN_360) {
            this.tickSpinContact(owner, type);
        }

        // LUNGE hits on tick 12 and SWIPE on tick 17, both after their aim lock.
        for (int hitTick : type.hitTicks) {
            if (type != AttackType.SPIN_360 && this.attackTicks == hitTick) {
                this.performAttackHit(owner, type);
            }
        }
    }

    /**
     * Prefers the owner's m_21214_ entity when valid; otherwise the valid entity nearest the
     * cannon within 12 blocks of the owner's box. Null when nothing qualifies; on equal distance
     * the first listed wins.
     */
    @Nullable
    private LivingEntity findTarget(Player owner) {
        LivingEntity lastHurt = owner.m_21214_();

        if (this.isValidTarget(owner, lastHurt)) {
            return lastHurt;
        }

        LivingEntity closest = null;
        double closestDistance = Double.MAX_VALUE;

        for (LivingEntity entity : this.m_9236_().m_6443_(
                LivingEntity.class,
                owner.m_20191_().m_82400_(TARGET_SEARCH_RADIUS),
                candidate -> this.isValidTarget(owner, candidate)
        )) {
            double distance = this.m_20280_(entity);

            if (distance < closestDistance) {
                closestDistance = distance;
                closest = entity;
            }
        }

        return closest;
    }

    /**
     * Rejects null, entities failing m_6084_, the owner and entities passing m_5833_, then accepts
     * in order: types under the literal namespace, any Monster, a Mob only while its m_5448_ is
     * the owner, and anything else only if it is the owner's m_21214_ entity, which is the only
     * way another player qualifies.
     */
    private boolean isValidTarget(Player owner, @Nullable LivingEntity entity) {
        if (entity == null || !entity.m_6084_() || entity == owner || entity.m_5833_()) {
            return false;
        }

        // Keep the custom dummy exception before the normal monster check.
        ResourceLocation id = ForgeRegistries.ENTITY_TYPES.getKey(entity.m_6095_());
        // Checking first lets such entities through even when they are Mobs that would fail the
        // m_5448_ test.
        if (id != null && id.m_135827_().equals("dummmmmmy")) {
            return true;
        }

        if (entity instanceof Monster) {
            return true;
        }

        if (entity instanceof Mob mob) {
            return mob.m_5448_() == owner;
        }

        return owner.m_21214_() == entity;
    }

    /**
     * In combat if the owner dealt damage (m_21215_) or took it (m_21213_) within 100 ticks and
     * the matching entity is still recorded. Damage dealt at owner tick 1000 counts through 1100,
     * not at 1101. A timestamp ahead of f_19797_ gives a negative difference and is ignored.
     */
    private boolean isOwnerInCombat(Player owner) {
        int ticksSinceDealtDamage = owner.f_19797_ - owner.m_21215_();
        int ticksSinceTookDamage = owner.f_19797_ - owner.m_21213_();

        boolean recentlyDealtDamage = owner.m_21214_() != null
                && ticksSinceDealtDamage >= 0
                && ticksSinceDealtDamage <= COMBAT_TIMEOUT_TICKS;

        boolean recentlyTookDamage = owner.m_21188_() != null
                && ticksSinceTookDamage >= 0
                && ticksSinceTookDamage <= COMBAT_TIMEOUT_TICKS;

        return recentlyDealtDamage || recentlyTookDamage;
    }

    /**
     * Yaw is atan2(dz, dx) in degrees minus 90, matching forward (-sin yaw, cos yaw): a target
     * straight along +z gives 90 - 90 = 0. Pitch is negative when the target's eye is higher.
     */
    private void faceTarget(LivingEntity target) {
        double dx = target.m_20185_() - this.m_20185_();
        double dy = target.m_20188_() - this.m_20188_();
        double dz = target.m_20189_() - this.m_20189_();
        double horizontalDistance = Math.sqrt(dx * dx + dz * dz);

        float yaw = (float) (Math.toDegrees(Math.atan2(dz, dx)) - 90.0D);
        float pitch = (float) (-Math.toDegrees(Math.atan2(dy, horizontalDistance)));

        this.m_146922_(yaw);
        this.f_19859_ = yaw;
        this.m_146926_(pitch);
        this.f_19860_ = pitch;
    }

    /**
     * Squared distances from the cannon. Once the spin is due only SPIN_360 is offered, within 7
     * blocks (49), with no fallback. Otherwise a target in front of the owner may only be lunged
     * at from 6.5 - 0.5 = 6 blocks (36), any other only swiped from 4.5 (20.25). Null means wait.
     */
    @Nullable
    private AttackType chooseAttack(Player owner, LivingEntity target) {
        double distanceSqr = this.m_20280_(target);

        if (this.attacksSinceSpin >= ATTACKS_BEFORE_SPIN) {
            return distanceSqr <= AttackType.SPIN_360.reach * AttackType.SPIN_360.reach ? AttackType.SPIN_360 : null;
        }

        if (this.isInFrontOfOwner(owner, target)) {
            double lungeStart = AttackType.LUNGE.reach - ATTACK_START_MARGIN;
            return distanceSqr <= lungeStart * lungeStart ? AttackType.LUNGE : null;
        }

        double swipeStart = AttackType.SWIPE.reach - ATTACK_START_MARGIN;
        return distanceSqr <= swipeStart * swipeStart ? AttackType.SWIPE : null;
    }

    /**
     * Projects the owner-to-target offset onto the owner's m_146908_ facing. Target 4 ahead and 1
     * aside: length ≈ 4.12, cos ≈ 0.97 ≥ cos 30° ≈ 0.866, so in front. Target 1 ahead and 1.2
     * aside passes the 1.5 sideways limit but cos ≈ 0.64 fails the angle.
     */
    private boolean isInFrontOfOwner(Player owner, LivingEntity target) {
        double dx = target.m_20185_() - owner.m_20185_();
        double dz = target.m_20189_() - owner.m_20189_();
        double length = Math.sqrt(dx * dx + dz * dz);

        // A target at the owner's horizontal position has no direction and counts as in front.
        if (length < 0.0001D) {
            return true;
        }

        double yawRadians = Math.toRadians(owner.m_146908_());
        double forwardX = -Math.sin(yawRadians);
        double forwardZ = Math.cos(yawRadians);
        double along = dx * forwardX + dz * forwardZ;
        double across = Math.abs(-dx * forwardZ + dz * forwardX);
        double cosAngle = along / length;

        return along > 0.0D
                && across <= FRONT_MAX_SIDEWAYS
                && cosAngle >= Math.cos(Math.toRadians(FRONT_HALF_ANGLE_DEGREES));
    }

    /**
     * Requires at least one tick of SPINNING, matching the one-tick animation blend.
     */
    private boolean isReadyToAttack() {
        return this.getCannonState() == CannonState.SPINNING && this.stateTicks >= ANIMATION_BLEND_TICKS;
    }

    /**
     * A spin resets the count, anything else adds one; with 3 already, a LUNGE makes it 4 and
     * forces SPIN_360 next. The new sequence number lets clients restart a repeated animation.
     */
    private void startAttack(AttackType type) {
        this.currentAttack = type;
        this.attacksSinceSpin = type == AttackType.SPIN_360 ? 0 : this.attacksSinceSpin + 1;
        this.attackTicks = 0;
        this.contactHitTicks.clear();
        this.f_19804_.m_135381_(DATA_ATTACK, type.networkId());
        this.f_19804_.m_135381_(DATA_ATTACK_SEQ, this.f_19804_.m_135370_(DATA_ATTACK_SEQ) + 1);

        if (DEBUG_ATTACKS) {
            DEBUG_LOG.info("[RailgunCannon] START {} (attacksSinceSpin={})", type, this.attacksSinceSpin);
        }
    }

    /**
     * Repositioning after attackTicks is back at -1 snaps the rotation to the owner's body yaw on
     * this same tick.
     */
    private void stopAttack(Player owner) {
        this.attackTicks = -1;
        this.currentAttack = null;
        this.contactHitTicks.clear();
        this.f_19804_.m_135381_(DATA_ATTACK, (byte) 0);
        this.attackCooldown = ATTACK_COOLDOWN;
        this.attackTarget = null;

        this.updateAttachmentPosition(owner);
    }

    /**
     * Gathers valid entities in a box reach + halfWidth wide and 2.5 tall each way, then keeps
     * those in a strip in the cannon's facing frame: 0.75 behind to reach ahead, within halfWidth
     * to either side. LUNGE covers 6.5 × ±1, SWIPE 5 × ±3; an entity 3 ahead and 2.5 aside is hit
     * only by SWIPE. Every entity in the strip is damaged with a source built from the owner.
     */
    private void performAttackHit(Player owner, AttackType type) {
        double yawRadians = Math.toRadians(this.m_146908_());
        double forwardX = -Math.sin(yawRadians);
        double forwardZ = Math.cos(yawRadians);
        double searchRadius = type.reach + type.halfWidth;

        List<LivingEntity> candidates = this.m_9236_().m_6443_(
                LivingEntity.class,
                this.m_20191_().m_82377_(searchRadius, ATTACK_VERTICAL_REACH, searchRadius),
                candidate -> this.isValidTarget(owner, candidate)
        );

        // Owner attribute values 1.0 and 1.0 give 22.5 base damage, so LUNGE deals 22.5 × 1.75 =
        // 39.375 and SWIPE 33.75.
        float damage = this.getMeleeDamage() * type.damageMultiplier;
        int landed = 0;

        for (LivingEntity entity : candidates) {
            double dx = entity.m_20185_() - this.m_20185_();
            double dz = entity.m_20189_() - this.m_20189_();
            double along = dx * forwardX + dz * forwardZ;
            double across = Math.abs(dx * -forwardZ + dz * forwardX);

            if (along < -0.75D || along > type.reach || across > type.halfWidth) {
                continue;
            }

            if (type.isMultiHit()) {
                entity.f_19802_ = 0;
            }

            entity.m_6469_(this.m_269291_().m_269075_(owner), damage);
            landed++;
        }

        if (DEBUG_ATTACKS) {
            DEBUG_LOG.info(
                    "[RailgunCannon] HIT {} tick={} candidates={} landed={} damage={}",
                    type,
                    this.attackTicks,
                    candidates.size(),
                    landed,
                    damage
            );
        }
    }

    /**
     * Each tick in the window is split into four sample times (tick 15: 14.25, 14.5, 14.75, 15.0);
     * at each the blade segment is rebuilt from the keyframes and its 11 points are tested against
     * every candidate's box. A damaging contact records the tick, so that entity is skipped for
     * the rest of this tick but can be hit again on the next.
     */
    private void tickSpinContact(Player owner, AttackType type) {
        if (this.attackTicks < SPIN_CONTACT_START_TICK || this.attackTicks > SPIN_CONTACT_END_TICK) {
            return;
        }

        double previousTick = Math.max(0.0D, this.attackTicks - 1.0D);
        double currentTick = this.attackTicks;

        List<LivingEntity> candidates = this.m_9236_().m_6443_(
                LivingEntity.class,
                this.m_20191_().m_82400_(CONTACT_SEARCH_RADIUS),
                candidate -> this.isValidTarget(owner, candidate)
        );

        if (candidates.isEmpty()) {
            return;
        }

        float damage = this.getMeleeDamage() * type.damageMultiplier;

        for (int step = 1; step <= CONTACT_SUBSTEPS; step++) {
            double interpolation = (double) step / (double) CONTACT_SUBSTEPS;
            double sampleTick = previousTick + (currentTick - previousTick) * interpolation;
            SpinTransform transform = this.sampleSpinTransform(sampleTick);

            Vec3 localAxis = transform.localZAxis;
            Vec3 start = transform.center.m_82546_(localAxis.m_82490_(CONTACT_LENGTH / 2.0D));
            Vec3 end = transform.center.m_82549_(localAxis.m_82490_(CONTACT_LENGTH / 2.0D));

            for (int lengthIndex = 0; lengthIndex < CONTACT_LENGTH_SAMPLES; lengthIndex++) {
                double progress = (double) lengthIndex / (double) (CONTACT_LENGTH_SAMPLES - 1);
                Vec3 contactPoint = start.m_165921_(end, progress);

                for (LivingEntity entity : candidates) {
                    if (!entity.m_6084_()) {
                        continue;
                    }

                    Integer lastHit = this.contactHitTicks.get(entity.m_20148_());
                    if (lastHit != null && this.attackTicks - lastHit < CONTACT_REHIT_TICKS) {
                        continue;
                    }

                    // Squared comparison, against 0.81, avoids a square root per point and entity.
                    if (distanceSqrToBox(contactPoint, entity.m_20191_()) <= CONTACT_RADIUS * CONTACT_RADIUS) {
                        entity.f_19802_ = 0;

                        // The motion read before m_6469_ is written back and f_19864_ is cleared,
                        // so any velocity change from the damage is overwritten and the blade does
                        // not push targets.
                        Vec3 motionBeforeHit = entity.m_20184_();
                        boolean damaged = entity.m_6469_(this.m_269291_().m_269075_(owner), damage);
                        entity.m_20256_(motionBeforeHit);
                        entity.f_19864_ = false;

                        // Only damage that m_6469_ reports as applied records the tick; a refused
                        // hit can be tried again at the next sample point.
                        if (damaged) {
                            this.contactHitTicks.put(entity.m_20148_(), this.attackTicks);

                            if (DEBUG_ATTACKS) {
                                DEBUG_LOG.info(
                                        "[RailgunCannon] CONTACT {} tick={} target={} damage={} point={} axis={}",
                                        type,
                                        this.attackTicks,
                                        entity.m_6095_().m_20675_(),
                                        damage,
                                        contactPoint,
                                        localAxis
                                );
                            }
                        }
                    }
                }
            }
        }

        if (DEBUG_ATTACKS && this.m_9236_() instanceof ServerLevel serverLevel) {
            SpinTransform debugTransform = this.sampleSpinTransform(currentTick);
            serverLevel.m_8767_(
                    ParticleTypes.f_123810_,
                    debugTransform.center.f_82479_,
                    debugTransform.center.f_82480_,
                    debugTransform.center.f_82481_,
                    1,
                    0.0D,
                    0.0D,
                    0.0D,
                    0.0D
            );
        }
    }

    private static class SpinTransform {
        private final Vec3 center;
        private final Vec3 localZAxis;

        private SpinTransform(Vec3 center, Vec3 localZAxis) {
            this.center = center;
            this.localZAxis = localZAxis;
        }
    }

    /**
     * Interpolates both tables, converts the bone position to blocks (÷16, X negated) and adds the
     * blade-center offset rotated by the bone angles. That local point is turned about Y by the
     * model yaw and added to the origin; local +Z gets the same rotations to become the blade
     * axis.
     */
    private SpinTransform sampleSpinTransform(double tick) {
        double[] position = sampleKeyframe(SPIN_360_POSITION, tick);
        double[] rotation = sampleKeyframe(SPIN_360_ROTATION, tick);

        Vec3 localBonePosition = new Vec3(
                SPIN_PATH_X_SIGN * position[0] / 16.0D,
                position[1] / 16.0D,
                position[2] / 16.0D
        );
        Vec3 localCenterOffset = new Vec3(0.0D, SPIN_CENTER_Y, SPIN_CENTER_Z);
        Vec3 rotatedCenterOffset = rotateModelVector(localCenterOffset, rotation[0], rotation[1], rotation[2]);
        Vec3 localCenter = localBonePosition.m_82549_(rotatedCenterOffset);

        // Without an owner the cannon's own position and 180 - yaw are the fallback.
        Player owner = this.getOwner();
        double originX = this.m_20185_();
        double originY = this.m_20186_();
        double originZ = this.m_20189_();
        double modelYawDegrees = 180.0D - this.m_146908_();

        // When the owner is available, use the body-aligned render origin and inward twist.
        if (owner != null) {
            // Same forward and left vectors as updateAttachmentPosition, but with the 2.1 / 0.4 /
            // 0.95 offsets and yaw 180 - bodyYaw - 12.
            double bodyYawRadians = Math.toRadians(owner.f_20883_);
            double forwardX = -Math.sin(bodyYawRadians);
            double forwardZ = Math.cos(bodyYawRadians);
            double leftX = Math.cos(bodyYawRadians);
            double leftZ = Math.sin(bodyYawRadians);
            originX = owner.m_20185_() + leftX * RENDER_SIDE_OFFSET + forwardX * RENDER_FORWARD_OFFSET;
            originY = owner.m_20186_() + RENDER_HEIGHT_OFFSET;
            originZ = owner.m_20189_() + leftZ * RENDER_SIDE_OFFSET + forwardZ * RENDER_FORWARD_OFFSET;
            modelYawDegrees = 180.0D - owner.f_20883_ - RENDER_INWARD_ANGLE;
        }

        double modelYaw = Math.toRadians(modelYawDegrees);
        double sinYaw = Math.sin(modelYaw);
        double cosYaw = Math.cos(modelYaw);

        // Rotation about Y: with modelYaw 90 degrees a local point (1, y, 0) becomes (0, y, -1).
        double worldX = localCenter.f_82479_ * cosYaw + localCenter.f_82481_ * sinYaw;
        double worldZ = -localCenter.f_82479_ * sinYaw + localCenter.f_82481_ * cosYaw;
        Vec3 worldCenter = new Vec3(originX + worldX, originY + localCenter.f_82480_, originZ + worldZ);

        Vec3 localZ = rotateModelVector(new Vec3(0.0D, 0.0D, 1.0D), rotation[0], rotation[1], rotation[2]).m_82541_();
        double axisX = localZ.f_82479_ * cosYaw + localZ.f_82481_ * sinYaw;
        double axisZ = -localZ.f_82479_ * sinYaw + localZ.f_82481_ * cosYaw;
        Vec3 worldAxis = new Vec3(axisX, localZ.f_82480_, axisZ).m_82541_();

        return new SpinTransform(worldCenter, worldAxis);
    }

    /**
     * Rotates about X, then Y, then Z, angles in degrees. (0, 0, 1) with X = 90 gives y1 = -1 and
     * z1 = 0, so (0, -1, 0) when the other angles are 0.
     */
    private static Vec3 rotateModelVector(Vec3 vector, double rotationX, double rotationY, double rotationZ) {
        double rx = Math.toRadians(rotationX);
        double ry = Math.toRadians(rotationY);
        double rz = Math.toRadians(rotationZ);

        double sinX = Math.sin(rx);
        double cosX = Math.cos(rx);
        double sinY = Math.sin(ry);
        double cosY = Math.cos(ry);
        double sinZ = Math.sin(rz);
        double cosZ = Math.cos(rz);

        double x1 = vector.f_82479_;
        double y1 = vector.f_82480_ * cosX - vector.f_82481_ * sinX;
        double z1 = vector.f_82480_ * sinX + vector.f_82481_ * cosX;

        double x2 = x1 * cosY + z1 * sinY;
        double y2 = y1;
        double z2 = -x1 * sinY + z1 * cosY;

        double x3 = x2 * cosZ - y2 * sinZ;
        double y3 = x2 * sinZ + y2 * cosZ;
        double z3 = z2;

        return new Vec3(x3, y3, z3);
    }

    /**
     * Before the first row's time and after the last, returns that row unchanged; otherwise
     * interpolates linearly from the row before the first row at or beyond the tick, via
     * Mth.m_14139_. Tick 14.5 lies between 14.166 and 15.0: progress 0.334 / 0.834 ≈ 0.40. A
     * zero-length span takes the later row.
     */
    private static double[] sampleKeyframe(double[][] keyframes, double tick) {
        if (tick <= keyframes[0][0]) {
            return new double[] { keyframes[0][1], keyframes[0][2], keyframes[0][3] };
        }

        for (int i = 1; i < keyframes.length; i++) {
            if (tick <= keyframes[i][0]) {
                double[] previous = keyframes[i - 1];
                double[] next = keyframes[i];
                double span = next[0] - previous[0];
                double progress = span <= 0.000001D ? 1.0D : (tick - previous[0]) / span;
                progress = Mth.m_14008_(progress, 0.0D, 1.0D);

                return new double[] {
                        Mth.m_14139_(progress, previous[1], next[1]),
                        Mth.m_14139_(progress, previous[2], next[2]),
                        Mth.m_14139_(progress, previous[3], next[3])
                };
            }
        }

        double[] last = keyframes[keyframes.length - 1];
        return new double[] { last[1], last[2], last[3] };
    }

    /**
     * Clamps each coordinate into the box's bounds and measures to that nearest point, so a point
     * inside gives 0.
     */
    private static double distanceSqrToBox(Vec3 point, AABB box) {
        double dx = point.f_82479_ - Mth.m_14008_(point.f_82479_, box.f_82288_, box.f_82291_);
        double dy = point.f_82480_ - Mth.m_14008_(point.f_82480_, box.f_82289_, box.f_82292_);
        double dz = point.f_82481_ - Mth.m_14008_(point.f_82481_, box.f_82290_, box.f_82293_);
        return dx * dx + dy * dy + dz * dz;
    }

    /**
     * 15 × (1 + 0.25 × technomancy power + 0.25 × lightning spell power), read from the owner;
     * without an owner the plain 15.
     */
    protected float getMeleeDamage() {
        Player owner = this.getOwner();

        if (owner == null) {
            return MELEE_DAMAGE;
        }

        double technomancyPower = owner.m_21133_(CSAttributeRegistry.TECHNOMANCY_MAGIC_POWER.get());
        double lightningPower = owner.m_21133_(AttributeRegistry.LIGHTNING_SPELL_POWER.get());
        double powerScaling = 1.0D + technomancyPower * 0.25D + lightningPower * 0.25D;

        return (float) (MELEE_DAMAGE * powerScaling);
    }

    @Override
    public boolean m_6087_() {
        return false;
    }

    @Override
    public boolean m_6097_() {
        return false;
    }

    @Override
    public boolean m_5829_() {
        return false;
    }

    /**
     * Answers true for every DamageSource.
     */
    @Override
    public boolean m_6673_(DamageSource source) {
        return true;
    }

    /**
     * Only the owner UUID is saved, under Owner; state, attack progress and counters restart from
     * their defaults after loading.
     */
    @Override
    protected void m_7380_(CompoundTag tag) {
        this.f_19804_.m_135370_(DATA_OWNER).ifPresent(uuid -> tag.m_128362_("Owner", uuid));
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        // Without the key the owner stays empty, and the first server tick then removes the
        // cannon.
        if (tag.m_128403_("Owner")) {
            this.f_19804_.m_135381_(DATA_OWNER, Optional.of(tag.m_128342_("Owner")));
        }
    }

    /**
     * For the first 38 ticks of age the spawn animation plays with no blend; afterwards each
     * CannonState maps to one animation blended over ANIMATION_BLEND_TICKS.
     */
    private <E extends RailgunCannonEntity> PlayState animationPredicate(AnimationState<E> state) {
        if (state.getAnimatable().f_19797_ < SPAWN_ANIMATION_TICKS) {
            state.getController().transitionLength(0);
            return state.setAndContinue(RAILGUN_SPAWN);
        }

        state.getController().transitionLength(ANIMATION_BLEND_TICKS);

        RawAnimation animation = switch (state.getAnimatable().getCannonState()) {
            case UNCOMPRESSED -> RAILGUN_UNCOMPRESSED_IDLE;
            case COMPRESSING -> RAILGUN_COMPRESS;
            case COMPRESSED -> RAILGUN_COMPRESSED;
            case SPINNING -> RAILGUN_COMPRESSED_SPIN;
        };

        return state.setAndContinue(animation);
    }

    /**
     * Stops the attack controller when no attack is synced. A changed DATA_ATTACK_SEQ forces a
     * reset, so a new attack restarts from its first frame even when its type matches the previous
     * one.
     */
    private <E extends RailgunCannonEntity> PlayState attackPredicate(AnimationState<E> state) {
        AttackType type = state.getAnimatable().getSyncedAttack();

        if (type == null) {
            return PlayState.STOP;
        }

        int sequence = this.f_19804_.m_135370_(DATA_ATTACK_SEQ);

        if (sequence != this.lastSeenAttackSeq) {
            this.lastSeenAttackSeq = sequence;
            state.getController().forceAnimationReset();
        }

        return state.setAndContinue(type.animation);
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        controllers.add(new AnimationController<>(this, "railgun_controller", 1, this::animationPredicate));

        controllers.add(new AnimationController<>(this, ATTACK_CONTROLLER, 0, this::attackPredicate));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }

    public CannonState getCannonState() {
        return CannonState.byId(this.f_19804_.m_135370_(DATA_STATE));
    }

    @Nullable
    public AttackType getSyncedAttack() {
        return AttackType.byId(this.f_19804_.m_135370_(DATA_ATTACK));
    }

    /**
     * Every change restarts stateTicks; reaching UNCOMPRESSED also clears the spin counter, so the
     * next fight opens with ordinary attacks.
     */
    private void setCannonState(CannonState state) {
        this.f_19804_.m_135381_(DATA_STATE, (byte) state.ordinal());
        this.stateTicks = 0;

        if (state == CannonState.UNCOMPRESSED) {
            this.attacksSinceSpin = 0;
        }
    }

    /**
     * True in every state but UNCOMPRESSED, including the COMPRESSING transition.
     */
    public boolean isCompressed() {
        return this.getCannonState() != CannonState.UNCOMPRESSED;
    }

    /**
     * Combat is an attack in progress, an attackTarget alive within 8 blocks of the cannon, or
     * isOwnerInCombat; any of them refills a 30-tick grace that otherwise counts down. From the
     * first combat tick the cannon spends 8 ticks compressing and 20 compressed before SPINNING,
     * and can attack one tick later. When the grace runs out SPINNING drops to COMPRESSED, which
     * uncompresses 20 ticks later.
     */
    private void updateAnimationState(Player owner) {
        // Incremented before the switch, so a state set now reads 0 and becomes 1 on the next
        // call.
        this.stateTicks++;

        boolean attacking = this.attackTicks >= 0;
        boolean targetEngaged = this.attackTarget != null
                && this.attackTarget.m_6084_()
                && this.m_20280_(this.attackTarget) <= ENGAGE_RANGE * ENGAGE_RANGE;

        boolean combatNow = attacking || targetEngaged || this.isOwnerInCombat(owner);

        if (combatNow) {
            this.combatGraceTicks = COMBAT_GRACE_TICKS;
        } else if (this.combatGraceTicks > 0) {
            this.combatGraceTicks--;
        }

        boolean inCombat = this.combatGraceTicks > 0;

        switch (this.getCannonState()) {
            case UNCOMPRESSED -> {
                if (inCombat) {
                    this.compressTicks = COMPRESS_TRANSITION_TICKS;
                    this.setCannonState(CannonState.COMPRESSING);
                }
            }

            // compressTicks goes 8, 7 … 0, so the eighth call reaches COMPRESSED even if combat
            // has ended meanwhile.
            case COMPRESSING -> {
                if (--this.compressTicks <= 0) {
                    this.setCannonState(CannonState.COMPRESSED);
                }
            }

            // stateTicks keeps counting while inCombat changes, so the 20-tick wait runs from
            // entering COMPRESSED: combat returning 15 ticks after SPINNING dropped here leads
            // back to SPINNING 5 ticks later.
            case COMPRESSED -> {
                if (inCombat) {
                    if (this.stateTicks >= COMPRESSED_BEFORE_SPIN_TICKS) {
                        this.setCannonState(CannonState.SPINNING);
                    }
                } else if (this.stateTicks >= COMPRESSED_AFTER_SPIN_TICKS) {
                    this.setCannonState(CannonState.UNCOMPRESSED);
                }
            }

            case SPINNING -> {
                if (!inCombat) {
                    this.setCannonState(CannonState.COMPRESSED);
                }
            }
        }
    }
}
