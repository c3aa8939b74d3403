/*
 * Points GeckoLib at MurasamaBlade's geometry, texture and animation through one shared roacw
 * path.
 */
package net.dalsario.roacw.items.weapons.murasama_blade;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.DefaultedItemGeoModel;

/**
 * Files under geo/item/, textures/item/ and animations/item/ at weapon/murasama_blade.
 */
public class MurasamaBladeModel extends DefaultedItemGeoModel<MurasamaBlade> {
    public MurasamaBladeModel() {
        // Renaming it requires renaming all three files.
        super(ResourceLocation.fromNamespaceAndPath("roacw", "weapon/murasama_blade"));
    }
}
