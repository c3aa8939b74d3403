/*
 * Gives GeckoLib the three resource locations for the Belladonna spirit, all in the roacw
 * namespace under an entity/summon folder; each getter ignores the entity passed in, so every
 * spirit shares one model, texture and animation set.
 */
package net.dalsario.roacw.entity.summon.belladonna_spirit;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public class BelladonnaSpiritModel extends GeoModel<BelladonnaSpiritEntity> {
    @Override
    public ResourceLocation getModelResource(BelladonnaSpiritEntity animatable) {
        return ResourceLocation.fromNamespaceAndPath("roacw", "geo/entity/summon/belladonna_spirit.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(BelladonnaSpiritEntity animatable) {
        return ResourceLocation.fromNamespaceAndPath("roacw", "textures/entity/summon/belladonna_spirit.png");
    }

    @Override
    public ResourceLocation getAnimationResource(BelladonnaSpiritEntity animatable) {
        return ResourceLocation.fromNamespaceAndPath("roacw", "animations/entity/summon/belladonna_spirit.animation.json");
    }
}
