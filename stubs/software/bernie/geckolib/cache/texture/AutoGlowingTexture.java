// Stand-in for GeckoLib's AutoGlowingTexture: a texture's "_glowmask" companion and its emissive render type.
package software.bernie.geckolib.cache.texture;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;

public class AutoGlowingTexture {
    /** textures/x.png -> textures/x_glowmask.png */
    protected static ResourceLocation getEmissiveResource(ResourceLocation baseResource) {
        String path = baseResource.m_135815_();
        int dot = path.lastIndexOf('.');
        return ResourceLocation.fromNamespaceAndPath(baseResource.m_135827_(),
                dot < 0 ? path + "_glowmask" : path.substring(0, dot) + "_glowmask" + path.substring(dot));
    }

    /** Emissive (full-bright, eyes-like) render type of the texture's glowmask. */
    public static RenderType getRenderType(ResourceLocation texture) {
        return RenderType.m_110488_(getEmissiveResource(texture));
    }
}
