// Stand-in for GeckoLib's AnimatableManager: the controllers of one animatable instance, run once per render frame.
package software.bernie.geckolib.core.animation;

import java.util.LinkedHashMap;
import java.util.Map;

import software.bernie.geckolib.cache.BakedAnimations;
import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.core.animatable.GeoAnimatable;

public class AnimatableManager<T extends GeoAnimatable> {
    private final Map<String, AnimationController<T>> controllers = new LinkedHashMap<>();
    private double lastTick = Double.NaN;

    public AnimatableManager(GeoAnimatable animatable) {
        animatable.registerControllers(new ControllerRegistrar(this));
    }

    public static final class ControllerRegistrar {
        private final AnimatableManager<?> manager;
        ControllerRegistrar(AnimatableManager<?> manager) { this.manager = manager; }

        @SuppressWarnings({"unchecked", "rawtypes"})
        public ControllerRegistrar add(AnimationController<?>... controllers) {
            for (AnimationController c : controllers) ((Map) manager.controllers).put(c.getName(), c);
            return this;
        }
    }

    /** Starts a controller's triggerable animation; false when the controller or animation is unknown. */
    public boolean tryTriggerAnimation(String controllerName, String animName) {
        AnimationController<T> c = controllers.get(controllerName);
        return c != null && c.tryTrigger(animName);
    }

    /** Runs the predicates once per distinct frame time, then poses the model's bones. */
    public void animate(AnimationState<T> frame, double tick, BakedGeoModel model, Map<String, BakedAnimations.Animation> animations) {
        if (tick != lastTick) {
            lastTick = tick;
            for (AnimationController<T> c : controllers.values()) c.process(frame, tick, animations);
        }
        for (AnimationController<T> c : controllers.values()) c.applyPose(model, animations);
    }

    public boolean hasControllers() { return !controllers.isEmpty(); }
}
