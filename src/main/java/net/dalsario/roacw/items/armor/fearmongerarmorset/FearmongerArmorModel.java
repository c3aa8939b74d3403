/*
 * Builds the Fearmonger armor's GeckoLib model from one roacw path; FearmongerArmorItem creates
 * one when it first builds its renderer.
 */
package net.dalsario.roacw.items.armor.fearmongerarmorset;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.DefaultedItemGeoModel;

/**
 * Files under geo/item/, textures/item/ and animations/item/ at armor/fearmonger_armor.
 */
public class FearmongerArmorModel extends DefaultedItemGeoModel<FearmongerArmorItem> {
    public FearmongerArmorModel() {
        super(ResourceLocation.fromNamespaceAndPath("roacw", "armor/fearmonger_armor"));
    }
}
