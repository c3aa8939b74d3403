/*
 * GeckoLib armour renderer for the Fearmonger set that draws the model with a texture-based render
 * type and attaches the glow-mask layer, so every draw gets the extra mask pass.
 */
package net.dalsario.roacw.items.armor.fearmongerarmorset;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.renderer.GeoArmorRenderer;

public class FearmongerArmorRenderer extends GeoArmorRenderer<FearmongerArmorItem> {

    public FearmongerArmorRenderer(FearmongerArmorModel fearmongerArmorModel) {
        super(new FearmongerArmorModel());
        addRenderLayer(new FearmongerArmorLayer(this));
    }

    @Override
    public RenderType getRenderType(FearmongerArmorItem animatable, ResourceLocation texture, MultiBufferSource bufferSource, float partialTick) {
        // Builds the render type from the item's own texture location; the texture argument passed
        // in is not used.
        return RenderType.m_110473_(getTextureLocation(animatable));
    }
}
