/*
 * Renders the Phaseblade item through GeckoLib with PhasebladeModel, adding a PhasebladeLayer as
 * an extra render layer.
 */
package net.dalsario.roacw.items.weapons.phaseblade;

import software.bernie.geckolib.renderer.GeoItemRenderer;

public class PhasebladeRenderer extends GeoItemRenderer<Phaseblade> {
    public PhasebladeRenderer(){
        super(new PhasebladeModel());
        addRenderLayer(new PhasebladeLayer(this));
    }
}
