/*
 * Runs a summoned raven on the server. Each tick it checks its owner, picks up or drops a target,
 * and then does one of four things: runs a charge, closes in on the target, jumps back to a
 * distant owner, or hovers at the owner's shoulder. All movement goes through
 * DarkRavenMoveControl, which the constructor installs and moveControl() casts back to. A synced
 * charging flag is the only state the client needs, and the animation controller reads it to
 * switch between the fly and charge loops. Charge length and cooldown are plain server-side
 * counters, and spell power is the one field this class writes to the save data.
 */
package net.dalsario.roacw.entity.summon.dark_raven;

import io.redspace.ironsspellbooks.damage.DamageSources;
import io.redspace.ironsspellbooks.entity.mobs.IMagicSummon;

import javax.annotation.Nullable;

import net.dalsario.roacw.registeries.ROACWSpellRegistry;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * Summoned raven: hovers over its owner's shoulder, and charges at the owner's target (or a nearby
 * enemy), hurting it on contact with spell damage equal to its spell power.
 */
public class DarkRavenEntity extends PathfinderMob implements GeoEntity, IMagicSummon {
    /**
     * Synced to clients so the animation controller can see charges, which only the server starts
     * and ends.
     */
    private static final EntityDataAccessor<Boolean> DATA_CHARGING = SynchedEntityData.m_135353_(DarkRavenEntity.class, EntityDataSerializers.f_135035_);

    private static final RawAnimation FLY = RawAnimation.begin().thenLoop("Fly");
    private static final RawAnimation CHARGE = RawAnimation.begin().thenLoop("Charge");

    private static final double FOLLOW_SPEED = 0.30D;
    private static final double TARGET_RANGE = 16.0D;
    private static final double TELEPORT_DISTANCE = 24.0D;
    private static final double CHARGE_START_DISTANCE = 6.0D;
    private static final double CHARGE_SPEED = 0.8D;
    private static final double HIT_REACH = 0.5D;
    private static final int CHARGE_TICKS = 20;
    private static final int CHARGE_COOLDOWN = 30;
    /**
     * A hit by the owner counts only if its timestamp is at most this many ticks behind the
     * owner's tick count; a hit at tick 900 is still adopted at owner tick 1000 but not at 1001.
     */
    private static final int OWNER_TARGET_FRESHNESS_TICKS = 100;

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    /**
     * Damage of each landed charge; it stays 4 until setSpellPower or saved data changes it.
     */
    private float spellPower = 4.0F;
    /**
     * Ticks left in the current charge, counted down by tickCharge.
     */
    private int chargeTicks;
    /**
     * Ticks until a new charge may start; endCharge sets it, and the tick counts it down before
     * the charge check.
     */
    private int chargeCooldown;

    public DarkRavenEntity(EntityType<? extends PathfinderMob> entityType, Level level) {
        super(entityType, level);
        this.m_20242_(true);
        // moveControl() casts this field back to DarkRavenMoveControl, so the field must keep
        // holding that type.
        this.f_21342_ = new DarkRavenMoveControl(this);
    }

    public static AttributeSupplier.Builder createAttributes() {
        // The third attribute takes TARGET_RANGE, the same 16-block reach the tick applies to
        // targets.
        return Mob.m_21552_()
                .m_22268_(Attributes.f_22276_, 20.0D)
                .m_22268_(Attributes.f_22279_, 0.3D)
                .m_22268_(Attributes.f_22277_, TARGET_RANGE);
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        // Starts as false, so a newly spawned or reloaded raven flies rather than charges.
        this.f_19804_.m_135372_(DATA_CHARGING, false);
    }

    @Override
    protected void m_8099_() {
        // Priority-1 target search among mobs that implement Enemy and are not allied helpers; the
        // owner's recent target, adopted in the tick, replaces whatever this goal picks.
        this.f_21346_.m_25352_(1, new NearestAttackableTargetGoal<>(this, Mob.class, 10, false, false,
                e -> e instanceof Enemy && !this.isAlliedHelper(e)));
    }

    public boolean isCharging() {
        return this.f_19804_.m_135370_(DATA_CHARGING);
    }

    /**
     * Damage of each charge that lands.
     */
    public void setSpellPower(float spellPower) {
        // Negative power is clamped to 0: -2 gives 0, while 6.5 stays 6.5.
        this.spellPower = Math.max(0.0F, spellPower);
    }

    @Override
    public void m_7380_(CompoundTag compoundTag) {
        super.m_7380_(compoundTag);
        compoundTag.m_128350_("SpellPower", this.spellPower);
    }

    @Override
    public void m_7378_(CompoundTag compoundTag) {
        super.m_7378_(compoundTag);
        // A tag without SpellPower leaves the default of 4; a stored value goes through
        // setSpellPower and gets the same clamp.
        if (compoundTag.m_128441_("SpellPower")) {
            this.setSpellPower(compoundTag.m_128457_("SpellPower"));
        }
    }

    @Override
    public void onUnSummon() {
        this.m_146870_();
    }

    private DarkRavenMoveControl moveControl() {
        return (DarkRavenMoveControl) this.f_21342_;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // All logic below runs on the server only; the client just animates from the synced flag.
        if (this.m_9236_().f_46443_) {
            return;
        }

        LivingEntity owner = this.getSummoner();
        // A missing or dead owner removes the raven at once.
        if (owner == null || !owner.m_6084_()) {
            this.m_146870_();
            return;
        }

        // What the owner has just hit becomes the raven's target.
        LivingEntity ownerTarget = owner.m_21214_();
        // Distances are squared, so the 16-block range is compared as 256, and the range is
        // measured from the owner, not from the raven.
        if (ownerTarget != null && ownerTarget.m_6084_() && !this.isAlliedHelper(ownerTarget)
                && owner.m_21215_() >= owner.f_19797_ - OWNER_TARGET_FRESHNESS_TICKS
                && owner.m_20280_(ownerTarget) <= TARGET_RANGE * TARGET_RANGE) {
            this.m_6710_(ownerTarget);
        }
        LivingEntity target = this.m_5448_();
        // A target from any source is dropped once it dies or strays beyond 16 blocks of the
        // owner, which keeps the raven fighting near its owner.
        if (target != null && (!target.m_6084_() || owner.m_20280_(target) > TARGET_RANGE * TARGET_RANGE)) {
            this.m_6710_(null);
            target = null;
        }

        // Counts down before the charge check, so once endCharge sets 30 the next charge can start
        // 30 ticks later.
        if (this.chargeCooldown > 0) {
            this.chargeCooldown--;
        }

        if (this.isCharging()) {
            this.tickCharge(owner, target);
            return;
        }

        if (target != null) {
            // A charge starts only within 6 blocks (36 squared) and with the cooldown spent; on
            // the starting tick the raven only stops, and it neither flies nor hits yet.
            if (this.chargeCooldown == 0 && this.m_20280_(target) <= CHARGE_START_DISTANCE * CHARGE_START_DISTANCE) {
                this.moveControl().stop();
                this.chargeTicks = CHARGE_TICKS;
                this.f_19804_.m_135381_(DATA_CHARGING, true);
            } else {
                // Closes in from above the target before charging.
                this.moveControl().moveToward(target.m_20185_(), target.m_20186_() + target.m_20206_() + 1.5D, target.m_20189_(), FOLLOW_SPEED);
            }
            return;
        }

        // Too far behind: it catches up at once instead of flying the whole way.
        if (this.m_20280_(owner) > TELEPORT_DISTANCE * TELEPORT_DISTANCE) {
            // Lands half a block above the owner's head.
            this.m_6034_(owner.m_20185_(), owner.m_20186_() + owner.m_20206_() + 0.5D, owner.m_20189_());
            this.moveControl().stop();
            return;
        }

        // Over the owner's left shoulder, turned with the owner's body.
        Vec3 shoulder = new Vec3(0.8D, owner.m_20206_() + 0.6D, 0.0D).m_82524_(-owner.f_20883_ * ((float) Math.PI / 180.0F));
        this.moveControl().moveToward(owner.m_20185_() + shoulder.f_82479_, owner.m_20186_() + shoulder.f_82480_, owner.m_20189_() + shoulder.f_82481_, FOLLOW_SPEED);
    }

    // Flies straight at the target's body, re-aimed each tick; contact hurts it once and ends the charge.
    private void tickCharge(LivingEntity owner, @Nullable LivingEntity target) {
        // The decrement comes first, so from 20 the charge flies for 19 ticks and ends on the 20th
        // call if nothing is hit; losing the target ends it at once.
        if (target == null || --this.chargeTicks <= 0) {
            this.endCharge();
            return;
        }

        Vec3 aim = target.m_20191_().m_82399_().m_82546_(this.m_20182_());
        // A hit needs the centre of the raven's box to lie inside the target's box grown by 0.5 on
        // each side; it deals spellPower once, through the spell's damage source tied to the
        // owner.
        if (target.m_20191_().m_82400_(HIT_REACH).m_82390_(this.m_20191_().m_82399_())) {
            DamageSources.applyDamage(target, this.spellPower,
                    ROACWSpellRegistry.SUMMON_DARK_RAVEN.get().getDamageSource(this, owner));
            this.endCharge();
            return;
        }

        // Velocity is replaced, not added to: the unit aim vector times 0.8 blocks per tick.
        this.m_20256_(aim.m_82541_().m_82490_(CHARGE_SPEED));
        // atan2 of z over x gives the heading in degrees, and subtracting 90 turns it into the
        // entity's yaw; the body yaw is then matched so the model faces the dive.
        this.m_146922_((float) (Math.atan2(aim.f_82481_, aim.f_82479_) * (180.0D / Math.PI)) - 90.0F);
        this.f_20883_ = this.m_146908_();
    }

    private void endCharge() {
        this.f_19804_.m_135381_(DATA_CHARGING, false);
        // Every ending, whether a hit, a timeout or a lost target, starts the same 30-tick
        // cooldown.
        this.chargeCooldown = CHARGE_COOLDOWN;
        this.moveControl().stop();
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // Changes between loops blend over 3 ticks, and the loop is chosen again from the synced
        // flag on every animation update.
        controllers.add(new AnimationController<>(this, "controller", 3, state -> {
            state.getController().setAnimation(this.isCharging() ? CHARGE : FLY);
            return PlayState.CONTINUE;
        }));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }
}
