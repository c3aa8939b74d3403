/*
 * Draws the Virili model a second time over its normal render, textured with the glowmask image
 * and using a custom emissive translucent render type from ROACWRenderTypes. ViriliRenderer
 * attaches it as a render layer.
 */
package net.dalsario.roacw.entity.summon.virili;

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

public class ViriliGlowLayer extends GeoRenderLayer<ViriliEntity> {
   private static final ResourceLocation GLOWMASK =
           ResourceLocation.fromNamespaceAndPath("roacw", "textures/entity/summon/virili_glowmask.png");

   public ViriliGlowLayer(GeoRenderer<ViriliEntity> renderer) {
      super(renderer);
   }

   @Override
   public void render(PoseStack poseStack, ViriliEntity animatable, BakedGeoModel bakedModel, RenderType renderType, MultiBufferSource bufferSource, VertexConsumer bufferConsumer, float partialTick, int packedLight, int packedOverlay) {
      // A render type for the fixed GLOWMASK texture is requested on each call, and the incoming
      // renderType and bufferConsumer are not used.
      RenderType glowRenderType = ROACWRenderTypes.entityTranslucentEmissiveDepthWrite(GLOWMASK);
      VertexConsumer glowBuffer = bufferSource.m_6299_(glowRenderType);
      // Re-renders the same baked model through the parent renderer with the constant light value
      // 15728880 and OverlayTexture.f_118083_, in place of the packedLight and packedOverlay it
      // was given.
      this.getRenderer().actuallyRender(poseStack, animatable, bakedModel, glowRenderType, bufferSource, glowBuffer, false, partialTick, 15728880, OverlayTexture.f_118083_, 1.0F, 1.0F, 1.0F, 1.0F);
   }
}
