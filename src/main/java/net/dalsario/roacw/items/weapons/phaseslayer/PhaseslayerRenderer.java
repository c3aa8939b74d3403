/*
 * Renders the Phaseslayer item through GeckoLib with PhaseslayerModel, adding a PhaseslayerLayer
 * so that the glowmask pass is drawn as well.
 */
package net.dalsario.roacw.items.weapons.phaseslayer;

import software.bernie.geckolib.renderer.GeoItemRenderer;

public class PhaseslayerRenderer extends GeoItemRenderer<Phaseslayer> {
    public PhaseslayerRenderer(){
        super(new PhaseslayerModel());
        addRenderLayer(new PhaseslayerLayer(this));
    }
}
