/*
 * Renders the staff with its GeckoLib model plus one extra render layer.
 */
package net.dalsario.roacw.items.weapons.corvid_harbinger_staff;

import software.bernie.geckolib.renderer.GeoItemRenderer;

public class CorvidHarbingerRenderer extends GeoItemRenderer<CorvidHarbinger> {
    public CorvidHarbingerRenderer() {
        super(new CorvidHarbingerModel());
        // The layer is attached in the constructor, so it is part of this renderer from creation
        // on.
        addRenderLayer(new CorvidHarbingerLayer(this));
    }
}
