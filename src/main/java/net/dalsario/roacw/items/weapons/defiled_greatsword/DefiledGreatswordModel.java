/*
 * Supplies GeckoLib with fixed model, texture and animation locations for the greatsword, whatever
 * instance is passed.
 */
package net.dalsario.roacw.items.weapons.defiled_greatsword;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.DefaultedItemGeoModel;

public class DefiledGreatswordModel extends DefaultedItemGeoModel<DefiledGreatsword> {
    public DefiledGreatswordModel() {
        // Each resource getter below is overridden, so this base location does not pick the files.
        super(ResourceLocation.fromNamespaceAndPath("roacw", ""));
    }

    @Override
    public ResourceLocation getModelResource(DefiledGreatsword object) {
        return ResourceLocation.fromNamespaceAndPath("roacw", "geo/item/weapon/defiled_greatsword.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(DefiledGreatsword object) {
        return ResourceLocation.fromNamespaceAndPath("roacw", "textures/item/weapon/defiled_greatsword.png");
    }

    @Override
    public ResourceLocation getAnimationResource(DefiledGreatsword animatable) {
        // Takes its animation file from the irons_spellbooks namespace, not this mod's own.
        return ResourceLocation.fromNamespaceAndPath("irons_spellbooks", "animations/wizard_armor_animation.json");
    }
}
