/*
 * Renders the quiver through ElementalQuiverModel, with the glow layer added as an extra pass.
 */
package net.dalsario.roacw.items.curios.elemental_quiver;

import software.bernie.geckolib.renderer.GeoItemRenderer;

public class ElementalQuiverRenderer extends GeoItemRenderer<ElementalQuiver> {

    public ElementalQuiverRenderer() {
        super(new ElementalQuiverModel());
        addRenderLayer(new ElementalQuiverGlowLayer(this));
    }

}
