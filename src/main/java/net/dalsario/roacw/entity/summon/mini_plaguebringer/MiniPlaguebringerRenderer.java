/*
 * Draws the summon with GeckoLib using a new model, then adds the glow layer so an emissive pass
 * renders on top of the base model.
 */
package net.dalsario.roacw.entity.summon.mini_plaguebringer;

import net.minecraft.client.renderer.entity.EntityRendererProvider;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class MiniPlaguebringerRenderer extends GeoEntityRenderer<MiniPlaguebringerEntity> {
    public MiniPlaguebringerRenderer(EntityRendererProvider.Context context) {
        super(context, new MiniPlaguebringerModel());
        addRenderLayer(new MiniPlaguebringerGlowLayer(this));
    }
}
