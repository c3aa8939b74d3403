/*
 * Points GeckoLib at the raven's geometry, texture and animation files in the roacw namespace; the
 * entity argument is unused, so every raven looks the same.
 */
package net.dalsario.roacw.entity.summon.dark_raven;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public class DarkRavenModel extends GeoModel<DarkRavenEntity> {
    @Override
    public ResourceLocation getModelResource(DarkRavenEntity animatable) {
        return ResourceLocation.fromNamespaceAndPath("roacw", "geo/entity/summon/dark_raven.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(DarkRavenEntity animatable) {
        // The glow layer draws the "_glowmask" companion of this texture.
        return ResourceLocation.fromNamespaceAndPath("roacw", "textures/entity/summon/dark_raven.png");
    }

    @Override
    public ResourceLocation getAnimationResource(DarkRavenEntity animatable) {
        // This file must define the Fly and Charge loops that DarkRavenEntity requests by name.
        return ResourceLocation.fromNamespaceAndPath("roacw", "animations/entity/summon/dark_raven.animation.json");
    }
}
