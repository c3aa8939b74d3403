package net.dalsario.roacw.client.shader_and_glowmask;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.renderer.GeoRenderer;
import software.bernie.geckolib.renderer.layer.AutoGlowingGeoLayer;

/**
 * Glow layer for any Geo renderer: redraws the model with the texture's "_glowmask" companion
 * (textures/x.png -> textures/x_glowmask.png) through the emissive depth-writing render type.
 */
public class ROACWGlowLayer<T extends GeoAnimatable> extends AutoGlowingGeoLayer<T> {
    public ROACWGlowLayer(GeoRenderer<T> renderer) {
        super(renderer);
    }

    @Override
    protected RenderType getRenderType(T animatable) {
        ResourceLocation texture = getTextureResource(animatable);
        // Only a trailing .png is stripped, so textures/entity/x.png becomes
        // textures/entity/x_glowmask.png. A path without .png simply gets _glowmask.png appended.
        String path = texture.m_135815_().replaceFirst("\\.png$", "") + "_glowmask.png";
        // The glow mask must sit in the same namespace as the base texture.
        return ROACWRenderTypes.entityTranslucentEmissiveDepthWrite(ResourceLocation.fromNamespaceAndPath(texture.m_135827_(), path));
    }
}
