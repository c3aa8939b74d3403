/*
 * GeckoLib renderer for EndoHydraStaff that draws EndoHydraStaffModel and adds an
 * EndoHydraStaffLayer bound to this renderer.
 */
package net.dalsario.roacw.items.weapons.endo_hydra_staff;

import software.bernie.geckolib.renderer.GeoItemRenderer;

public class EndoHydraStaffRenderer extends GeoItemRenderer<EndoHydraStaff> {
    public EndoHydraStaffRenderer() {
        super(new EndoHydraStaffModel());
        addRenderLayer(new EndoHydraStaffLayer(this));
    }
}
