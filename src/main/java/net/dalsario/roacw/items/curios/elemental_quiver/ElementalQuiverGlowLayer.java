/*
 * Adds a second pass to the quiver's GeckoLib render that redraws the same baked model with a
 * glowmask texture. It builds its own emissive render type and buffer from the buffer source
 * instead of using the ones passed in.
 */
package net.dalsario.roacw.items.curios.elemental_quiver;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.dalsario.roacw.client.shader_and_glowmask.ROACWRenderTypes;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.renderer.GeoRenderer;
import software.bernie.geckolib.renderer.layer.GeoRenderLayer;

public class ElementalQuiverGlowLayer extends GeoRenderLayer<ElementalQuiver> {
    /**
     * Glowmask image drawn over the base model in the extra pass.
     */
    private static final ResourceLocation GLOW_TEXTURE =
            ResourceLocation.fromNamespaceAndPath("roacw", "textures/item/curio/elemental_quiver_glowmask.png");

    public ElementalQuiverGlowLayer(GeoRenderer<ElementalQuiver> renderer) {
        super(renderer);
    }

    @Override
    public void render(PoseStack poseStack, ElementalQuiver animatable, BakedGeoModel bakedModel,
                       RenderType renderType, MultiBufferSource bufferSource,
                       VertexConsumer buffer, float partialTick, int packedLight, int packedOverlay) {

        // Looked up on every render call rather than stored.
        RenderType glowRenderType = ROACWRenderTypes.entityTranslucentEmissiveOutlineNoCull(GLOW_TEXTURE);
        VertexConsumer glowBuffer = bufferSource.m_6299_(glowRenderType);
        poseStack.m_85836_();
        // A fixed light value replaces packedLight, so the glow pass ignores the incoming light.
        // The four 1.0 colour factors leave the texture colours unchanged.
        getRenderer().reRender(bakedModel, poseStack, bufferSource, animatable, glowRenderType, glowBuffer,
                partialTick, 15728880, OverlayTexture.f_118083_, 1.0F, 1.0F, 1.0F, 1.0F);
        poseStack.m_85849_();
    }
}
