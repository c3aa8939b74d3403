/*
 * GeckoLib item renderer that draws HighRulerSword items with a newly constructed
 * HighRulerSwordModel.
 */
package net.dalsario.roacw.items.weapons.high_ruler_sword;

import software.bernie.geckolib.renderer.GeoItemRenderer;

public class HighRulerSwordRenderer extends GeoItemRenderer<HighRulerSword> {
    public HighRulerSwordRenderer() {
        super(new HighRulerSwordModel());
    }
}
