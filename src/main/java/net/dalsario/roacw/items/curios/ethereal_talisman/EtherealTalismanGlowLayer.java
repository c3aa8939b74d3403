/*
 * A GeckoLib render layer that draws the already-baked talisman model a second time using the
 * glowmask texture. It uses an emissive, translucent, outlined, no-cull render type. It passes a
 * fixed packed light value instead of the world light, so the masked parts look the same in dark
 * and bright surroundings. The colour factors are all 1.0, so the texture is drawn untinted and
 * fully opaque.
 */
package net.dalsario.roacw.items.curios.ethereal_talisman;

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

public class EtherealTalismanGlowLayer extends GeoRenderLayer<EtherealTalisman> {

  /**
   * Must match the model's UVs like the base texture does, because it is mapped onto the same
   * geometry.
   */
  private static final ResourceLocation GLOW_TEXTURE =
      ResourceLocation.fromNamespaceAndPath(
          "roacw", "textures/item/curio/ethereal_talisman_glowmask.png");

  public EtherealTalismanGlowLayer(GeoRenderer<EtherealTalisman> renderer) {
    super(renderer);
  }

  @Override
  public void render(
      PoseStack poseStack,
      EtherealTalisman animatable,
      BakedGeoModel bakedModel,
      RenderType renderType,
      MultiBufferSource bufferSource,
      VertexConsumer buffer,
      float partialTick,
      int packedLight,
      int packedOverlay) {
    // Built on each render call from the constant texture, and used both for the buffer lookup and
    // for `reRender`.
    RenderType glowRenderType =
        ROACWRenderTypes.entityTranslucentEmissiveOutlineNoCull(GLOW_TEXTURE);
    VertexConsumer glowBuffer = bufferSource.m_6299_(glowRenderType);

    poseStack.m_85836_();
    // Re-renders the same baked model and animation state with the glow render type and buffer.
    // The last four arguments are the red, green, blue and alpha multipliers.
    getRenderer()
        .reRender(
            bakedModel,
            poseStack,
            bufferSource,
            animatable,
            glowRenderType,
            glowBuffer,
            partialTick,
            15728880, // full brightness
            OverlayTexture.f_118083_,
            1.0f,
            1.0f,
            1.0f,
            1.0f);
    poseStack.m_85849_();
  }
}
