/*
 * Adds a glow pass to the beam's GeckoLib renderer, drawing the emissive form of the beam texture.
 * It uses a translucent emissive render type that writes depth. The emissive texture location
 * comes from AutoGlowingTexture through a static method found by reflection once, at class load.
 * When that lookup or any later call fails, getRenderType returns null.
 */
package net.dalsario.roacw.entity.projectile.endo_hydra_beam;

import java.lang.reflect.Method;

import net.dalsario.roacw.client.shader_and_glowmask.ROACWRenderTypes;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.cache.texture.AutoGlowingTexture;
import software.bernie.geckolib.renderer.GeoRenderer;
import software.bernie.geckolib.renderer.layer.AutoGlowingGeoLayer;

public class EndoHydraBeamGlowLayer extends AutoGlowingGeoLayer<EndoHydraBeamEntity> {

    /**
     * Null when the lookup failed; getRenderType then returns null on every call.
     */
    private static final Method GET_EMISSIVE_RESOURCE;

    // The emissive texture lookup is not public, so it is reached through reflection
    static {
        Method method = null;

        try {
            method = AutoGlowingTexture.class.getDeclaredMethod("getEmissiveResource", ResourceLocation.class);
            method.setAccessible(true);
        } catch (Exception ignored) {
        }

        GET_EMISSIVE_RESOURCE = method;
    }

    public EndoHydraBeamGlowLayer(GeoRenderer<EndoHydraBeamEntity> renderer) {
        super(renderer);
    }

    @Override
    protected RenderType getRenderType(EndoHydraBeamEntity animatable) {
        if (GET_EMISSIVE_RESOURCE == null) {
            return null;
        }

        try {
            ResourceLocation baseTexture = this.getTextureResource(animatable);
            // Invoked with a null receiver, so the reflected method is static; it maps the base
            // texture location to its emissive one.
            ResourceLocation emissiveTexture = (ResourceLocation) GET_EMISSIVE_RESOURCE.invoke(null, baseTexture);

            if (emissiveTexture == null) {
                return null;
            }

            return ROACWRenderTypes.entityTranslucentEmissiveDepthWrite(emissiveTexture);
        } catch (Exception ignored) {
            return null;
        }
    }
}
