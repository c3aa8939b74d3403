/*
 * Points every plague bee at one fixed geometry file, texture and animation file in the roacw
 * namespace, whatever the bee's state. The animation file has to hold the looping "PlagueBeeIdle"
 * clip that the entity's controller plays.
 */
package net.dalsario.roacw.entity.projectile.plague_bee;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public class PlagueBeeModel extends GeoModel<PlagueBeeEntity> {
    @Override
    public ResourceLocation getModelResource(PlagueBeeEntity animatable) {
        return ResourceLocation.fromNamespaceAndPath(
                "roacw",
                "geo/entity/projectile/plague_bee.geo.json"
        );
    }

    @Override
    public ResourceLocation getTextureResource(PlagueBeeEntity animatable) {
        return ResourceLocation.fromNamespaceAndPath(
                "roacw",
                "textures/entity/projectile/plague_bee.png"
        );
    }

    @Override
    public ResourceLocation getAnimationResource(PlagueBeeEntity animatable) {
        return ResourceLocation.fromNamespaceAndPath(
                "roacw",
                "animations/entity/projectile/plague_bee.animation.json"
        );
    }
}
