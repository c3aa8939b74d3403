/*
 * Maps every PlagueChargerEntity to fixed geometry, texture and animation files under the roacw
 * namespace, and GeckoLib loads them when the renderer draws the mob. The animatable argument is
 * never read, so all instances share one look, and the animation file must hold the clip named in
 * PlagueChargerEntity.
 */
package net.dalsario.roacw.entity.mob.plague_charger;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public class PlagueChargerModel extends GeoModel<PlagueChargerEntity> {

    @Override
    public ResourceLocation getModelResource(PlagueChargerEntity animatable) {
        return ResourceLocation.fromNamespaceAndPath(
                "roacw",
                "geo/entity/mob/plague_charger.geo.json"
        );
    }

    @Override
    public ResourceLocation getTextureResource(PlagueChargerEntity animatable) {
        return ResourceLocation.fromNamespaceAndPath(
                "roacw",
                "textures/entity/mob/plague_charger.png"
        );
    }

    @Override
    public ResourceLocation getAnimationResource(PlagueChargerEntity animatable) {
        return ResourceLocation.fromNamespaceAndPath(
                "roacw",
                "animations/entity/mob/plague_charger.animation.json"
        );
    }
}
