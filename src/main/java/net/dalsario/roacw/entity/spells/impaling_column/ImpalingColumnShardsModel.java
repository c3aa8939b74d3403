/*
 * Points GeckoLib at the impaling column shards' model, texture and animation files in the "roacw"
 * namespace.
 */
package net.dalsario.roacw.entity.spells.impaling_column;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public class ImpalingColumnShardsModel extends GeoModel<ImpalingColumnShards> {

    @Override
    public ResourceLocation getModelResource(ImpalingColumnShards animatable) {
        return ResourceLocation.fromNamespaceAndPath("roacw", "geo/entity/impaling_column_shards.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(ImpalingColumnShards animatable) {
        return ResourceLocation.fromNamespaceAndPath("roacw", "textures/entity/impaling_column_shards.png");
    }

    @Override
    public ResourceLocation getAnimationResource(ImpalingColumnShards animatable) {
        // The same animation file also drives the Earthly Virtue shards model.
        return ResourceLocation.fromNamespaceAndPath("roacw", "animations/entity/impaling_column_shards.animation.json");
    }
}
