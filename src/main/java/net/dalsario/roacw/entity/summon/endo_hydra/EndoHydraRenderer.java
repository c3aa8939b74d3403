/*
 * Renders the hydra with GeckoLib using `EndoHydraModel` and draws `EndoHydraGlowLayer` on top of
 * the base pass. The constructor also sets the inherited field `f_114477_` to 1.0f.
 */
package net.dalsario.roacw.entity.summon.endo_hydra;

import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRendererProvider;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class EndoHydraRenderer extends GeoEntityRenderer<EndoHydraEntity> {
    
    public EndoHydraRenderer(EntityRendererProvider.Context context) {
        super(context, new EndoHydraModel());
        this.f_114477_ = 1.0f;
        
        addRenderLayer(new EndoHydraGlowLayer(this));
    }

    // Always rendered, regardless of the frustum
    @Override
    public boolean m_5523_(EndoHydraEntity entity, Frustum frustum, double camX, double camY, double camZ) {
        return true;
    }
}
