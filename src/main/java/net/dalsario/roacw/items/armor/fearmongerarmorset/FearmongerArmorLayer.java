/*
 * Draws a second pass of the Fearmonger armour with a glow-mask texture over the base pass of the
 * GeckoLib renderer that owns this layer. It re-renders the default baked model with its own
 * render type and buffer, so the render type, buffer, model and light passed in are not used.
 */
package net.dalsario.roacw.items.armor.fearmongerarmorset;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.renderer.GeoRenderer;
import software.bernie.geckolib.renderer.layer.GeoRenderLayer;

public class FearmongerArmorLayer extends GeoRenderLayer<FearmongerArmorItem> {

    /**
     * Namespace and path must match the glow-mask image shipped in the mod's assets, or the mask
     * pass draws with a missing texture.
     */
    private static final ResourceLocation LAYER =
        ResourceLocation.fromNamespaceAndPath("roacw", "textures/item/armor/fearmonger_armor_glowmask.png");

    public FearmongerArmorLayer(GeoRenderer<FearmongerArmorItem> renderer) {super(renderer);}

    @Override
    public void render(PoseStack poseStack, FearmongerArmorItem animatable, BakedGeoModel bakedModel,
        RenderType renderType, MultiBufferSource bufferSource, VertexConsumer buffer,
        float partialTick, int packedLight, int packedOverlay) {

        RenderType glow = RenderType.m_110488_(LAYER);
        // Passed in place of the incoming packedLight, so the mask does not take the wearer's
        // light level.
        int fullBright  = 0xF000F0;
        // A fresh buffer is fetched for the glow render type rather than reusing the base pass's
        // buffer; the four 1f values leave colour and alpha unchanged.
        getRenderer().reRender(getDefaultBakedModel(animatable), poseStack, bufferSource,
            animatable, glow, bufferSource.m_6299_(glow),
            partialTick, fullBright, OverlayTexture.f_118083_, 1f, 1f, 1f, 1f);
    }
}
