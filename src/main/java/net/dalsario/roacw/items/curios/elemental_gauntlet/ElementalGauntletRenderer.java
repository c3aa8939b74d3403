/*
 * GeckoLib item renderer for the gauntlet, built on a new ElementalGauntletModel with no extra
 * layers.
 */
package net.dalsario.roacw.items.curios.elemental_gauntlet;

import software.bernie.geckolib.renderer.GeoItemRenderer;

public class ElementalGauntletRenderer extends GeoItemRenderer<ElementalGauntlet> {

    public ElementalGauntletRenderer() {
        super(new ElementalGauntletModel());
    }

}
