/*
 * Points GeckoLib at the beam's geometry, texture and animation files in the roacw namespace,
 * returning the same three paths for every beam.
 */
package net.dalsario.roacw.entity.projectile.energy_cannon_beam;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public class EnergyCannonBeamModel extends GeoModel<EnergyCannonBeamEntity> {
	@Override
	public ResourceLocation getModelResource(EnergyCannonBeamEntity animatable) {
		return ResourceLocation.fromNamespaceAndPath("roacw", "geo/entity/projectile/energy_cannon_beam.geo.json");
	}

	@Override
	public ResourceLocation getTextureResource(EnergyCannonBeamEntity animatable) {
		return ResourceLocation.fromNamespaceAndPath("roacw", "textures/entity/projectile/energy_cannon_beam.png");
	}

	/**
	 * This file must define animation.beam.pew, the only animation the entity's controller plays.
	 */
	@Override
	public ResourceLocation getAnimationResource(EnergyCannonBeamEntity animatable) {
		return ResourceLocation.fromNamespaceAndPath("roacw", "animations/entity/projectile/energy_cannon_beam.animation.json");
	}
}
