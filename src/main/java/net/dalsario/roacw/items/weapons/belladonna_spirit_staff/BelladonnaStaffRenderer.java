/*
 * Draws the staff with GeckoLib using its model and no extra render layers.
 */
package net.dalsario.roacw.items.weapons.belladonna_spirit_staff;

import software.bernie.geckolib.renderer.GeoItemRenderer;

public class BelladonnaStaffRenderer extends GeoItemRenderer<BelladonnaStaff> {
    public BelladonnaStaffRenderer() {
        super(new BelladonnaStaffModel());
    }
}
