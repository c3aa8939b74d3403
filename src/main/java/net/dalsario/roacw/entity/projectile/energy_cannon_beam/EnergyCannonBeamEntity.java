/*
 * Short-lived beam entity. setupBeam stores the start, normalized direction, target, damage and
 * optional owner and cannon ids in synced fields, and sets an initial length with a block ray of
 * up to 24 blocks. On the first m_8119_ call where the level's f_46443_ is false, it recomputes
 * the length and damages each qualifying living entity once, guarded by beamProcessed, and it
 * calls m_146870_ after 30 calls. When f_46443_ is set, updateClientVisualPosition eases a visual
 * start toward the cannon muzzle and re-aims it at the synced target, and the getBeam* accessors
 * prefer that visual state. A GeckoLib controller plays one animation once and records when it has
 * stopped.
 */
package net.dalsario.roacw.entity.projectile.energy_cannon_beam;

import io.redspace.ironsspellbooks.api.registry.AttributeRegistry;

import java.util.List;

import javax.annotation.Nullable;

import net.acetheeldritchking.cataclysm_spellbooks.registries.CSAttributeRegistry;
import net.dalsario.roacw.entity.armorset_summon.unstable_energy_cannon.UnstableEnergyCannonEntity;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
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

public class EnergyCannonBeamEntity extends Entity implements GeoEntity {
	/**
	 * Start, unit direction, length, target point and damage are all held as floats, so doubles
	 * passed to setupBeam lose precision; owner and cannon ids are ints where -1 means none.
	 */
	private static final EntityDataAccessor<Float> DATA_START_X = SynchedEntityData.m_135353_(EnergyCannonBeamEntity.class, EntityDataSerializers.f_135029_);
	private static final EntityDataAccessor<Float> DATA_START_Y = SynchedEntityData.m_135353_(EnergyCannonBeamEntity.class, EntityDataSerializers.f_135029_);
	private static final EntityDataAccessor<Float> DATA_START_Z = SynchedEntityData.m_135353_(EnergyCannonBeamEntity.class, EntityDataSerializers.f_135029_);
	private static final EntityDataAccessor<Float> DATA_DIRECTION_X = SynchedEntityData.m_135353_(EnergyCannonBeamEntity.class, EntityDataSerializers.f_135029_);
	private static final EntityDataAccessor<Float> DATA_DIRECTION_Y = SynchedEntityData.m_135353_(EnergyCannonBeamEntity.class, EntityDataSerializers.f_135029_);
	private static final EntityDataAccessor<Float> DATA_DIRECTION_Z = SynchedEntityData.m_135353_(EnergyCannonBeamEntity.class, EntityDataSerializers.f_135029_);
	private static final EntityDataAccessor<Float> DATA_LENGTH = SynchedEntityData.m_135353_(EnergyCannonBeamEntity.class, EntityDataSerializers.f_135029_);
	private static final EntityDataAccessor<Float> DATA_TARGET_X = SynchedEntityData.m_135353_(EnergyCannonBeamEntity.class, EntityDataSerializers.f_135029_);
	private static final EntityDataAccessor<Float> DATA_TARGET_Y = SynchedEntityData.m_135353_(EnergyCannonBeamEntity.class, EntityDataSerializers.f_135029_);
	private static final EntityDataAccessor<Float> DATA_TARGET_Z = SynchedEntityData.m_135353_(EnergyCannonBeamEntity.class, EntityDataSerializers.f_135029_);
	private static final EntityDataAccessor<Integer> DATA_OWNER_ID = SynchedEntityData.m_135353_(EnergyCannonBeamEntity.class, EntityDataSerializers.f_135028_);
	private static final EntityDataAccessor<Float> DATA_DAMAGE = SynchedEntityData.m_135353_(EnergyCannonBeamEntity.class, EntityDataSerializers.f_135029_);
	private static final EntityDataAccessor<Integer> DATA_CANNON_ID = SynchedEntityData.m_135353_(EnergyCannonBeamEntity.class, EntityDataSerializers.f_135028_);

	/**
	 * Upper bound on both the server ray and the visual length; a block hit can only shorten it.
	 */
	private static final double MAX_BEAM_LENGTH = 24.0;
	/**
	 * Padding added to the search box and to each candidate's hitbox, so an entity counts as hit
	 * when the segment passes within 0.75 of its box.
	 */
	private static final double BEAM_RADIUS = 0.75;

	/**
	 * Number of m_8119_ calls after which the entity calls m_146870_.
	 */
	private static final int BEAM_LIFETIME = 30;
	private static final double BEAM_ANIMATION_SPEED = 1.5;
	/**
	 * Evaluates to 8; isBeamAnimationFinished reports true this many ticks after the animation
	 * starts, even if the controller has not stopped.
	 */
	private static final int BEAM_ANIMATION_VISIBLE_TICKS = (int) Math.ceil(7.333333333333333);
	/**
	 * Fraction of the remaining gap closed per visual update: a 1-block jump in the source leaves
	 * 0.65 after one call and about 0.42 after two.
	 */
	private static final double VISUAL_SMOOTHING = 0.35;

	private static final float DEFAULT_DAMAGE = 30.0F;

	/**
	 * Each point of technomancy or lightning power adds 25% of the base damage; see
	 * scaleDamageForOwner.
	 */
	private static final double TECHNOMANCY_POWER_SCALING = 0.25;
	private static final double LIGHTNING_POWER_SCALING = 0.25;

	private static final RawAnimation BEAM_PEW = RawAnimation.begin().thenPlay("animation.beam.pew");

	/**
	 * beamAge counts m_8119_ calls; beamProcessed ensures a single damage pass and is saved with
	 * the entity.
	 */
	private int beamAge = 0;
	private boolean beamProcessed = false;
	private boolean beamAnimationStarted = false;
	private boolean beamAnimationFinished = false;
	private int beamAnimationStartTick = 0;

	@Nullable
	private UnstableEnergyCannonEntity cannon;

	@Nullable
	private LivingEntity owner;

	/**
	 * Smoothed visual state, null until the first updateClientVisualPosition; until then the
	 * getters fall back to the synced values.
	 */
	@Nullable
	private Vec3 clientVisualStart;
	@Nullable
	private Vec3 clientVisualDirection;
	private double clientVisualLength = 0.0;

	private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

	public EnergyCannonBeamEntity(EntityType<? extends EnergyCannonBeamEntity> type, Level level) {
		super(type, level);
		this.f_19811_ = true;
	}

	/**
	 * Owner and cannon ids default to -1, so resolveOwner and resolveCannonClient return null
	 * until setupBeam or loading sets them; damage starts at the unscaled 30.
	 */
	@Override
	protected void m_8097_() {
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
		this.f_19804_.m_135372_(DATA_OWNER_ID, -1);
		this.f_19804_.m_135372_(DATA_DAMAGE, DEFAULT_DAMAGE);
		this.f_19804_.m_135372_(DATA_CANNON_ID, -1);
	}

	@Override
	public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
		controllers.add(new AnimationController<>(this, "beam_pew_controller", 0, this::animationPredicate)
				.setAnimationSpeed(BEAM_ANIMATION_SPEED));
	}

	/**
	 * On the first call it starts BEAM_PEW and records the tick. Only once more than one tick has
	 * passed since then does a STOPPED controller mark the animation finished, so a STOPPED state
	 * seen in the start tick or the next does not end it. After that, every call returns STOP.
	 */
	private PlayState animationPredicate(AnimationState<EnergyCannonBeamEntity> state) {
		if (beamAnimationFinished) {
			return PlayState.STOP;
		}

		AnimationController<EnergyCannonBeamEntity> controller = state.getController();
		if (beamAnimationStarted
				&& this.f_19797_ > beamAnimationStartTick + 1
				&& controller.getAnimationState() == AnimationController.State.STOPPED) {
			beamAnimationFinished = true;
			return PlayState.STOP;
		}

		if (!beamAnimationStarted) {
			beamAnimationStarted = true;
			beamAnimationStartTick = this.f_19797_;
			controller.setAnimation(BEAM_PEW);
		}

		return PlayState.CONTINUE;
	}

	/**
	 * True once the controller has stopped or 8 ticks have passed since the start, whichever comes
	 * first, and false before the animation starts; a start at tick 100 gives true from tick 108.
	 */
	public boolean isBeamAnimationFinished() {
		return beamAnimationFinished || (beamAnimationStarted && (this.f_19797_ - beamAnimationStartTick) >= BEAM_ANIMATION_VISIBLE_TICKS);
	}

	@Override
	public AnimatableInstanceCache getAnimatableInstanceCache() {
		return this.cache;
	}

	/**
	 * Scales the base 30 by the owner's spell powers before delegating; a null owner keeps 30.
	 */
	public void setupBeam(@Nullable LivingEntity owner, Vec3 start, Vec3 direction, Vec3 targetPosition) {
		setupBeam(owner, start, direction, targetPosition, scaleDamageForOwner(owner, DEFAULT_DAMAGE));
	}

	/**
	 * Multiplies base damage by 1 + 0.25 × technomancy + 0.25 × lightning. With neither attribute
	 * present, each counts as 1.0, so 30 becomes 30 × 1.5 = 45; with 2.0 in both, it becomes 30 ×
	 * 2.0 = 60.
	 */
	private static float scaleDamageForOwner(@Nullable LivingEntity owner, float baseDamage) {
		if (owner == null) {
			return baseDamage;
		}

		double technomancyPower = getSpellPower(owner, CSAttributeRegistry.TECHNOMANCY_MAGIC_POWER.get());
		double lightningPower = getSpellPower(owner, AttributeRegistry.LIGHTNING_SPELL_POWER.get());
		double powerScaling = 1.0
				+ technomancyPower * TECHNOMANCY_POWER_SCALING
				+ lightningPower * LIGHTNING_POWER_SCALING;

		return (float) (baseDamage * powerScaling);
	}

	private static double getSpellPower(LivingEntity owner, Attribute attribute) {
		// When m_22171_ reports false the power counts as 1.0, not 0, so an absent attribute still
		// adds 0.25 to the multiplier.
		if (!owner.m_21204_().m_22171_(attribute)) {
			return 1.0;
		}

		return owner.m_21133_(attribute);
	}

	/**
	 * Negative damage is clamped to 0. A direction with squared length at most 1e-6 becomes the
	 * zero vector, which makes calculateBeamEnd return the start and the length 0. The owner id is
	 * only written for a non-null owner, so a null owner keeps whatever id was there, by default
	 * -1.
	 */
	public void setupBeam(@Nullable LivingEntity owner, Vec3 start, Vec3 direction, Vec3 targetPosition, float damage) {
		this.owner = owner;

		if (owner != null) {
			this.f_19804_.m_135381_(DATA_OWNER_ID, owner.m_19879_());
		}

		this.f_19804_.m_135381_(DATA_DAMAGE, Math.max(0.0F, damage));
		this.f_19804_.m_135381_(DATA_TARGET_X, (float) targetPosition.f_82479_);
		this.f_19804_.m_135381_(DATA_TARGET_Y, (float) targetPosition.f_82480_);
		this.f_19804_.m_135381_(DATA_TARGET_Z, (float) targetPosition.f_82481_);

		Vec3 normalizedDirection = direction.m_82556_() > 1.0E-6
				? direction.m_82541_()
				: Vec3.f_82478_;

		this.f_19804_.m_135381_(DATA_START_X, (float) start.f_82479_);
		this.f_19804_.m_135381_(DATA_START_Y, (float) start.f_82480_);
		this.f_19804_.m_135381_(DATA_START_Z, (float) start.f_82481_);
		this.f_19804_.m_135381_(DATA_DIRECTION_X, (float) normalizedDirection.f_82479_);
		this.f_19804_.m_135381_(DATA_DIRECTION_Y, (float) normalizedDirection.f_82480_);
		this.f_19804_.m_135381_(DATA_DIRECTION_Z, (float) normalizedDirection.f_82481_);

		this.m_6034_(start.f_82479_, start.f_82480_, start.f_82481_);

		// Initial length only; the first server-side m_8119_ pass recomputes it from the synced
		// start and direction.
		Vec3 end = calculateBeamEnd(start, normalizedDirection);
		this.f_19804_.m_135381_(DATA_LENGTH, (float) start.m_82554_(end));
	}

	/**
	 * Records the cannon and its id for the muzzle lookup, then uses the cannon's owner for damage
	 * scaling and target filtering.
	 */
	public void setupBeam(UnstableEnergyCannonEntity cannon, Vec3 start, Vec3 direction, Vec3 targetPosition) {
		this.cannon = cannon;
		this.f_19804_.m_135381_(DATA_CANNON_ID, cannon.m_19879_());
		setupBeam(cannon.getOwner(), start, direction, targetPosition);
	}

	@Nullable
	private UnstableEnergyCannonEntity resolveCannonClient() {
		if (!this.m_9236_().f_46443_) {
			return cannon;
		}

		int cannonId = this.f_19804_.m_135370_(DATA_CANNON_ID);
		if (cannonId < 0) {
			return null;
		}

		Entity entity = this.m_9236_().m_6815_(cannonId);
		if (entity instanceof UnstableEnergyCannonEntity resolved) {
			cannon = resolved;
			return resolved;
		}

		return cannon;
	}

	/**
	 * A null or exactly zero muzzle position counts as unavailable, and the synced start is used
	 * instead.
	 */
	private Vec3 resolveVisualSourceStart(float partialTick) {
		UnstableEnergyCannonEntity clientCannon = resolveCannonClient();
		if (clientCannon != null && clientCannon.m_6084_()) {
			Vec3 muzzle = clientCannon.getInterpolatedClientMuzzlePosition(partialTick);
			if (muzzle != null && !muzzle.equals(Vec3.f_82478_)) {
				return muzzle;
			}
		}

		return getRawSyncedStart();
	}

	@Nullable
	private LivingEntity resolveOwner() {
		if (owner != null && owner.m_6084_()) {
			return owner;
		}

		int ownerId = this.f_19804_.m_135370_(DATA_OWNER_ID);
		if (ownerId < 0) {
			return null;
		}

		Entity entity = this.m_9236_().m_6815_(ownerId);
		if (entity instanceof LivingEntity livingEntity) {
			owner = livingEntity;
			return livingEntity;
		}

		return null;
	}

	/**
	 * Call with the frame's partial tick before reading getBeamStart, Direction or Length for
	 * drawing. The start moves 35% of the way toward the source on each call. The direction points
	 * from that start to the synced target, with the length capped at 24 blocks and cut at the
	 * first block collider.
	 */
	public void updateClientVisualPosition(float partialTick) {
		if (!this.m_9236_().f_46443_) {
			return;
		}

		Vec3 visualSourceStart = resolveVisualSourceStart(partialTick);
		Vec3 target = getBeamTargetPosition();

		// The first call snaps to the source so the beam does not ease in from the origin.
		if (clientVisualStart == null) {
			clientVisualStart = visualSourceStart;
		} else {
			clientVisualStart = clientVisualStart.m_165921_(visualSourceStart, VISUAL_SMOOTHING);
		}

		Vec3 toTarget = target.m_82546_(clientVisualStart);
		double distance = toTarget.m_82553_();
		// When start and target nearly coincide, the previous direction and length are kept rather
		// than normalizing a near-zero vector.
		if (distance <= 1.0E-4) {
			return;
		}

		Vec3 direction = toTarget.m_82541_();
		clientVisualDirection = direction;
		clientVisualLength = Math.min(distance, MAX_BEAM_LENGTH);

		Vec3 visualEnd = clientVisualStart.m_82549_(direction.m_82490_(clientVisualLength));
		BlockHitResult blockHit = this.m_9236_().m_45547_(new ClipContext(
				clientVisualStart,
				visualEnd,
				ClipContext.Block.COLLIDER,
				ClipContext.Fluid.NONE,
				this
		));
		if (blockHit.m_6662_() == HitResult.Type.BLOCK) {
			clientVisualLength = clientVisualStart.m_82554_(blockHit.m_82450_());
		}
	}

	/**
	 * Stays false until an update has produced a usable direction and a length above 1e-4.
	 */
	public boolean isClientVisualReady() {
		return clientVisualStart != null && clientVisualDirection != null && clientVisualLength > 1.0E-4;
	}

	public Vec3 getBeamStart() {
		if (this.m_9236_().f_46443_ && clientVisualStart != null) {
			return clientVisualStart;
		}

		return getRawSyncedStart();
	}

	public Vec3 getBeamDirection() {
		if (this.m_9236_().f_46443_ && clientVisualDirection != null) {
			return clientVisualDirection;
		}

		return getRawSyncedDirection();
	}

	public double getBeamLength() {
		// Both visual fields are required, so a visual length is never paired with a synced
		// direction.
		if (this.m_9236_().f_46443_ && clientVisualStart != null && clientVisualDirection != null) {
			return clientVisualLength;
		}

		return getRawSyncedLength();
	}

	/**
	 * Renormalizes the direction so that a float-rounded synced vector still spans exactly the
	 * stated length; a near-zero direction returns the start.
	 */
	public Vec3 getBeamEnd() {
		Vec3 start = getBeamStart();
		Vec3 direction = getBeamDirection();
		double length = getBeamLength();

		if (direction.m_82556_() <= 1.0E-6) {
			return start;
		}

		return start.m_82549_(direction.m_82541_().m_82490_(length));
	}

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

	@Nullable
	public LivingEntity getOwner() {
		return resolveOwner();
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
	 * Casts against block colliders, ignoring fluids, and returns the hit point or the full
	 * 24-block end. It assumes a unit direction, since 24 is multiplied in directly.
	 */
	private Vec3 calculateBeamEnd(Vec3 start, Vec3 direction) {
		if (direction.m_82556_() <= 1.0E-6) {
			return start;
		}

		Vec3 maximumEnd = start.m_82549_(direction.m_82490_(MAX_BEAM_LENGTH));
		BlockHitResult blockHit = this.m_9236_().m_45547_(new ClipContext(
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

		// beamProcessed is set first, so this runs once per entity, and because it is saved, a
		// reloaded beam does not strike again. The recomputed length is written back so the synced
		// fallback matches the damage segment.
		if (!this.m_9236_().f_46443_ && !beamProcessed) {
			beamProcessed = true;
			Vec3 start = getRawSyncedStart();
			Vec3 direction = getRawSyncedDirection();
			Vec3 end = calculateBeamEnd(start, direction);
			this.f_19804_.m_135381_(DATA_LENGTH, (float) start.m_82554_(end));
			damageEntitiesAlongBeam(start, end);
		}

		// Counted on both sides, independent of the damage pass.
		beamAge++;
		if (beamAge >= BEAM_LIFETIME) {
			this.m_146870_();
		}
	}

	/**
	 * The coarse search takes the segment's box grown by 0.75 and filters it through
	 * isValidTarget. Each candidate is then kept only if its own box, grown by 0.75, contains the
	 * start or is crossed by the segment, which drops entities sitting in far corners of the
	 * coarse box. Each hit takes getDamage() once. With no resolvable owner, no entity is damaged.
	 */
	private void damageEntitiesAlongBeam(Vec3 start, Vec3 end) {
		Vec3 beam = end.m_82546_(start);
		if (beam.m_82556_() <= 1.0E-6) {
			return;
		}

		AABB beamBox = new AABB(start, end).m_82400_(BEAM_RADIUS);
		List<LivingEntity> entities = this.m_9236_().m_6443_(LivingEntity.class, beamBox, this::isValidTarget);

		for (LivingEntity entity : entities) {
			AABB hitBox = entity.m_20191_().m_82400_(BEAM_RADIUS);
			// A start inside the grown box is a hit too: the clip finds no entry face from there.
			if (!hitBox.m_82390_(start) && hitBox.m_82371_(start, end).isEmpty()) {
				continue;
			}

			LivingEntity attacker = resolveOwner();
			if (attacker == null) {
				continue;
			}

			DamageSource source = attacker instanceof Player player
					? this.m_9236_().m_269111_().m_269075_(player)
					: this.m_9236_().m_269111_().m_269333_(attacker);

			entity.m_6469_(source, getDamage());
		}
	}

	/**
	 * Rejects dead entities, the owner itself by reference or by matching m_20148_, and any entity
	 * isFriendly accepts. With no owner, every living entity passes.
	 */
	private boolean isValidTarget(LivingEntity entity) {
		if (!entity.m_6084_()) {
			return false;
		}

		LivingEntity attacker = resolveOwner();
		if (attacker == null) {
			return true;
		}

		if (entity == attacker) {
			return false;
		}

		if (entity.m_20148_().equals(attacker.m_20148_())) {
			return false;
		}

		return !isFriendly(entity, attacker);
	}

	/**
	 * Friendly when m_7307_ reports true, or when both return the same non-null m_5647_ object,
	 * compared by reference.
	 */
	private boolean isFriendly(LivingEntity entity, LivingEntity attacker) {
		if (entity == attacker) {
			return true;
		}

		if (attacker.m_7307_(entity)) {
			return true;
		}

		if (attacker.m_5647_() != null && attacker.m_5647_() == entity.m_5647_()) {
			return true;
		}

		return false;
	}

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

		if (tag.m_128441_("BeamTargetX")) {
			this.f_19804_.m_135381_(DATA_TARGET_X, tag.m_128457_("BeamTargetX"));
			this.f_19804_.m_135381_(DATA_TARGET_Y, tag.m_128457_("BeamTargetY"));
			this.f_19804_.m_135381_(DATA_TARGET_Z, tag.m_128457_("BeamTargetZ"));
		}

		if (tag.m_128441_("CannonId")) {
			this.f_19804_.m_135381_(DATA_CANNON_ID, tag.m_128451_("CannonId"));
		}

		if (tag.m_128441_("OwnerId")) {
			this.f_19804_.m_135381_(DATA_OWNER_ID, tag.m_128451_("OwnerId"));
		}

		// A beam that already dealt its damage does not deal it again after a reload.
		beamProcessed = tag.m_128471_("BeamProcessed");
	}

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
		tag.m_128405_("CannonId", this.f_19804_.m_135370_(DATA_CANNON_ID));
		tag.m_128405_("OwnerId", this.f_19804_.m_135370_(DATA_OWNER_ID));
		tag.m_128350_("BeamDamage", this.f_19804_.m_135370_(DATA_DAMAGE));
		tag.m_128379_("BeamProcessed", beamProcessed);
	}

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
