/*
 * Supplies GeckoLib with fixed geometry, texture and animation locations under the roacw
 * namespace, the same three for every missile.
 */
package net.dalsario.roacw.entity.projectile.homing_plague_missile;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public class HomingPlagueMissileModel extends GeoModel<HomingPlagueMissileEntity> {
    @Override
    public ResourceLocation getModelResource(HomingPlagueMissileEntity animatable) {
        return ResourceLocation.fromNamespaceAndPath("roacw", "geo/entity/projectile/homing_plague_missile.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(HomingPlagueMissileEntity animatable) {
        return ResourceLocation.fromNamespaceAndPath("roacw", "textures/entity/projectile/homing_plague_missile.png");
    }

    @Override
    public ResourceLocation getAnimationResource(HomingPlagueMissileEntity animatable) {
        // The entity registers no animation controllers, so this file is only loaded, never
        // driven.
        return ResourceLocation.fromNamespaceAndPath("roacw", "animations/entity/impaling_column_shards.animation.json");
    }
}
