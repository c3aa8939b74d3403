/*
 * GeckoLib model for the Virili summon that supplies its geometry, texture and animation files
 * from the roacw namespace and then adjusts bones by hand after each animation pass. It first
 * records the world position of the missile spawn bone on the entity, then tilts the root body
 * bone by the entity's pitch.
 */
package net.dalsario.roacw.entity.summon.virili;

import net.dalsario.roacw.client.others.BoneTransformHelper;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.Vec3;

import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;

public class ViriliModel extends GeoModel<ViriliEntity> {
    private static final String MISSILE_SPAWN_BONE = "Missilespawn";
    private static final String ROOT_BONE = "ViriliBody";
    private static final float TILT_MULTIPLIER = 1.6f;

    @Override
    public ResourceLocation getModelResource(ViriliEntity animatable) {
        return ResourceLocation.fromNamespaceAndPath("roacw", "geo/entity/summon/virili.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(ViriliEntity animatable) {
        return ResourceLocation.fromNamespaceAndPath("roacw", "textures/entity/summon/virili.png");
    }

    @Override
    public ResourceLocation getAnimationResource(ViriliEntity animatable) {
        return ResourceLocation.fromNamespaceAndPath("roacw", "animations/entity/summon/virili.animation.json");
    }

    @Override
    public void setCustomAnimations(ViriliEntity animatable, long instanceId, AnimationState<ViriliEntity> animationState) {
        super.setCustomAnimations(animatable, instanceId, animationState);

        updateMissileSpawnPosition(animatable);
        applyBodyPitchTilt(animatable);
    }

    private void applyBodyPitchTilt(ViriliEntity animatable) {
        GeoBone rootBone = getBone(ROOT_BONE).orElse(null);
        if (rootBone == null) {
            return;
        }

        // m_146909_ is negated, scaled by TILT_MULTIPLIER and converted to radians, so a value of
        // 10 becomes -16 degrees, or about -0.279 radians.
        float pitchRadians = -animatable.m_146909_() * TILT_MULTIPLIER * ((float) Math.PI / 180f);
        // Adds to the bone's current X rotation rather than replacing it, so the animated pose is
        // kept and the tilt rides on top of it.
        rootBone.setRotX(rootBone.getRotX() + pitchRadians);
    }

    private void updateMissileSpawnPosition(ViriliEntity animatable) {
        // A missing bone, or a null result from BoneTransformHelper, returns early and leaves the
        // previously stored spawn position on the entity untouched.
        GeoBone missileSpawnBone = getBone(MISSILE_SPAWN_BONE).orElse(null);
        if (missileSpawnBone == null) {
            return;
        }

        Vec3 worldPosition = BoneTransformHelper.getWorldPosition(missileSpawnBone);
        if (worldPosition == null) {
            return;
        }

        animatable.setClientMissileSpawnPosition(worldPosition);
    }
}
