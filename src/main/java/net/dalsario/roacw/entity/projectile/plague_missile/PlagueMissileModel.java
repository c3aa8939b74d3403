/*
 * Tells GeckoLib where the missile's geometry, texture and animation files are, all in the roacw
 * namespace. Each lookup ignores the entity and returns a fixed location. The texture returned
 * here is also what the glow layer uses to derive its emissive texture.
 */
package net.dalsario.roacw.entity.projectile.plague_missile;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public class PlagueMissileModel extends GeoModel<PlagueMissileEntity> {

    @Override
    public ResourceLocation getModelResource(PlagueMissileEntity animatable) {
        return ResourceLocation.fromNamespaceAndPath("roacw", "geo/entity/projectile/plague_missile.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(PlagueMissileEntity animatable) {
        return ResourceLocation.fromNamespaceAndPath("roacw", "textures/entity/projectile/plague_missile.png");
    }

    @Override
    public ResourceLocation getAnimationResource(PlagueMissileEntity animatable) {
        // The animation location is the impaling column shards file.
        return ResourceLocation.fromNamespaceAndPath("roacw", "animations/entity/impaling_column_shards.animation.json");
    }
}
