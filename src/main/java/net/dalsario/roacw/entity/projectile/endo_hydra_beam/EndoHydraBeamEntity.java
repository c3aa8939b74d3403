/*
 * Models a short-lived beam fired from one head of an EndoHydraEntity. The beam damages living
 * things along a line once, then lingers for its animation. On the server, setupBeam writes the
 * start, unit direction, target point, head index, damage and flags into synced data. On the first
 * server tick the beam clips against blocks again, stores the final length and hits every valid
 * target within 0.75 of the segment. Clients read the same data, but updateClientVisualPosition
 * keeps its own eased start, direction and length, which the public getters prefer. The entity
 * discards itself after 30 ticks.
 */
package net.dalsario.roacw.entity.projectile.endo_hydra_beam;

import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.damage.DamageSources;
import io.redspace.ironsspellbooks.damage.SpellDamageSource;

import java.util.List;

import javax.annotation.Nullable;

import net.dalsario.roacw.entity.summon.endo_hydra.EndoHydraEntity;
import net.dalsario.roacw.registeries.ROACWEffectRegistry;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;
import software.bernie.geckolib.util.GeckoLibUtil;

public class EndoHydraBeamEntity extends Entity implements GeoEntity {

    /**
     * Each beam attribute lives in synced entity data so the client sees what setupBeam writes on
     * the server. Coordinates are stored as floats, so they lose precision compared with the
     * doubles passed in.
     */
    private static final EntityDataAccessor<Float> DATA_START_X = SynchedEntityData.m_135353_(EndoHydraBeamEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Float> DATA_START_Y = SynchedEntityData.m_135353_(EndoHydraBeamEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Float> DATA_START_Z = SynchedEntityData.m_135353_(EndoHydraBeamEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Float> DATA_DIRECTION_X = SynchedEntityData.m_135353_(EndoHydraBeamEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Float> DATA_DIRECTION_Y = SynchedEntityData.m_135353_(EndoHydraBeamEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Float> DATA_DIRECTION_Z = SynchedEntityData.m_135353_(EndoHydraBeamEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Float> DATA_LENGTH = SynchedEntityData.m_135353_(EndoHydraBeamEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Float> DATA_TARGET_X = SynchedEntityData.m_135353_(EndoHydraBeamEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Float> DATA_TARGET_Y = SynchedEntityData.m_135353_(EndoHydraBeamEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Float> DATA_TARGET_Z = SynchedEntityData.m_135353_(EndoHydraBeamEntity.class, EntityDataSerializers.f_135029_);
    /**
     * Head index and hydra id use -1 as their unset value. The client mouth tracking rejects any
     * head index outside 0 to 4.
     */
    private static final EntityDataAccessor<Integer> DATA_HEAD_INDEX = SynchedEntityData.m_135353_(EndoHydraBeamEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Integer> DATA_HYDRA_ID = SynchedEntityData.m_135353_(EndoHydraBeamEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Integer> DATA_TARGET_ENTITY_ID = SynchedEntityData.m_135353_(EndoHydraBeamEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Float> DATA_DAMAGE = SynchedEntityData.m_135353_(EndoHydraBeamEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Boolean> DATA_FULL_HEAD_ATTACK = SynchedEntityData.m_135353_(EndoHydraBeamEntity.class, EntityDataSerializers.f_135035_);

    /**
     * Caps the beam on both sides: the server clip never reaches past 24 blocks, and the client
     * visual length is min(distance to target, 24). A target 30 blocks away therefore still gives
     * a 24 block beam.
     */
    private static final double MAX_BEAM_LENGTH = 24.0D;
    /**
     * Half-thickness of the beam. It widens the broad entity query box and inflates each
     * candidate's hitbox before the precise test.
     */
    private static final double BEAM_RADIUS = 0.75D;
    /**
     * Ticks the entity exists. Damage happens only on the first server tick, so the rest of this
     * span is purely visual.
     */
    private static final int BEAM_LIFETIME = 30;

    /**
     * A damaged target gets Voidfrost when the level's random float is at most 0.25, roughly one
     * hit in four.
     */
    private static final float VOIDFROST_CHANCE = 0.25F;
    /**
     * Each application lasts 100 ticks. Repeated procs raise the amplifier 0, 1, 2 and then keep
     * re-applying at 2.
     */
    private static final int VOIDFROST_DURATION = 100;
    private static final int VOIDFROST_MAX_AMPLIFIER = 2;

    /**
     * Fraction of the remaining gap the client start closes per update. With a 1.0 gap, 0.65
     * remains after one call and about 0.42 after two, so the beam trails a moving head instead of
     * jumping.
     */
    private static final double MOUTH_FOLLOW_SMOOTHING = 0.35D;

    private static final RawAnimation BEAM_EXPANSION = RawAnimation.begin().thenPlay("BeamExpansion");

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    /**
     * Counts ticks since spawn on both sides. It is not saved, so a reloaded beam starts its
     * lifetime again.
     */
    private int beamAge;
    /**
     * Guards the single server-side damage pass; it is not saved either.
     */
    private boolean beamProcessed;

    /**
     * Set by setupBeam on the server, and looked up from the synced id on the client. It is not
     * written to save data.
     */
    @Nullable
    private EndoHydraEntity hydra;

    /**
     * Supplies the damage source. It is only set by setupBeam and is not saved; while it is null,
     * the beam damages nothing.
     */
    @Nullable
    private AbstractSpell damageSpell;

    /**
     * Client-only eased copies of start, direction and length, filled by
     * updateClientVisualPosition. They stay null or zero until the first successful update, and
     * until then the getters fall back to synced data.
     */
    @Nullable
    private Vec3 clientVisualStart;

    @Nullable
    private Vec3 clientVisualDirection;

    private double clientVisualLength;

    public EndoHydraBeamEntity(EntityType<? extends EndoHydraBeamEntity> type, Level level) {
        super(type, level);
        this.f_19811_ = true;
    }

    @Override
    protected void m_8097_() {
        // Registers every synced value with its default. A beam ticked before setupBeam or a save
        // load has a zero direction, so its clip returns the start and it damages nothing.
        this.f_19804_.m_135372_(DATA_START_X, 0.0F);
        this.f_19804_.m_135372_(DATA_START_Y, 0.0F);
        this.f_19804_.m_135372_(DATA_START_Z, 0.0F);

        this.f_19804_.m_135372_(DATA_DIRECTION_X, 0.0F);
        this.f_19804_.m_135372_(DATA_DIRECTION_Y, 0.0F);
        this.f_19804_.m_135372_(DATA_DIRECTION_Z, 0.0F);

        this.f_19804_.m_135372_(DATA_LENGTH, 0.0F);

        this.f_19804_.m_135372_(DATA_TARGET_X, 0.0F);
        this.f_19804_.m_135372_(DATA_TARGET_Y, 0.0F);
        this.f_19804_.m_135372_(DATA_TARGET_Z, 0.0F);

        // -1 marks an unset id or head index, and resolveHydraClient treats a negative hydra id as
        // no hydra. Damage defaults to 15 when nothing sets it.
        this.f_19804_.m_135372_(DATA_HEAD_INDEX, -1);
        this.f_19804_.m_135372_(DATA_HYDRA_ID, -1);
        this.f_19804_.m_135372_(DATA_TARGET_ENTITY_ID, -1);
        this.f_19804_.m_135372_(DATA_DAMAGE, 15.0F);
        this.f_19804_.m_135372_(DATA_FULL_HEAD_ATTACK, false);
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // One controller with zero transition ticks. Its predicate sets BeamExpansion on every
        // call and always continues, so nothing stops or switches the animation.
        controllers.add(new AnimationController<>(
                this,
                "beam_expansion_controller",
                0,
                this::animationPredicate
        ));
    }

    private PlayState animationPredicate(AnimationState<EndoHydraBeamEntity> state) {
        state.getController().setAnimation(BEAM_EXPANSION);
        return PlayState.CONTINUE;
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }

    /**
     * Server-side initialiser that must run before the entity's first tick, because that tick
     * reads the synced start and direction exactly once. It also records a provisional length from
     * a block clip.
     */
    public void setupBeam(
            EndoHydraEntity hydra,
            Vec3 start,
            Vec3 direction,
            int headIndex,
            Vec3 targetPosition,
            float damage,
            boolean fullHeadAttack,
            AbstractSpell damageSpell
    ) {
        this.hydra = hydra;
        this.damageSpell = damageSpell;

        this.f_19804_.m_135381_(DATA_HYDRA_ID, hydra.m_19879_());
        this.f_19804_.m_135381_(DATA_HEAD_INDEX, headIndex);
        // Negative damage is clamped to 0.
        this.f_19804_.m_135381_(DATA_DAMAGE, Math.max(0.0F, damage));
        this.f_19804_.m_135381_(DATA_FULL_HEAD_ATTACK, fullHeadAttack);

        this.f_19804_.m_135381_(DATA_TARGET_X, (float) targetPosition.f_82479_);
        this.f_19804_.m_135381_(DATA_TARGET_Y, (float) targetPosition.f_82480_);
        this.f_19804_.m_135381_(DATA_TARGET_Z, (float) targetPosition.f_82481_);

        // A direction with squared length at most 1e-6 becomes the zero vector instead of being
        // normalised. That later makes the beam end equal its start, so the length is 0.
        Vec3 normalizedDirection = direction.m_82556_() > 1.0E-6D ? direction.m_82541_() : Vec3.f_82478_;

        this.f_19804_.m_135381_(DATA_START_X, (float) start.f_82479_);
        this.f_19804_.m_135381_(DATA_START_Y, (float) start.f_82480_);
        this.f_19804_.m_135381_(DATA_START_Z, (float) start.f_82481_);

        this.f_19804_.m_135381_(DATA_DIRECTION_X, (float) normalizedDirection.f_82479_);
        this.f_19804_.m_135381_(DATA_DIRECTION_Y, (float) normalizedDirection.f_82480_);
        this.f_19804_.m_135381_(DATA_DIRECTION_Z, (float) normalizedDirection.f_82481_);

        // The entity sits at the start point; the segment itself is carried only in synced data.
        this.m_6034_(start.f_82479_, start.f_82480_, start.f_82481_);

        // Provisional length only: the first server tick clips again and overwrites it, so block
        // changes in between are taken into account.
        Vec3 end = calculateBeamEnd(start, normalizedDirection);
        this.f_19804_.m_135381_(DATA_LENGTH, (float) start.m_82554_(end));
    }

    @Nullable
    private EndoHydraEntity resolveHydraClient() {
        // On the server the field set by setupBeam is authoritative.
        if (!this.m_9236_().f_46443_) {
            return this.hydra;
        }

        int hydraId = this.f_19804_.m_135370_(DATA_HYDRA_ID);

        if (hydraId < 0) {
            return null;
        }

        // On the client the hydra is found by its synced entity id and cached in the field. If the
        // lookup fails, the last cached hydra, possibly null, is returned.
        Entity entity = this.m_9236_().m_6815_(hydraId);

        if (entity instanceof EndoHydraEntity resolved) {
            this.hydra = resolved;
            return resolved;
        }

        return this.hydra;
    }

    /**
     * Client-only; takes the frame's partial tick. Each early return leaves the previous visual
     * state untouched, so a beam whose head goes inactive keeps its last visual start, direction
     * and length.
     */
    public void updateClientVisualPosition(float partialTick) {
        if (!this.m_9236_().f_46443_) {
            return;
        }

        EndoHydraEntity clientHydra = this.resolveHydraClient();

        if (clientHydra == null) {
            return;
        }

        int headIndex = this.getHeadIndex();

        // Only head indices 0 to 4 are accepted, and only while the hydra reports that head
        // active.
        if (headIndex < 0 || headIndex >= 5 || !clientHydra.isHeadActive(headIndex)) {
            return;
        }

        Vec3 interpolatedMouth = clientHydra.getInterpolatedClientMouthPosition(headIndex, partialTick);

        // A zero vector is treated like null, meaning no mouth position is available.
        if (interpolatedMouth == null || interpolatedMouth.equals(Vec3.f_82478_)) {
            return;
        }

        // Ease the visual start toward the mouth instead of snapping to it
        if (this.clientVisualStart == null) {
            this.clientVisualStart = interpolatedMouth;
        } else {
            this.clientVisualStart = this.clientVisualStart.m_165921_(interpolatedMouth, MOUTH_FOLLOW_SMOOTHING);
        }

        // The visual beam aims from the eased mouth at the synced target point, not along the
        // synced direction. It can therefore differ from the line the server damaged.
        Vec3 target = this.getBeamTargetPosition();
        Vec3 toTarget = target.m_82546_(this.clientVisualStart);

        double distance = toTarget.m_82553_();

        // When the mouth is practically at the target there is no usable direction, so the
        // previous direction and length are kept.
        if (distance <= 0.0001D) {
            return;
        }

        Vec3 direction = toTarget.m_82541_();
        this.clientVisualDirection = direction;
        this.clientVisualLength = Math.min(distance, MAX_BEAM_LENGTH);

        Vec3 visualEnd = this.clientVisualStart.m_82549_(direction.m_82490_(this.clientVisualLength));
        // Same block clip as the server, using collision shapes and ignoring fluids. When a block
        // is in the way, the visual length shrinks to the distance to the hit point.
        HitResult blockHit = this.m_9236_().m_45547_(new ClipContext(
                this.clientVisualStart,
                visualEnd,
                ClipContext.Block.COLLIDER,
                ClipContext.Fluid.NONE,
                this
        ));

        if (blockHit.m_6662_() == HitResult.Type.BLOCK) {
            this.clientVisualLength = this.clientVisualStart.m_82554_(blockHit.m_82450_());
        }
    }

    /**
     * True only after an update has produced a start, a direction and a length above 0.0001.
     */
    public boolean isClientVisualReady() {
        return this.clientVisualStart != null
                && this.clientVisualDirection != null
                && this.clientVisualLength > 0.0001D;
    }

    /**
     * These getters return the client visual value when one exists on the client, and the synced
     * value otherwise. On the server they always return synced data.
     */
    public Vec3 getBeamStart() {
        if (this.m_9236_().f_46443_ && this.clientVisualStart != null) {
            return this.clientVisualStart;
        }

        return this.getRawSyncedStart();
    }

    public Vec3 getBeamDirection() {
        if (this.m_9236_().f_46443_ && this.clientVisualDirection != null) {
            return this.clientVisualDirection;
        }

        return this.getRawSyncedDirection();
    }

    /**
     * Needs both visual start and direction, since clientVisualLength is 0 before any update.
     */
    public double getBeamLength() {
        if (this.m_9236_().f_46443_ && this.clientVisualStart != null && this.clientVisualDirection != null) {
            return this.clientVisualLength;
        }

        return this.getRawSyncedLength();
    }

    /**
     * Rebuilds the end from the three getters and normalises the direction again, and a near-zero
     * direction yields the start itself. Example: start (0,64,0), direction (1,0,0) and length 10
     * give (10,64,0).
     */
    public Vec3 getBeamEnd() {
        Vec3 start = this.getBeamStart();
        Vec3 direction = this.getBeamDirection();
        double length = this.getBeamLength();

        if (direction.m_82556_() <= 1.0E-6D) {
            return start;
        }

        return start.m_82549_(direction.m_82541_().m_82490_(length));
    }

    /**
     * Target point written by setupBeam; the client aims its visual beam here.
     */
    public Vec3 getBeamTargetPosition() {
        return new Vec3(
                this.f_19804_.m_135370_(DATA_TARGET_X),
                this.f_19804_.m_135370_(DATA_TARGET_Y),
                this.f_19804_.m_135370_(DATA_TARGET_Z)
        );
    }

    public float getDamage() {
        return this.f_19804_.m_135370_(DATA_DAMAGE);
    }

    public boolean isFullHeadAttack() {
        return this.f_19804_.m_135370_(DATA_FULL_HEAD_ATTACK);
    }

    public int getHeadIndex() {
        return this.f_19804_.m_135370_(DATA_HEAD_INDEX);
    }

    /**
     * On the client this is null until resolveHydraClient has found the hydra.
     */
    @Nullable
    public EndoHydraEntity getHydra() {
        return this.hydra;
    }

    @Nullable
    public AbstractSpell getDamageSpell() {
        return this.damageSpell;
    }

    private Vec3 getRawSyncedStart() {
        return new Vec3(
                this.f_19804_.m_135370_(DATA_START_X),
                this.f_19804_.m_135370_(DATA_START_Y),
                this.f_19804_.m_135370_(DATA_START_Z)
        );
    }

    private Vec3 getRawSyncedDirection() {
        return new Vec3(
                this.f_19804_.m_135370_(DATA_DIRECTION_X),
                this.f_19804_.m_135370_(DATA_DIRECTION_Y),
                this.f_19804_.m_135370_(DATA_DIRECTION_Z)
        );
    }

    private double getRawSyncedLength() {
        return this.f_19804_.m_135370_(DATA_LENGTH);
    }

    /**
     * Casts from start up to 24 blocks along direction against block collision shapes, ignoring
     * fluids, and returns the hit point or the full-length end. A wall 10 blocks ahead gives an
     * end 10 blocks out, and a zero direction returns start.
     */
    private Vec3 calculateBeamEnd(Vec3 start, Vec3 direction) {
        if (direction.m_82556_() <= 1.0E-6D) {
            return start;
        }

        Vec3 maximumEnd = start.m_82549_(direction.m_82490_(MAX_BEAM_LENGTH));
        HitResult blockHit = this.m_9236_().m_45547_(new ClipContext(
                start,
                maximumEnd,
                ClipContext.Block.COLLIDER,
                ClipContext.Fluid.NONE,
                this
        ));

        if (blockHit.m_6662_() == HitResult.Type.BLOCK) {
            return blockHit.m_82450_();
        }

        return maximumEnd;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();

        // The damage pass runs once, on the server's first tick after spawn or load. It clips
        // again from synced data so the stored length matches what was actually hit.
        if (!this.m_9236_().f_46443_ && !this.beamProcessed) {
            this.beamProcessed = true;

            Vec3 start = this.getRawSyncedStart();
            Vec3 direction = this.getRawSyncedDirection();
            Vec3 end = this.calculateBeamEnd(start, direction);

            this.f_19804_.m_135381_(DATA_LENGTH, (float) start.m_82554_(end));

            this.damageEntitiesAlongBeam(start, end);
        }

        // Age advances on both sides; the 30th tick reaches BEAM_LIFETIME and discards the entity.
        this.beamAge++;

        if (this.beamAge >= BEAM_LIFETIME) {
            this.m_146870_();
        }
    }

    private void damageEntitiesAlongBeam(Vec3 start, Vec3 end) {
        Vec3 beam = end.m_82546_(start);

        // Zero-length beams, such as one built from a zero direction, damage nothing.
        if (beam.m_82556_() <= 1.0E-6D) {
            return;
        }

        // Broad phase: an axis-aligned box around the whole segment, widened by the radius and
        // filtered by isValidTarget. A diagonal beam's box is far larger than the beam, which the
        // per-entity test below narrows.
        AABB beamBox = new AABB(start, end).m_82400_(BEAM_RADIUS);
        List<LivingEntity> entities = this.m_9236_().m_6443_(
                LivingEntity.class,
                beamBox,
                this::isValidTarget
        );

        for (LivingEntity entity : entities) {
            // Inflating each hitbox by the radius and clipping the centre line is equivalent to
            // testing a beam 0.75 thick; a start inside the box is a hit too, as the clip finds no
            // entry face from there.
            AABB hitBox = entity.m_20191_().m_82400_(BEAM_RADIUS);

            if (!hitBox.m_82390_(start) && hitBox.m_82371_(start, end).isEmpty()) {
                continue;
            }

            // Without the spell that builds the damage source, or without a summoner to credit as
            // attacker, each target is skipped rather than damaged with a fallback source.
            if (this.damageSpell == null) {
                continue;
            }

            LivingEntity summoner = this.hydra != null ? this.hydra.getSummonOwner() : null;

            if (summoner == null) {
                continue;
            }

            // The beam is the direct source and the hydra's summoner the attacker.
            SpellDamageSource source = this.damageSpell.getDamageSource(this, summoner);

            // Full head attacks ignore the target's hurt invulnerability frames
            if (this.isFullHeadAttack()) {
                entity.f_19802_ = 0;
            }

            // When applyDamage returns false, no Voidfrost is rolled for that target.
            boolean damaged = DamageSources.applyDamage(entity, this.getDamage(), source);

            if (damaged) {
                this.applyVoidfrost(entity);
            }
        }
    }

    /**
     * Applies or steps up Voidfrost after the chance roll: absent gives amplifier 0, 0 gives 1, 1
     * gives 2, and 2 or higher re-applies at 2. Each application lasts 100 ticks, is not ambient,
     * shows particles and hides the icon.
     */
    private void applyVoidfrost(LivingEntity entity) {
        if (this.m_9236_().f_46443_) {
            return;
        }

        // Any float above 0.25 returns, so about three rolls in four do nothing.
        if (this.m_9236_().f_46441_.m_188501_() > VOIDFROST_CHANCE) {
            return;
        }

        MobEffectInstance currentEffect = entity.m_21124_(ROACWEffectRegistry.VOIDFROST.get());

        if (currentEffect == null) {
            entity.m_7292_(new MobEffectInstance(
                    ROACWEffectRegistry.VOIDFROST.get(),
                    VOIDFROST_DURATION,
                    0,
                    false,
                    true,
                    false
            ));
            return;
        }

        int currentAmplifier = currentEffect.m_19564_();

        if (currentAmplifier >= VOIDFROST_MAX_AMPLIFIER) {
            entity.m_7292_(new MobEffectInstance(
                    ROACWEffectRegistry.VOIDFROST.get(),
                    VOIDFROST_DURATION,
                    VOIDFROST_MAX_AMPLIFIER,
                    false,
                    true,
                    false
            ));
            return;
        }

        entity.m_7292_(new MobEffectInstance(
                ROACWEffectRegistry.VOIDFROST.get(),
                VOIDFROST_DURATION,
                currentAmplifier + 1,
                false,
                true,
                false
        ));
    }

    /**
     * Filter for the broad query: the entity must be alive, not the firing hydra and not its
     * summoner.
     */
    private boolean isValidTarget(LivingEntity entity) {
        if (!entity.m_6084_()) {
            return false;
        }

        if (this.hydra != null && entity == this.hydra) {
            return false;
        }

        return !this.isFriendly(entity);
    }

    private boolean isFriendly(LivingEntity entity) {
        if (this.hydra == null) {
            return false;
        }

        LivingEntity owner = this.hydra.getSummonOwner();

        if (owner == null) {
            return false;
        }

        // Matches the owner by reference or by UUID, so a different instance with the owner's UUID
        // also counts as friendly.
        return entity == owner || entity.m_20148_().equals(owner.m_20148_());
    }

    /**
     * Each group is restored only when its first key exists; the other axes of that group are read
     * without their own check. The target entity id, the spell, the hydra reference and both tick
     * counters are not restored.
     */
    @Override
    protected void m_7378_(CompoundTag tag) {
        if (tag.m_128441_("BeamStartX")) {
            this.f_19804_.m_135381_(DATA_START_X, tag.m_128457_("BeamStartX"));
            this.f_19804_.m_135381_(DATA_START_Y, tag.m_128457_("BeamStartY"));
            this.f_19804_.m_135381_(DATA_START_Z, tag.m_128457_("BeamStartZ"));
        }

        if (tag.m_128441_("BeamDirectionX")) {
            this.f_19804_.m_135381_(DATA_DIRECTION_X, tag.m_128457_("BeamDirectionX"));
            this.f_19804_.m_135381_(DATA_DIRECTION_Y, tag.m_128457_("BeamDirectionY"));
            this.f_19804_.m_135381_(DATA_DIRECTION_Z, tag.m_128457_("BeamDirectionZ"));
        }

        if (tag.m_128441_("BeamLength")) {
            this.f_19804_.m_135381_(DATA_LENGTH, tag.m_128457_("BeamLength"));
        }

        if (tag.m_128441_("BeamDamage")) {
            this.f_19804_.m_135381_(DATA_DAMAGE, tag.m_128457_("BeamDamage"));
        }

        if (tag.m_128441_("FullHeadAttack")) {
            this.f_19804_.m_135381_(DATA_FULL_HEAD_ATTACK, tag.m_128471_("FullHeadAttack"));
        }

        if (tag.m_128441_("BeamTargetX")) {
            this.f_19804_.m_135381_(DATA_TARGET_X, tag.m_128457_("BeamTargetX"));
            this.f_19804_.m_135381_(DATA_TARGET_Y, tag.m_128457_("BeamTargetY"));
            this.f_19804_.m_135381_(DATA_TARGET_Z, tag.m_128457_("BeamTargetZ"));
        }

        if (tag.m_128441_("HeadIndex")) {
            this.f_19804_.m_135381_(DATA_HEAD_INDEX, tag.m_128451_("HeadIndex"));
        }

        if (tag.m_128441_("HydraId")) {
            this.f_19804_.m_135381_(DATA_HYDRA_ID, tag.m_128451_("HydraId"));
        }
    }

    /**
     * Writes every synced value except the target entity id; the hydra is kept only as its numeric
     * entity id.
     */
    @Override
    protected void m_7380_(CompoundTag tag) {
        tag.m_128350_("BeamStartX", this.f_19804_.m_135370_(DATA_START_X));
        tag.m_128350_("BeamStartY", this.f_19804_.m_135370_(DATA_START_Y));
        tag.m_128350_("BeamStartZ", this.f_19804_.m_135370_(DATA_START_Z));

        tag.m_128350_("BeamDirectionX", this.f_19804_.m_135370_(DATA_DIRECTION_X));
        tag.m_128350_("BeamDirectionY", this.f_19804_.m_135370_(DATA_DIRECTION_Y));
        tag.m_128350_("BeamDirectionZ", this.f_19804_.m_135370_(DATA_DIRECTION_Z));

        tag.m_128350_("BeamLength", this.f_19804_.m_135370_(DATA_LENGTH));

        tag.m_128350_("BeamTargetX", this.f_19804_.m_135370_(DATA_TARGET_X));
        tag.m_128350_("BeamTargetY", this.f_19804_.m_135370_(DATA_TARGET_Y));
        tag.m_128350_("BeamTargetZ", this.f_19804_.m_135370_(DATA_TARGET_Z));

        tag.m_128405_("HeadIndex", this.f_19804_.m_135370_(DATA_HEAD_INDEX));
        tag.m_128405_("HydraId", this.f_19804_.m_135370_(DATA_HYDRA_ID));
        tag.m_128350_("BeamDamage", this.f_19804_.m_135370_(DATA_DAMAGE));
        tag.m_128379_("FullHeadAttack", this.f_19804_.m_135370_(DATA_FULL_HEAD_ATTACK));
    }

    /**
     * Together with the overrides below, the beam cannot be picked, pushed or collided with, never
     * collides with other entities and ignores gravity.
     */
    @Override
    public boolean m_6087_() {
        return false;
    }

    @Override
    public boolean m_6094_() {
        return false;
    }

    @Override
    public boolean m_5829_() {
        return false;
    }

    @Override
    public boolean m_7337_(Entity entity) {
        return false;
    }

    @Override
    public boolean m_20068_() {
        return true;
    }
}
