// Stand-in for GeckoLib's AnimatableTexture: binds a texture for drawing (no animated frames exist here).
package software.bernie.geckolib.cache.texture;

import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.resources.ResourceLocation;

public class AnimatableTexture {
    public static void setAndUpdate(ResourceLocation texture) {
        RenderSystem.setShaderTexture(0, texture);
    }
}
