/*
 * Gives GeckoLib the staff's model, texture and animation from one roacw path, so BelladonnaStaff
 * needs no per-file wiring.
 */
package net.dalsario.roacw.items.weapons.belladonna_spirit_staff;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.DefaultedItemGeoModel;

/**
 * Files under geo/item/, textures/item/ and animations/item/ at weapon/belladonna_spirit_staff.
 */
public class BelladonnaStaffModel extends DefaultedItemGeoModel<BelladonnaStaff> {
    public BelladonnaStaffModel() {
        // Renaming this path moves all three lookups together.
        super(ResourceLocation.fromNamespaceAndPath("roacw", "weapon/belladonna_spirit_staff"));
    }
}
