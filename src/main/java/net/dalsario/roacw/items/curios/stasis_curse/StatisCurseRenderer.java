/*
 * Renders StatisCurse items through GeckoLib, using a fresh StatisCurseModel.
 */
package net.dalsario.roacw.items.curios.stasis_curse;

import software.bernie.geckolib.renderer.GeoItemRenderer;

public class StatisCurseRenderer extends GeoItemRenderer<StatisCurse> {
    public StatisCurseRenderer() {
        super(new StatisCurseModel());
    }
}
