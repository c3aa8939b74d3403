/*
 * A GeckoLib item model that points at fixed geometry, texture and animation resources in the
 * "roacw" namespace. The base path given to the parent is empty, but all three resource getters
 * are overridden, so the parent's default paths are never used.
 */
package net.dalsario.roacw.items.curios.ethereal_talisman;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.DefaultedItemGeoModel;

public class EtherealTalismanModel extends DefaultedItemGeoModel<EtherealTalisman> {
	
	public EtherealTalismanModel(){
		// An empty path is passed here, and the overridden getters below supply every resource.
		super(ResourceLocation.fromNamespaceAndPath("roacw", ""));
	}

    @Override
	public ResourceLocation getModelResource(EtherealTalisman object){
		return ResourceLocation.fromNamespaceAndPath("roacw", "geo/item/curio/ethereal_talisman.geo.json");
	}
	@Override
	public ResourceLocation getTextureResource(EtherealTalisman object){
		return ResourceLocation.fromNamespaceAndPath("roacw","textures/item/curio/ethereal_talisman.png");
	}
	@Override
	public ResourceLocation getAnimationResource(EtherealTalisman animatable) {
		// The "idle" loop that `EtherealTalisman` requests must be defined in this animation file.
		return ResourceLocation.fromNamespaceAndPath("roacw","animations/mars_armor.animation.json");
	}
}
