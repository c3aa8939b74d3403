/*
 * Points GeckoLib at the model, texture and animation files for the Earthly Virtue shards, all in
 * the "roacw" namespace.
 */
package net.dalsario.roacw.entity.spells.earthly_virtue;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public class EarthlyVirtueShardsModel extends GeoModel<EarthlyVirtueShards> {

    @Override
    public ResourceLocation getModelResource(EarthlyVirtueShards animatable) {
        return ResourceLocation.fromNamespaceAndPath("roacw", "geo/entity/earthly_virtue_shards.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(EarthlyVirtueShards animatable) {
        return ResourceLocation.fromNamespaceAndPath("roacw", "textures/entity/earthly_virtue_shards.png");
    }

    @Override
    public ResourceLocation getAnimationResource(EarthlyVirtueShards animatable) {
        // Uses the impaling column shards' animation file, not one named for these shards.
        return ResourceLocation.fromNamespaceAndPath("roacw", "animations/entity/impaling_column_shards.animation.json");
    }
}
