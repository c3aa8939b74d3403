/*
 * Adds a glowing pass to the summon's GeckoLib rendering. A static block looks up
 * AutoGlowingTexture's getEmissiveResource once by reflection. getRenderType then calls it on the
 * entity's base texture and wraps the resulting location in a translucent emissive render type
 * that writes depth. A failed lookup, a null result or any thrown exception all make it return
 * null.
 */
package net.dalsario.roacw.entity.summon.mini_plaguebringer;

import java.lang.reflect.Method;

import net.dalsario.roacw.client.shader_and_glowmask.ROACWRenderTypes;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.cache.texture.AutoGlowingTexture;
import software.bernie.geckolib.renderer.GeoRenderer;
import software.bernie.geckolib.renderer.layer.AutoGlowingGeoLayer;

public class MiniPlaguebringerGlowLayer extends AutoGlowingGeoLayer<MiniPlaguebringerEntity> {
    /**
     * Stays null when the lookup fails, and is checked before every use.
     */
    private static final Method GET_EMISSIVE_RESOURCE;

    static {
        Method method = null;
        try {
            method = AutoGlowingTexture.class.getDeclaredMethod("getEmissiveResource", ResourceLocation.class);
            // Lets invoke call the declared method whatever its access modifier.
            method.setAccessible(true);
        } catch (Exception ignored) {
            // Lookup failed; getRenderType then returns null.
        }
        GET_EMISSIVE_RESOURCE = method;
    }

    public MiniPlaguebringerGlowLayer(GeoRenderer<MiniPlaguebringerEntity> renderer) {
        super(renderer);
    }

    @Override
    protected RenderType getRenderType(MiniPlaguebringerEntity animatable) {
        if (GET_EMISSIVE_RESOURCE == null) {
            return null;
        }

        try {
            ResourceLocation baseTexture = getTextureResource(animatable);
            // The null receiver calls the looked-up method as a static one.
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
