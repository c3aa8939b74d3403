/*
 * Hands StatisCurse's renderer a GeckoLib model built from one roacw path, which the default item
 * model expands into its three resource files.
 */
package net.dalsario.roacw.items.curios.stasis_curse;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.DefaultedItemGeoModel;

/**
 * Files under geo/item/curio/, textures/item/curio/ and animations/item/curio/ named stasis_curse.
 */
public class StatisCurseModel extends DefaultedItemGeoModel<StatisCurse> {
    public StatisCurseModel() {
        super(ResourceLocation.fromNamespaceAndPath("roacw", "curio/stasis_curse"));
    }
}
