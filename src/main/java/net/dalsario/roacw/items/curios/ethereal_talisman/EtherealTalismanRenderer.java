/*
 * Builds the GeckoLib item renderer from `EtherealTalismanModel`, with the glow layer drawn on top
 * of the base pass.
 */
package net.dalsario.roacw.items.curios.ethereal_talisman;

import software.bernie.geckolib.renderer.GeoItemRenderer;

public class EtherealTalismanRenderer extends GeoItemRenderer<EtherealTalisman> {
    
    public EtherealTalismanRenderer() {
        super(new EtherealTalismanModel());
        addRenderLayer(new EtherealTalismanGlowLayer(this));
    }
}
