/*
 * Adds a glow pass to the Phaseslayer model. It derives a glowmask texture path from the
 * instance's base texture, then draws the default baked model a second time with that texture in
 * its own render type and buffer.
 */
package net.dalsario.roacw.items.weapons.phaseslayer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.cache.texture.AnimatableTexture;
import software.bernie.geckolib.renderer.GeoRenderer;
import software.bernie.geckolib.renderer.layer.GeoRenderLayer;

public class PhaseslayerLayer extends GeoRenderLayer<Phaseslayer> {
    public PhaseslayerLayer(GeoRenderer<Phaseslayer> renderer) {
        super(renderer);
    }

    /**
     * The namespace is kept. Every .png in the path is replaced, not only a trailing one, and a
     * path with no .png comes back unchanged, in which case the glow pass draws the base texture
     * again.
     */
    private static ResourceLocation glowTexture(ResourceLocation baseTexture) {
        // turning phaseslayer.png -> phaseslayer_glowmask.png
        return ResourceLocation.fromNamespaceAndPath(
                baseTexture.m_135827_(),
                baseTexture.m_135815_().replace(".png", "_glowmask.png")
        );
    }

    @Override
    public void render(
            PoseStack poseStack,
            Phaseslayer animatable,
            BakedGeoModel bakedModel,
            RenderType renderType,
            MultiBufferSource bufferSource,
            VertexConsumer buffer,
            float partialTick,
            int packedLight,
            int packedOverlay
    ) {
        // get the base texture for this instance
        ResourceLocation base = getTextureResource(animatable);
        // build the glow mask path
        ResourceLocation glow = glowTexture(base);

        // This lets GeckoLib update the glow texture, if it is animated, before the pass draws it.
        AnimatableTexture.setAndUpdate(glow);

        // The glow needs its own RenderType and a buffer fetched for that type from bufferSource,
        // because the incoming buffer belongs to renderType and the base texture. The four 1f
        // colour arguments leave the glow texture's colours and alpha unscaled.
        RenderType glowRenderType = RenderType.m_110488_(glow);

        // re-render the Geo model with the glow mask texture
        getRenderer().reRender(
                getDefaultBakedModel(animatable),
                poseStack,
                bufferSource,
                animatable,
                glowRenderType,
                bufferSource.m_6299_(glowRenderType),
                partialTick,
                packedLight,
                OverlayTexture.f_118083_,
                1f, 1f, 1f, 1f
        );
    }
}
