/*
 * Draws the greatsword with GeckoLib using its model and no extra render layers.
 */
package net.dalsario.roacw.items.weapons.defiled_greatsword;

import software.bernie.geckolib.renderer.GeoItemRenderer;

public class DefiledGreatswordRenderer extends GeoItemRenderer<DefiledGreatsword> {
    public DefiledGreatswordRenderer() {
        super(new DefiledGreatswordModel());
    }
}
