/*
 * Points the missile at its GeckoLib geometry, texture and animation files under the roacw
 * namespace; each getter returns the same fixed location whatever entity is passed.
 */
package net.dalsario.roacw.entity.projectile.mars_missile;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public class MarsMissileModel extends GeoModel<MarsMissileEntity> {
    @Override
    public ResourceLocation getModelResource(MarsMissileEntity animatable) {
        return ResourceLocation.fromNamespaceAndPath("roacw", "geo/entity/projectile/mars_missile.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(MarsMissileEntity animatable) {
        return ResourceLocation.fromNamespaceAndPath("roacw", "textures/entity/projectile/mars_missile.png");
    }

    @Override
    public ResourceLocation getAnimationResource(MarsMissileEntity animatable) {
        return ResourceLocation.fromNamespaceAndPath("roacw",
                "animations/entity/impaling_column_shards.animation.json");
    }
}
