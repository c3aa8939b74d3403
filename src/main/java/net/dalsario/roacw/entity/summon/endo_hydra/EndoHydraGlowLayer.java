/*
 * Builds the render type for the hydra's glow pass. The static block resolves GeckoLib's
 * `getEmissiveResource` once, by reflection. `getRenderType` then maps the entity's base texture
 * to its emissive texture and wraps that in a translucent, emissive, depth-writing render type. If
 * the lookup failed, returns null, or throws, the method returns null instead.
 */
package net.dalsario.roacw.entity.summon.endo_hydra;

import java.lang.reflect.Method;

import net.dalsario.roacw.client.shader_and_glowmask.ROACWRenderTypes;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.cache.texture.AutoGlowingTexture;
import software.bernie.geckolib.renderer.GeoRenderer;
import software.bernie.geckolib.renderer.layer.AutoGlowingGeoLayer;

public class EndoHydraGlowLayer extends AutoGlowingGeoLayer<EndoHydraEntity> {

    private static final Method GET_EMISSIVE_RESOURCE;

    // getEmissiveResource is not accessible, so it is looked up reflectively; stays null if unavailable
    static {
        Method method = null;
        try {
            method = AutoGlowingTexture.class.getDeclaredMethod("getEmissiveResource", ResourceLocation.class);
            method.setAccessible(true);
        } catch (Exception ignored) {
        }
        GET_EMISSIVE_RESOURCE = method;
    }

    public EndoHydraGlowLayer(GeoRenderer<EndoHydraEntity> renderer) {
        super(renderer);
    }

    @Override
    protected RenderType getRenderType(EndoHydraEntity animatable) {
        if (GET_EMISSIVE_RESOURCE == null) {
            // The reflective lookup failed when the class loaded, so every call returns null
            // without trying again.
            return null;
        }
        try {
            ResourceLocation baseTexture = getTextureResource(animatable);
            // Passing null as the receiver works only if the method is static; any failure inside
            // `invoke` is caught below and turns into null.
            ResourceLocation emissiveTexture = (ResourceLocation) GET_EMISSIVE_RESOURCE.invoke(null, baseTexture);
            if (emissiveTexture == null) {
                return null;
            }
            // A null emissive location was handled above, so this only ever receives a real
            // texture.
            return ROACWRenderTypes.entityTranslucentEmissiveDepthWrite(emissiveTexture);
        } catch (Exception e) {
            return null;
        }
    }
}
