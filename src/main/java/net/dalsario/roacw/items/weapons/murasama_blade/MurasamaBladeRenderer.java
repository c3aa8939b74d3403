/*
 * Renders the Murasama Blade through GeckoLib with MurasamaBladeModel, plus an AutoGlowingGeoLayer
 * that draws the model's glowmask texture as an extra pass.
 */
package net.dalsario.roacw.items.weapons.murasama_blade;

import software.bernie.geckolib.renderer.GeoItemRenderer;
import software.bernie.geckolib.renderer.layer.AutoGlowingGeoLayer;

public class MurasamaBladeRenderer extends GeoItemRenderer<MurasamaBlade> {
    public MurasamaBladeRenderer() {
        super(new MurasamaBladeModel());
        addRenderLayer(new AutoGlowingGeoLayer<>(this));

    }
}
