/*
 * Points GeckoLib at the baby plaguebringer's geometry, texture and animation files. Each method
 * ignores the entity passed in and returns the same fixed location under the roacw namespace.
 */
package net.dalsario.roacw.entity.summon.baby_plaguebringer;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public class BabyPlaguebringerModel extends GeoModel<BabyPlaguebringerEntity> {
    /**
     * The paths resolve inside the roacw namespace, so the asset files must sit in that
     * namespace's geo, textures and animations folders.
     */
    @Override
    public ResourceLocation getModelResource(BabyPlaguebringerEntity animatable) {
        return ResourceLocation.fromNamespaceAndPath("roacw", "geo/entity/summon/baby_plaguebringer.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(BabyPlaguebringerEntity animatable) {
        return ResourceLocation.fromNamespaceAndPath("roacw", "textures/entity/summon/baby_plaguebringer.png");
    }

    @Override
    public ResourceLocation getAnimationResource(BabyPlaguebringerEntity animatable) {
        return ResourceLocation.fromNamespaceAndPath("roacw", "animations/entity/summon/baby_plaguebringer.animation.json");
    }
}
