/*
 * Adds a glowing pass to the artifact's GeckoLib model. It draws the same baked model again, using
 * a render type that AutoGlowingTexture builds from the model's texture.
 */
package net.dalsario.roacw.items.curios.eldritch_soul_artifact;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.cache.texture.AutoGlowingTexture;
import software.bernie.geckolib.renderer.GeoRenderer;
import software.bernie.geckolib.renderer.layer.GeoRenderLayer;

public class EldritchSoulArtifactGlowLayer extends GeoRenderLayer<EldritchSoulArtifact> {
    public EldritchSoulArtifactGlowLayer(GeoRenderer<EldritchSoulArtifact> renderer) {
        super(renderer);
    }

    /**
     * The incoming renderType, buffer, light and overlay values go unused; the pass draws with its
     * own buffer and a colour of 1 on every channel, leaving it untinted.
     */
    @Override
    public void render(PoseStack poseStack, EldritchSoulArtifact animatable, BakedGeoModel bakedModel, RenderType renderType, MultiBufferSource bufferSource, VertexConsumer buffer, float partialTick, int packedLight, int packedOverlay) {
        // The render type comes from the texture returned for this animatable, so the glow follows
        // the model's texture path.
        RenderType emissiveRenderType = AutoGlowingTexture.getRenderType(getTextureResource(animatable));

        // Re-render the model with the glowmask texture at full brightness
        getRenderer().reRender(bakedModel, poseStack, bufferSource, animatable, emissiveRenderType,
                bufferSource.m_6299_(emissiveRenderType), partialTick, 15728880, OverlayTexture.f_118083_,
                1, 1, 1, 1);
    }
}
