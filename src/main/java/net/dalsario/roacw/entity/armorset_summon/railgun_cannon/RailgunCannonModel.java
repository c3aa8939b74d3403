/*
 * Maps every railgun cannon to one fixed GeckoLib model, texture and animation file in the roacw
 * namespace. All three getters ignore the entity argument, so all cannons share the same assets.
 */
package net.dalsario.roacw.entity.armorset_summon.railgun_cannon;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public class RailgunCannonModel extends GeoModel<RailgunCannonEntity> {
    /**
     * The paths point into the geo, textures and animations folders that GeckoLib reads its assets
     * from.
     */
    private static final ResourceLocation MODEL   = ResourceLocation.fromNamespaceAndPath("roacw", "geo/entity/armorset_summon/mars_railgun_cannon.geo.json");
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("roacw", "textures/entity/armorset_summon/mars_railgun_cannon.png");
    private static final ResourceLocation ANIMATION = ResourceLocation.fromNamespaceAndPath("roacw", "animations/entity/armorset_summon/mars_railgun_cannon.animation.json");

    @Override public ResourceLocation getModelResource(RailgunCannonEntity animatable)     { return MODEL; }
    @Override public ResourceLocation getTextureResource(RailgunCannonEntity animatable)   { return TEXTURE; }
    @Override public ResourceLocation getAnimationResource(RailgunCannonEntity animatable) { return ANIMATION; }
}
