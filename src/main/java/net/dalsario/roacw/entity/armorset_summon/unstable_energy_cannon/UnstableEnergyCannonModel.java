/*
 * Supplies the GeckoLib geometry, texture and animation locations for the unstable energy cannon.
 * Each getter returns the same fixed resource whatever animatable is passed, so every instance
 * shares one model, texture and animation set.
 */
package net.dalsario.roacw.entity.armorset_summon.unstable_energy_cannon;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public class UnstableEnergyCannonModel extends GeoModel<UnstableEnergyCannonEntity> {
    private static final ResourceLocation MODEL = ResourceLocation.fromNamespaceAndPath("roacw",
            "geo/entity/armorset_summon/mars_unstable_energy_cannon.geo.json");
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("roacw",
            "textures/entity/armorset_summon/mars_unstable_energy_cannon.png");
    private static final ResourceLocation ANIMATION = ResourceLocation.fromNamespaceAndPath("roacw",
            "animations/entity/armorset_summon/mars_unstable_energy_cannon.animation.json");

    @Override
    public ResourceLocation getModelResource(UnstableEnergyCannonEntity animatable) {
        return MODEL;
    }

    @Override
    public ResourceLocation getTextureResource(UnstableEnergyCannonEntity animatable) {
        return TEXTURE;
    }

    @Override
    public ResourceLocation getAnimationResource(UnstableEnergyCannonEntity animatable) {
        return ANIMATION;
    }
}
