/*
 * Gives GeckoLib Phaseslayer's geometry, texture and animation, all derived from a single roacw
 * path.
 */
package net.dalsario.roacw.items.weapons.phaseslayer;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.DefaultedItemGeoModel;

/**
 * Files under geo/item/, textures/item/ and animations/item/ at weapon/phaseslayer.
 */
public class PhaseslayerModel extends DefaultedItemGeoModel<Phaseslayer> {
    public PhaseslayerModel() {
        // All three files must share this path.
        super(ResourceLocation.fromNamespaceAndPath("roacw", "weapon/phaseslayer"));
    }
}
