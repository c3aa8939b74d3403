/*
 * GeckoLib item renderer that draws EarthSplitter items with a newly constructed
 * EarthSplitterModel.
 */
package net.dalsario.roacw.items.weapons.earth_splitter;

import software.bernie.geckolib.renderer.GeoItemRenderer;

public class EarthSplitterRenderer extends GeoItemRenderer<EarthSplitter> {
    public EarthSplitterRenderer() {
        super(new EarthSplitterModel());
    }
}
