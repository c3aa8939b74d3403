// Stand-in for GeckoLib's AnimationState: what a controller's predicate sees for one render frame.
package software.bernie.geckolib.core.animation;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.object.PlayState;

/**
 * Lacks the limb-swing and is-moving values of GeckoLib's AnimationState.
 */
public class AnimationState<T extends GeoAnimatable> {
    private final T animatable;
    private final float partialTick;
    private AnimationController<T> controller;

    public AnimationState(T animatable, float partialTick) {
        this.animatable = animatable;
        this.partialTick = partialTick;
    }

    public T getAnimatable() { return animatable; }
    public float getPartialTick() { return partialTick; }
    public AnimationController<T> getController() { return controller; }
    void withController(AnimationController<T> controller) { this.controller = controller; }

    /** Sets the controller's animation and tells it to keep playing. */
    public PlayState setAndContinue(RawAnimation animation) {
        controller.setAnimation(animation);
        return PlayState.CONTINUE;
    }
}
