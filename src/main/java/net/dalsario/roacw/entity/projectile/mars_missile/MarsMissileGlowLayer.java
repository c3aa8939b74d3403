/*
 * Adds an emissive render pass for the missile. It finds GeckoLib's AutoGlowingTexture glow-mask
 * texture for the model texture by calling that class's declared
 * getEmissiveResource(ResourceLocation) through reflection, then wraps the result in a translucent
 * emissive render type. The reflective lookup runs once, in the static initializer. If the lookup
 * or the call fails, or no texture comes back, getRenderType returns null.
 */
package net.dalsario.roacw.entity.projectile.mars_missile;

import java.lang.reflect.Method;

import net.dalsario.roacw.client.shader_and_glowmask.ROACWRenderTypes;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.cache.texture.AutoGlowingTexture;
import software.bernie.geckolib.renderer.GeoRenderer;
import software.bernie.geckolib.renderer.layer.AutoGlowingGeoLayer;

public class MarsMissileGlowLayer extends AutoGlowingGeoLayer<MarsMissileEntity> {

    private static final Method GET_EMISSIVE_RESOURCE;

    static {
        Method method = null;

        try {
            method = AutoGlowingTexture.class.getDeclaredMethod("getEmissiveResource", ResourceLocation.class);
            // Needed because the method is declared, not public; a failure here leaves the field
            // null, which turns the glow off.
            method.setAccessible(true);
        } catch (ReflectiveOperationException | SecurityException ignored) {
        }

        GET_EMISSIVE_RESOURCE = method;
    }

    public MarsMissileGlowLayer(GeoRenderer<MarsMissileEntity> entityRenderer) {
        super(entityRenderer);
    }

    @Override
    protected RenderType getRenderType(MarsMissileEntity animatable) {
        if (GET_EMISSIVE_RESOURCE == null) {
            return null;
        }

        try {
            ResourceLocation textureResource = this.getTextureResource(animatable);
            // Called with a null receiver, which works only because the method is invoked as a
            // static one.
            ResourceLocation emissiveResource =
                    (ResourceLocation) GET_EMISSIVE_RESOURCE.invoke(null, textureResource);

            if (emissiveResource == null) {
                return null;
            }

            return ROACWRenderTypes.entityTranslucentEmissiveColorOnly(emissiveResource);
        } catch (ReflectiveOperationException | SecurityException ignored) {
            return null;
        }
    }
}
