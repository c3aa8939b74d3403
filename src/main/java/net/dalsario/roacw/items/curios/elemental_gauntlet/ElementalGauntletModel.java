/*
 * Gives ElementalGauntlet's GeckoLib renderer one roacw path, from which the default item model
 * derives the geometry, texture and animation files.
 */
package net.dalsario.roacw.items.curios.elemental_gauntlet;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.DefaultedItemGeoModel;

/**
 * Files under geo/item/curio/, textures/item/curio/ and animations/item/curio/ named elemental_gauntlet.
 */
public class ElementalGauntletModel extends DefaultedItemGeoModel<ElementalGauntlet> {
    public ElementalGauntletModel() {
        super(ResourceLocation.fromNamespaceAndPath("roacw", "curio/elemental_gauntlet"));
    }
}
