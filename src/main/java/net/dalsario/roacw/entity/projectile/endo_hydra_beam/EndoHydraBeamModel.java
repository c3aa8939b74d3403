/*
 * Supplies GeckoLib with the geometry, texture and animation for the hydra beam. It picks one of
 * three fixed-length geometry files from the entity's current beam length, while the texture and
 * animation are the same for every beam.
 */
package net.dalsario.roacw.entity.projectile.endo_hydra_beam;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public class EndoHydraBeamModel extends GeoModel<EndoHydraBeamEntity> {

    private static final ResourceLocation BEAM_8 = ResourceLocation.fromNamespaceAndPath("roacw",
            "geo/entity/projectile/endo_hydra_beam_8.geo.json");

    private static final ResourceLocation BEAM_16 = ResourceLocation.fromNamespaceAndPath("roacw",
            "geo/entity/projectile/endo_hydra_beam_16.geo.json");

    private static final ResourceLocation BEAM_24 = ResourceLocation.fromNamespaceAndPath("roacw",
            "geo/entity/projectile/endo_hydra_beam_24.geo.json");

    @Override
    public ResourceLocation getModelResource(EndoHydraBeamEntity animatable) {
        double length = animatable.getBeamLength();

        // Thresholds are inclusive upper bounds: a length of 8.0 gives BEAM_8, 12.5 gives BEAM_16,
        // and anything above 16.0, however long, gives BEAM_24; the renderer repeats these same
        // cut-offs to shrink the chosen model to the true length.
        if (length <= 8.0) {
            return BEAM_8;
        } else if (length <= 16.0) {
            return BEAM_16;
        } else {
            return BEAM_24;
        }
    }

    @Override
    public ResourceLocation getTextureResource(EndoHydraBeamEntity animatable) {
        return ResourceLocation.fromNamespaceAndPath("roacw",
                "textures/entity/projectile/endo_hydra_beam.png");
    }

    @Override
    public ResourceLocation getAnimationResource(EndoHydraBeamEntity animatable) {
        return ResourceLocation.fromNamespaceAndPath("roacw",
                "animations/entity/projectile/endo_hydra_beam.animation.json");
    }
}
