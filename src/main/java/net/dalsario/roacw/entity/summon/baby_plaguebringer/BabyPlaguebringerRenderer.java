/*
 * Draws the baby plaguebringer through GeckoLib, passing in a new BabyPlaguebringerModel whose
 * fixed paths decide geometry, texture and animation.
 */
package net.dalsario.roacw.entity.summon.baby_plaguebringer;

import net.minecraft.client.renderer.entity.EntityRendererProvider;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class BabyPlaguebringerRenderer extends GeoEntityRenderer<BabyPlaguebringerEntity> {
    public BabyPlaguebringerRenderer(EntityRendererProvider.Context context) {
        super(context, new BabyPlaguebringerModel());
    }
}
