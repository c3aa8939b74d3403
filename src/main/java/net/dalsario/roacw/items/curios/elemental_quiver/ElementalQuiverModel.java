/*
 * Points GeckoLib at the quiver's model, texture and animation files. The base location has an
 * empty path, and each getter returns a fixed path whatever object is passed.
 */
package net.dalsario.roacw.items.curios.elemental_quiver;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.DefaultedItemGeoModel;

public class ElementalQuiverModel extends DefaultedItemGeoModel<ElementalQuiver> {

    public ElementalQuiverModel() {
        super(ResourceLocation.fromNamespaceAndPath("roacw", ""));
    }

    @Override
    public ResourceLocation getModelResource(ElementalQuiver object) {
        return ResourceLocation.fromNamespaceAndPath("roacw", "geo/item/curio/elemental_quiver.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(ElementalQuiver object) {
        return ResourceLocation.fromNamespaceAndPath("roacw", "textures/item/curio/elemental_quiver.png");
    }

    @Override
    public ResourceLocation getAnimationResource(ElementalQuiver animatable) {
        // The animation data comes from the mars_armor file, which must hold the "idle" animation
        // that ElementalQuiver loops.
        return ResourceLocation.fromNamespaceAndPath("roacw", "animations/mars_armor.animation.json");
    }

}
