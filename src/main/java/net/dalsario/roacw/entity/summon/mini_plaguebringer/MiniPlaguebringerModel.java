/*
 * Points GeckoLib at the summon's fixed geometry, texture and animation files under the roacw
 * namespace. The entity argument is ignored, so every instance shares the same three resources.
 * The renderer is built with this model, so its texture is the base the glow layer derives the
 * emissive texture from.
 */
package net.dalsario.roacw.entity.summon.mini_plaguebringer;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public class MiniPlaguebringerModel extends GeoModel<MiniPlaguebringerEntity> {
    @Override
    public ResourceLocation getModelResource(MiniPlaguebringerEntity animatable) {
        return ResourceLocation.fromNamespaceAndPath("roacw", "geo/entity/summon/mini_plaguebringer.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(MiniPlaguebringerEntity animatable) {
        return ResourceLocation.fromNamespaceAndPath("roacw", "textures/entity/summon/mini_plaguebringer.png");
    }

    @Override
    public ResourceLocation getAnimationResource(MiniPlaguebringerEntity animatable) {
        return ResourceLocation.fromNamespaceAndPath("roacw", "animations/entity/summon/mini_plaguebringer.animation.json");
    }
}
