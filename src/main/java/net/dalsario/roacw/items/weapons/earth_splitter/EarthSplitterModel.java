/*
 * Supplies GeckoLib with EarthSplitter's model, texture and animation, each resolved from one
 * roacw path.
 */
package net.dalsario.roacw.items.weapons.earth_splitter;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.DefaultedItemGeoModel;

/**
 * Files under geo/item/, textures/item/ and animations/item/ at weapon/earth_splitter.
 */
public class EarthSplitterModel extends DefaultedItemGeoModel<EarthSplitter> {
    public EarthSplitterModel() {
        // Every asset file must use this same path.
        super(ResourceLocation.fromNamespaceAndPath("roacw", "weapon/earth_splitter"));
    }
}
