/*
 * Draws the charger through GeckoLib with PlagueChargerModel supplying its files; the constructor
 * also sets the inherited f_114477_ to 0.6.
 */
package net.dalsario.roacw.entity.mob.plague_charger;

import net.minecraft.client.renderer.entity.EntityRendererProvider;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class PlagueChargerRenderer extends GeoEntityRenderer<PlagueChargerEntity> {
    public PlagueChargerRenderer(EntityRendererProvider.Context context) {
        super(context, new PlagueChargerModel());
        this.f_114477_ = 0.6f;
    }
}
