/*
 * Points GeckoLib at the artifact's geometry, texture and animation files, all under the roacw
 * namespace.
 */
package net.dalsario.roacw.items.curios.eldritch_soul_artifact;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.DefaultedItemGeoModel;

public class EldritchSoulArtifactModel extends DefaultedItemGeoModel<EldritchSoulArtifact> {
    public EldritchSoulArtifactModel() {
        // The empty base path is never used by the three getters below, since each returns a full
        // path of its own.
        super(ResourceLocation.fromNamespaceAndPath("roacw", ""));
    }


    @Override
    public ResourceLocation getModelResource(EldritchSoulArtifact object) {
        return ResourceLocation.fromNamespaceAndPath("roacw", "geo/item/curio/eldritch_soul_artifact.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(EldritchSoulArtifact object) {
        return ResourceLocation.fromNamespaceAndPath("roacw", "textures/item/curio/eldritch_soul_artifact.png");
    }

    @Override
    public ResourceLocation getAnimationResource(EldritchSoulArtifact animatable) {
        // The looping idle clip the item requests is looked up in this shared animation file.
        return ResourceLocation.fromNamespaceAndPath("roacw", "animations/mars_armor.animation.json");
    }
}
