/*
 * Builds the Virili's GeckoLib renderer with ViriliModel, sets f_114477_ to 0.6 and attaches
 * ViriliGlowLayer for the glowmask pass.
 */
package net.dalsario.roacw.entity.summon.virili;

import net.minecraft.client.renderer.entity.EntityRendererProvider;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class ViriliRenderer extends GeoEntityRenderer<ViriliEntity> {
    public ViriliRenderer(EntityRendererProvider.Context context) {
        super(context, new ViriliModel());
        this.f_114477_ = 0.6f;
        addRenderLayer(new ViriliGlowLayer(this));
    }
}
