/*
 * Draws BurstSheath items with GeckoLib, taking geometry from a new BurstSheathModel.
 */
package net.dalsario.roacw.items.curios.burst_sheath;

import software.bernie.geckolib.renderer.GeoItemRenderer;

public class BurstSheathRenderer extends GeoItemRenderer<BurstSheath> {

    public BurstSheathRenderer(){
        super(new BurstSheathModel());
    }
}
