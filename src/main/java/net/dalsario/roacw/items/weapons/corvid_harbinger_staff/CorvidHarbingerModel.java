/*
 * Tells GeckoLib where CorvidHarbinger's geometry, texture and animation live, all derived from
 * the single roacw path passed below.
 */
package net.dalsario.roacw.items.weapons.corvid_harbinger_staff;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.DefaultedItemGeoModel;

/**
 * Files under geo/item/, textures/item/ and animations/item/ at weapon/corvid_harbinger_staff.
 */
public class CorvidHarbingerModel extends DefaultedItemGeoModel<CorvidHarbinger> {
    public CorvidHarbingerModel() {
        // All three asset files must share this path.
        super(ResourceLocation.fromNamespaceAndPath("roacw", "weapon/corvid_harbinger_staff"));
    }
}
