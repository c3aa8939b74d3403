/*
 * GeckoLib item renderer for WingsOfRebirth over a new WingsOfRebirthModel, created once per
 * client extension by initializeClient.
 */
package net.dalsario.roacw.items.curios.wings_of_rebirth;

import software.bernie.geckolib.renderer.GeoItemRenderer;

public class WingsOfRebirthRenderer extends GeoItemRenderer<WingsOfRebirth> {
     public WingsOfRebirthRenderer() {
          super(new WingsOfRebirthModel());
     }
}
