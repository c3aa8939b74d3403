/*
 * Glow layer for the missile. It finds the emissive texture through a private GeckoLib
 * AutoGlowingTexture method reached by reflection, then draws it with the project's translucent
 * emissive render type. The method handle is looked up once when the class loads. Any failure,
 * whether at that lookup or at render time, makes getRenderType return null.
 */
package net.dalsario.roacw.entity.projectile.plague_missile;

import java.lang.reflect.Method;

import net.dalsario.roacw.client.shader_and_glowmask.ROACWRenderTypes;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.cache.texture.AutoGlowingTexture;
import software.bernie.geckolib.renderer.GeoRenderer;
import software.bernie.geckolib.renderer.layer.AutoGlowingGeoLayer;

public class PlagueMissileGlowLayer extends AutoGlowingGeoLayer<PlagueMissileEntity> {

    /**
     * Null when the lookup in the static block failed; getRenderType checks this first.
     */
    private static final Method GET_EMISSIVE_RESOURCE;

    static {
        Method method = null;
        try {
            method = AutoGlowingTexture.class.getDeclaredMethod("getEmissiveResource", ResourceLocation.class);
            method.setAccessible(true);
        } catch (Exception ignored) {
        }
        GET_EMISSIVE_RESOURCE = method;
    }

    public PlagueMissileGlowLayer(GeoRenderer<PlagueMissileEntity> renderer) {
        super(renderer);
    }

    @Override
    protected RenderType getRenderType(PlagueMissileEntity animatable) {
        if (GET_EMISSIVE_RESOURCE == null) {
            return null;
        }

        try {
            ResourceLocation baseTexture = getTextureResource(animatable);
            // Invoked with a null receiver, as for a static method, using the missile's base
            // texture from the model.
            ResourceLocation emissiveTexture = (ResourceLocation) GET_EMISSIVE_RESOURCE.invoke(null, baseTexture);
            if (emissiveTexture == null) {
                return null;
            }
            return ROACWRenderTypes.entityTranslucentEmissiveColorOnly(emissiveTexture);
        } catch (Exception ignored) {
            return null;
        }
    }
}
