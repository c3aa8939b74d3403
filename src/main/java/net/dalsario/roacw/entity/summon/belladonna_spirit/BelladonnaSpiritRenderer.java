/*
 * Draws the belladonna spirit through GeckoLib using a BelladonnaSpiritModel.
 */
package net.dalsario.roacw.entity.summon.belladonna_spirit;

import net.minecraft.client.renderer.entity.EntityRendererProvider;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class BelladonnaSpiritRenderer extends GeoEntityRenderer<BelladonnaSpiritEntity> {
    public BelladonnaSpiritRenderer(EntityRendererProvider.Context context) {
        super(context, new BelladonnaSpiritModel());
        // Runs after super, so 0.4 replaces whatever value the parent constructor gave the
        // inherited f_114477_.
        f_114477_ = .4f;
    }
}
