/*
 * Adds an emissive pass for the missile: it takes the glow texture that GeckoLib's
 * AutoGlowingTexture derives from the base texture and draws it with a translucent emissive render
 * type. The texture lookup method is found once by reflection with access forced, and
 * getRenderType invokes it on each call.
 */
package net.dalsario.roacw.entity.projectile.homing_plague_missile;

import java.lang.reflect.Method;

import net.dalsario.roacw.client.shader_and_glowmask.ROACWRenderTypes;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.cache.texture.AutoGlowingTexture;
import software.bernie.geckolib.renderer.GeoRenderer;
import software.bernie.geckolib.renderer.layer.AutoGlowingGeoLayer;

public class HomingPlagueMissileGlowLayer extends AutoGlowingGeoLayer<HomingPlagueMissileEntity> {
    private static final Method GET_EMISSIVE_RESOURCE;

    static {
        // If the method cannot be found or opened, the field stays null and getRenderType returns
        // null on every call.
        Method method = null;
        try {
            method = AutoGlowingTexture.class.getDeclaredMethod("getEmissiveResource", ResourceLocation.class);
            method.setAccessible(true);
        } catch (ReflectiveOperationException | SecurityException ignored) {
        }
        GET_EMISSIVE_RESOURCE = method;
    }

    public HomingPlagueMissileGlowLayer(GeoRenderer<HomingPlagueMissileEntity> entityRenderer) {
        super(entityRenderer);
    }

    /**
     * Returns null when the reflection failed, when no emissive texture is derived, or when the
     * call throws; otherwise it wraps the emissive texture in the ROACW render type.
     */
    @Override
    protected RenderType getRenderType(HomingPlagueMissileEntity animatable) {
        if (GET_EMISSIVE_RESOURCE == null) {
            return null;
        }
        try {
            ResourceLocation baseTexture = getTextureResource(animatable);
            // Null receiver because the method is called as a static method.
            ResourceLocation emissiveTexture = (ResourceLocation) GET_EMISSIVE_RESOURCE.invoke(null, baseTexture);
            if (emissiveTexture == null) {
                return null;
            }
            return ROACWRenderTypes.entityTranslucentEmissiveColorOnly(emissiveTexture);
        } catch (ReflectiveOperationException | SecurityException ignored) {
            return null;
        }
    }
}
