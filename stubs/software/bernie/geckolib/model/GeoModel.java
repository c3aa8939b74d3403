// Stand-in for GeckoLib's GeoModel: names an animatable's model/texture/animation files and poses the baked model each frame.
package software.bernie.geckolib.model;

import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

import software.bernie.geckolib.cache.BakedAnimations;
import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationState;

public abstract class GeoModel<T extends GeoAnimatable> {
    /** Baked models by resource, shared by every model object and instance (as bones are). */
    private static final Map<String, BakedGeoModel> MODELS = new ConcurrentHashMap<>();
    private BakedGeoModel currentModel;

    public abstract ResourceLocation getModelResource(T animatable);
    public abstract ResourceLocation getTextureResource(T animatable);
    public abstract ResourceLocation getAnimationResource(T animatable);

    /** The model read from assets/<ns>/<path> (cached); also the one getBone looks in from now on. */
    public BakedGeoModel getBakedModel(ResourceLocation location) {
        // This loads a model on its first request, whereas GeckoLib's GeoModel throws when the
        // model was not loaded with the resources.
        BakedGeoModel model = MODELS.computeIfAbsent(location.m_135827_() + ":" + location.m_135815_(), k -> BakedGeoModel.load(location));
        currentModel = model;
        return model;
    }

    /** The live bone of the model last baked or animated through this object. */
    public Optional<GeoBone> getBone(String name) {
        return currentModel == null ? Optional.empty() : currentModel.getBone(name);
    }

    /** Called after the controllers have posed the bones for a frame; override to adjust them. */
    public void setCustomAnimations(T animatable, long instanceId, AnimationState<T> animationState) {}

    /** Resets the bones to the file's pose, lets the instance's controllers pose them, then setCustomAnimations. */
    public void handleAnimations(T animatable, long instanceId, AnimationState<T> state) {
        BakedGeoModel model = getBakedModel(getModelResource(animatable));
        model.getBones().forEach(GeoBone::resetPose);
        AnimatableManager<T> manager = animatable.getAnimatableInstanceCache().getManagerForId(instanceId);
        if (manager.hasControllers()) {
            double tick = animatable.getTick(animatable) + (animatable instanceof Entity ? state.getPartialTick() : 0);
            manager.animate(state, tick, model, BakedAnimations.get(getAnimationResource(animatable)));
        }
        currentModel = model;
        setCustomAnimations(animatable, instanceId, state);
    }
}
