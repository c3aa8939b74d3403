/*
 * Drives a flying summon. On each update it checks that its owner still exists, picks a target
 * within 16 blocks of the owner and keeps near the owner's shoulder. When its cooldown runs out it
 * launches a petal. The targeting goal can pick a nearby Enemy. The update loop can replace that
 * choice with what the owner has just hit, and clears any target that has gone dead or out of
 * range. spellPower is saved under "SpellPower" and sets each petal's damage.
 */
package net.dalsario.roacw.entity.summon.belladonna_spirit;

import io.redspace.ironsspellbooks.entity.mobs.IMagicSummon;

import net.dalsario.roacw.entity.projectile.belladonna_petal.BelladonnaPetalEntity;
import net.dalsario.roacw.registeries.ROACWEntityRegistry;
import net.dalsario.roacw.registeries.ROACWSpellRegistry;
import net.minecraft.nbt.CompoundTag;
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
 * Summoned spirit: floats beside its owner and fires a Belladonna petal at the owner's target (or
 * a nearby enemy) every second and a half; each petal deals the spirit's spell power and poisons.
 */
public class BelladonnaSpiritEntity extends PathfinderMob implements GeoEntity, IMagicSummon {
    private static final RawAnimation IDLE = RawAnimation.begin().thenLoop("Idle");

    private static final double TARGET_RANGE = 16.0D;
    private static final double TELEPORT_DISTANCE = 24.0D;
    private static final double PETAL_SPEED = 0.8D;
    /**
     * 30 ticks between petals.
     */
    private static final int PETAL_INTERVAL = 30;
    /**
     * The owner's last hit counts only if it is no older than 100 of the owner's f_19797_ counts.
     */
    private static final int OWNER_TARGET_FRESHNESS_TICKS = 100;

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    /**
     * Stays 5.0 unless setSpellPower or a saved "SpellPower" tag changes it.
     */
    private float spellPower = 5.0F;
    private int petalCooldown = PETAL_INTERVAL;

    public BelladonnaSpiritEntity(EntityType<? extends PathfinderMob> entityType, Level level) {
        super(entityType, level);
        this.m_20242_(true);
        // Sets m_20242_ to true and installs a custom move control. The update loop steers through
        // that control each time.
        this.f_21342_ = new BelladonnaSpiritMoveControl(this);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Mob.m_21552_()
                .m_22268_(Attributes.f_22276_, 20.0D)
                .m_22268_(Attributes.f_22279_, 0.3D)
                .m_22268_(Attributes.f_22277_, TARGET_RANGE);
    }

    @Override
    protected void m_8099_() {
        // Takes only Mob instances that are Enemy and not allied. The 10 is how rarely the goal
        // looks for a new target.
        this.f_21346_.m_25352_(1, new NearestAttackableTargetGoal<>(this, Mob.class, 10, false, false,
                e -> e instanceof Enemy && !this.isAlliedHelper(e)));
    }

    /**
     * Damage of each petal.
     */
    public void setSpellPower(float spellPower) {
        // Negative power is raised to 0, so a petal never gets negative damage.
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
        // Without the key, the current value (5.0 by default) stays as it is.
        if (compoundTag.m_128441_("SpellPower")) {
            this.setSpellPower(compoundTag.m_128457_("SpellPower"));
        }
    }

    @Override
    public void onUnSummon() {
        this.m_146870_();
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // All the logic below is skipped when the level's f_46443_ flag is set.
        if (this.m_9236_().f_46443_) {
            return;
        }

        LivingEntity owner = this.getSummoner();
        // Without a living summoner the spirit removes itself at once, and no petal is fired.
        if (owner == null || !owner.m_6084_()) {
            this.m_146870_();
            return;
        }

        // What the owner has just hit becomes the spirit's target.
        LivingEntity ownerTarget = owner.m_21214_();
        // All four conditions must hold. For example, if the owner's f_19797_ is 500, the last hit
        // must be at 400 or later. Distance is compared in squares, so 16 blocks becomes 256.
        if (ownerTarget != null && ownerTarget.m_6084_() && !this.isAlliedHelper(ownerTarget)
                && owner.m_21215_() >= owner.f_19797_ - OWNER_TARGET_FRESHNESS_TICKS
                && owner.m_20280_(ownerTarget) <= TARGET_RANGE * TARGET_RANGE) {
            this.m_6710_(ownerTarget);
        }
        LivingEntity target = this.m_5448_();
        // Clears a target that has died or strayed more than 16 blocks from the owner, even if the
        // target goal chose it.
        if (target != null && (!target.m_6084_() || owner.m_20280_(target) > TARGET_RANGE * TARGET_RANGE)) {
            this.m_6710_(null);
            target = null;
        }

        // Beyond 24 blocks (576 squared), the spirit jumps to the owner, raised by the same
        // m_20206_ value that the shoulder offset uses.
        if (this.m_20280_(owner) > TELEPORT_DISTANCE * TELEPORT_DISTANCE) {
            this.m_6034_(owner.m_20185_(), owner.m_20186_() + owner.m_20206_(), owner.m_20189_());
        }
        // Beside the owner's right shoulder, turned with the owner's body.
        Vec3 spot = new Vec3(-1.2D, owner.m_20206_() + 0.4D, 0.0D).m_82524_(-owner.f_20883_ * ((float) Math.PI / 180.0F));
        this.f_21342_.m_6849_(owner.m_20185_() + spot.f_82479_, owner.m_20186_() + spot.f_82480_, owner.m_20189_() + spot.f_82481_, 1.0D);

        // The cooldown stays at 0 while there is no target, so a petal fires on the first update
        // that has one. It then resets to 30.
        if (this.petalCooldown > 0) {
            this.petalCooldown--;
        } else if (target != null) {
            this.firePetal(owner, target);
            this.petalCooldown = PETAL_INTERVAL;
        }
    }

    private void firePetal(LivingEntity owner, LivingEntity target) {
        Vec3 from = new Vec3(this.m_20185_(), this.m_20227_(0.5D), this.m_20189_());
        // Aims at the centre of the target's bounding box from the spirit's half-height point.
        Vec3 aim = target.m_20191_().m_82399_().m_82546_(from);
        // A length under 0.01 gives no direction to normalise, so no petal fires, though the
        // caller still resets the cooldown.
        if (aim.m_82556_() < 1.0E-4D) {
            return;
        }
        // The aim is normalised and scaled to a speed of 0.8. The spirit is passed as the shooter
        // and the owner next to it, and the petal carries the summoning spell.
        BelladonnaPetalEntity petal = new BelladonnaPetalEntity(ROACWEntityRegistry.BELLADONNA_PETAL.get(), this.m_9236_(),
                this, owner, from, aim.m_82541_().m_82490_(PETAL_SPEED), ROACWSpellRegistry.SUMMON_BELLADONNA_SPIRIT.get());
        petal.setDamage(this.spellPower);
        this.m_9236_().m_7967_(petal);
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // One looping idle animation is the only state, with no blend time (the 0).
        controllers.add(new AnimationController<>(this, "controller", 0, state -> {
            state.getController().setAnimation(IDLE);
            return PlayState.CONTINUE;
        }));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }
}
