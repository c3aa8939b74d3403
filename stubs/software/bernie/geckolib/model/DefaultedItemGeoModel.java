// Stand-in for GeckoLib's DefaultedItemGeoModel: item model whose files follow geo/item/, textures/item/, animations/item/ + the given path.
package software.bernie.geckolib.model;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.core.animatable.GeoAnimatable;

public class DefaultedItemGeoModel<T extends GeoAnimatable> extends GeoModel<T> {
    private final ResourceLocation assetPath;

    public DefaultedItemGeoModel(ResourceLocation assetSubpath) { this.assetPath = assetSubpath; }

    private ResourceLocation at(String folder, String suffix) {
        return ResourceLocation.fromNamespaceAndPath(assetPath.m_135827_(), folder + "/item/" + assetPath.m_135815_() + suffix);
    }

    @Override public ResourceLocation getModelResource(T animatable) { return at("geo", ".geo.json"); }
    @Override public ResourceLocation getTextureResource(T animatable) { return at("textures", ".png"); }
    @Override public ResourceLocation getAnimationResource(T animatable) { return at("animations", ".animation.json"); }
}
