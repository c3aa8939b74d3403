/*
 * Feeds GeckoLib Phaseblade's model, texture and animation, each located from the same roacw path.
 */
package net.dalsario.roacw.items.weapons.phaseblade;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.DefaultedItemGeoModel;

/**
 * Files under geo/item/, textures/item/ and animations/item/ at weapon/phaseblade.
 */
public class PhasebladeModel extends DefaultedItemGeoModel<Phaseblade> {
    public PhasebladeModel() {
        // All three files must sit under this path.
        super(ResourceLocation.fromNamespaceAndPath("roacw", "weapon/phaseblade"));
    }
}
