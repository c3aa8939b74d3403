package net.dalsario.roacw.items.weapons.phaseblade;

import software.bernie.geckolib.renderer.GeoRenderer;
import software.bernie.geckolib.renderer.layer.AutoGlowingGeoLayer;

/**
 * As PhaseslayerLayer: redraws the blade with phaseblade_glowmask.png through the eyes (emissive) render type.
 */
public class PhasebladeLayer extends AutoGlowingGeoLayer<Phaseblade> {
    /**
     * Uses GeckoLib's AutoGlowingGeoLayer directly, which finds the glowmask from the model's
     * texture path.
     */
    public PhasebladeLayer(GeoRenderer<Phaseblade> renderer) {
        super(renderer);
    }
}
