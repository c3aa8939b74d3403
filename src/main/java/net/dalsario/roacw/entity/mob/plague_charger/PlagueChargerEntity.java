/*
 * Defines a mob that moves with FlyingPathNavigation and is animated through GeckoLib. The
 * constructor installs PlagueChargerMoveControl, which does all steering and attacking, while the
 * target goal only chooses whom to chase: any living entity except another charger. One animation
 * controller loops the idle clip for the whole life of the mob.
 */
package net.dalsario.roacw.entity.mob.plague_charger;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.ai.navigation.FlyingPathNavigation;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.level.Level;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;
import software.bernie.geckolib.util.GeckoLibUtil;

public class PlagueChargerEntity extends PathfinderMob implements GeoEntity {
    /**
     * Built once and shared by every instance; the clip name must exist in the animation file that
     * PlagueChargerModel returns.
     */
    private static final RawAnimation IDLE_ANIM = RawAnimation.begin().thenLoop("SickBeeIdle");

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    public PlagueChargerEntity(EntityType<? extends PathfinderMob> entityType, Level level) {
        super(entityType, level);
        this.m_20242_(true);
        // Assigns the custom move control to the inherited field, so the velocity writes come from
        // PlagueChargerMoveControl.
        this.f_21342_ = new PlagueChargerMoveControl(this);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return PathfinderMob.m_21552_()
                .m_22268_(Attributes.f_22276_, 20.0D)
                .m_22268_(Attributes.f_22279_, 1.0D)
                .m_22268_(Attributes.f_22277_, 32.0D)
                .m_22268_(Attributes.f_22281_, 8.0D);
    }

    @Override
    protected void m_8099_() {
        super.m_8099_();
        // Priority 0 goal whose predicate rejects other chargers; isValidTarget in the move
        // control repeats that exclusion, so both must change together.
        this.f_21346_.m_25352_(0, new NearestAttackableTargetGoal<>(
                this, LivingEntity.class, 10, false, false,
                target -> !(target instanceof PlagueChargerEntity)
        ));
    }

    @Override
    protected PathNavigation m_6037_(Level level) {
        return new FlyingPathNavigation(this, level);
    }

    private PlayState idleAnimationPredicate(AnimationState<PlagueChargerEntity> event) {
        // Always sets the same looping clip and returns CONTINUE, so nothing in the mob's state
        // can stop or switch it.
        event.getController().setAnimation(IDLE_ANIM);
        return PlayState.CONTINUE;
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // A transition length of 0 starts the loop with no blending.
        controllers.add(new AnimationController<>(this, "idle", 0, this::idleAnimationPredicate));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }
}
