package net.dalsario.roacw.items.weapons.endo_hydra_staff;

import net.dalsario.roacw.client.shader_and_glowmask.ROACWGlowLayer;

import software.bernie.geckolib.renderer.GeoRenderer;

/**
 * Redraws the model with its texture's "_glowmask" companion through the mod's emissive render type.
 */
public class EndoHydraStaffLayer extends ROACWGlowLayer<EndoHydraStaff> {
    /**
     * Only forwards the renderer; the glowmask lookup and emissive pass come from ROACWGlowLayer.
     */
    public EndoHydraStaffLayer(GeoRenderer<EndoHydraStaff> renderer) {
        super(renderer);
    }
}
