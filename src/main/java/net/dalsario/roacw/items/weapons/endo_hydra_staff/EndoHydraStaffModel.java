/*
 * Resolves EndoHydraStaff's geometry, texture and animation for GeckoLib from the single roacw
 * path given to the superclass.
 */
package net.dalsario.roacw.items.weapons.endo_hydra_staff;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.DefaultedItemGeoModel;

/**
 * Files under geo/item/, textures/item/ and animations/item/ at weapon/endo_hydra_staff.
 */
public class EndoHydraStaffModel extends DefaultedItemGeoModel<EndoHydraStaff> {
    public EndoHydraStaffModel() {
        // The three files must share it.
        super(ResourceLocation.fromNamespaceAndPath("roacw", "weapon/endo_hydra_staff"));
    }
}
