/*
 * Lets GeckoLib find HighRulerSword's model, texture and animation by deriving each from one roacw
 * path.
 */
package net.dalsario.roacw.items.weapons.high_ruler_sword;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.DefaultedItemGeoModel;

/**
 * Files under geo/item/, textures/item/ and animations/item/ at weapon/high_ruler_sword.
 */
public class HighRulerSwordModel extends DefaultedItemGeoModel<HighRulerSword> {
    public HighRulerSwordModel() {
        // Keep all three files under this path.
        super(ResourceLocation.fromNamespaceAndPath("roacw", "weapon/high_ruler_sword"));
    }
}
