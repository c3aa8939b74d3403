/*
 * GeckoLib model for the item form of WingsOfRebirth, fixing its model, texture and animation to
 * three roacw resources. The constants are package-private, so WornModel in
 * WingsOfRebirthCurioRenderer loads the same files.
 */
package net.dalsario.roacw.items.curios.wings_of_rebirth;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.DefaultedItemGeoModel;

public class WingsOfRebirthModel extends DefaultedItemGeoModel<WingsOfRebirth> {
    static final ResourceLocation MODEL = ResourceLocation.fromNamespaceAndPath(
            "roacw", "geo/item/curio/wings_of_rebirth.geo.json");
    static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath(
            "roacw", "textures/item/curio/wings_of_rebirth.png");
    static final ResourceLocation ANIMATION = ResourceLocation.fromNamespaceAndPath(
            "roacw", "animations/item/curio/wings_of_rebirth.animation.json");

    /**
     * Each getter below returns a fixed constant whatever object is passed, so the path given to
     * the superclass does not choose these resources.
     */
    public WingsOfRebirthModel() {
        super(ResourceLocation.fromNamespaceAndPath("roacw", ""));
    }

    @Override
    public ResourceLocation getModelResource(WingsOfRebirth object) {
        return MODEL;
    }

    @Override
    public ResourceLocation getTextureResource(WingsOfRebirth object) {
        return TEXTURE;
    }

    @Override
    public ResourceLocation getAnimationResource(WingsOfRebirth animatable) {
        return ANIMATION;
    }
}
