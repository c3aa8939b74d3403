/*
 * Supplies the hydra's fixed model, texture and animation resources. After the base animation step
 * each frame, it layers per-head changes on top. First it resets which head root bones are hidden.
 * Then it adds each active head's look yaw and pitch to that bone's animated rotation. Finally it
 * writes each active mouth bone's world position back to the entity. The entity supplies the
 * hidden-bone names, the head activity and the look angles, and it receives the mouth positions.
 */
package net.dalsario.roacw.entity.summon.endo_hydra;

import net.dalsario.roacw.client.others.BoneTransformHelper;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;

/**
 * GeckoLib model for the hydra; it drives five heads by index, and HEAD_BONES and MOUTH_BONES must
 * stay aligned with the entity's head indices 0 to 4.
 */
public class EndoHydraModel extends GeoModel<EndoHydraEntity> {

    private static final ResourceLocation MODEL = ResourceLocation.fromNamespaceAndPath("roacw",
            "geo/entity/summon/endo_hydra.geo.json");
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("roacw",
            "textures/entity/summon/endo_hydra.png");
    private static final ResourceLocation ANIMATION = ResourceLocation.fromNamespaceAndPath("roacw",
            "animations/entity/summon/endo_hydra.animation.json");

    private static final String[] HEAD_BONES = { "Head1", "Head2", "Head3", "Head4", "Head5" };
    private static final String[] MOUTH_BONES = { "Mouth1", "Mouth2", "Mouth3", "Mouth4", "Mouth5" };

    @Override
    public ResourceLocation getModelResource(EndoHydraEntity animatable) {
        return MODEL;
    }

    @Override
    public ResourceLocation getTextureResource(EndoHydraEntity animatable) {
        return TEXTURE;
    }

    @Override
    public ResourceLocation getAnimationResource(EndoHydraEntity animatable) {
        return ANIMATION;
    }

    @Override
    public void setCustomAnimations(EndoHydraEntity animatable, long instanceId,
            AnimationState<EndoHydraEntity> animationState) {
        // The baked model comes from the same constant resource each frame, so head visibility and
        // rotations are applied to one shared model.
        BakedGeoModel model = getBakedModel(getModelResource(animatable));

        super.setCustomAnimations(animatable, instanceId, animationState);
        updateHeadVisibility(model, animatable);

        float partialTick = animationState.getPartialTick();
        // The array index is also the entity's head index, so inactive heads keep only their
        // animated pose.
        for (int i = 0; i < HEAD_BONES.length; i++) {
            if (animatable.isHeadActive(i))
                applyHeadRotation(model, HEAD_BONES[i], animatable, i, partialTick);
        }

        updateMouthPositions(animatable);
    }

    private void updateHeadVisibility(BakedGeoModel model, EndoHydraEntity animatable) {
        // Every known root is unhidden first, and then the entity's current list is hidden again,
        // so a head that leaves that list shows on the next frame. Names that are missing from the
        // model are skipped.
        for (String rootBoneName : EndoHydraEntity.ALL_HEAD_ROOTS_FOR_RENDERING)
            model.getBone(rootBoneName).ifPresent(bone -> bone.setHidden(false));

        for (String rootBoneName : animatable.getHiddenHeadRootBones())
            model.getBone(rootBoneName).ifPresent(bone -> bone.setHidden(true));

    }

    private void applyHeadRotation(BakedGeoModel model, String boneName, EndoHydraEntity animatable, int headIndex,
            float partialTick) {
        // A head bone that is missing from the model is skipped silently.
        GeoBone bone = model.getBone(boneName).orElse(null);
        if (bone == null)
            return;

        float previousYaw = animatable.getHeadPreviousYaw(headIndex);
        float currentYaw = animatable.getHeadLookYaw(headIndex);
        float interpolatedYaw = Mth.m_14189_(partialTick, previousYaw, currentYaw);

        float previousPitch = animatable.getHeadPreviousPitch(headIndex);
        float currentPitch = animatable.getHeadLookPitch(headIndex);
        float interpolatedPitch = Mth.m_14179_(partialTick, previousPitch, currentPitch);

        // Yaw is negated before conversion, and pitch keeps its sign. Both go from degrees to
        // radians, so 90 degrees becomes about 1.5708.
        float visualYaw = Mth.m_14177_(-interpolatedYaw);
        float targetYawRadians = visualYaw * (float) (Math.PI / 180.0);
        float targetPitchRadians = interpolatedPitch * (float) (Math.PI / 180.0);

        // Look rotation is added on top of the animated rotation
        float animationYaw = bone.getRotY();
        float animationPitch = bone.getRotX();

        // The values add: an animated yaw of 0.2 rad plus a look yaw of 0.5 rad gives 0.7 rad.
        bone.setRotY(animationYaw + targetYawRadians);
        bone.setRotX(animationPitch + targetPitchRadians);
    }

    private void updateMouthPositions(EndoHydraEntity animatable) {
        for (int i = 0; i < MOUTH_BONES.length; i++) {
            if (animatable.isHeadActive(i)) {
                // The bone is found through the model's own `getBone` and not the baked model
                // passed elsewhere. Inactive heads and missing bones leave that head's mouth
                // position unset for this frame.
                GeoBone mouthBone = getBone(MOUTH_BONES[i]).orElse(null);
                if (mouthBone != null) {
                    Vec3 worldPosition = BoneTransformHelper.getWorldPosition(mouthBone);
                    // When no world position comes back, nothing is sent to the entity for that
                    // head.
                    if (worldPosition != null)
                        animatable.setClientMouthPosition(i, worldPosition);
                }
            }
        }
    }
}
