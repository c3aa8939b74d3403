/*
 * Supplies BurstSheath's GeckoLib model from a single roacw path, from which the default item
 * model derives its three file locations.
 */
package net.dalsario.roacw.items.curios.burst_sheath;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.DefaultedItemGeoModel;

/**
 * Files under geo/item/curio/, textures/item/curio/ and animations/item/curio/ named burst_sheath.
 */
public class BurstSheathModel extends DefaultedItemGeoModel<BurstSheath> {
    public BurstSheathModel() {
        super(ResourceLocation.fromNamespaceAndPath("roacw", "curio/burst_sheath"));
    }
}
