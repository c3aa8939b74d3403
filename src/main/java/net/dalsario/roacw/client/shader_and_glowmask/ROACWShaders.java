/*
 * Builds the mod's "roacw:emissive_cutout" shader instance when Forge asks for shaders and keeps
 * it in a static field, where render types can reach it.
 */
package net.dalsario.roacw.client.shader_and_glowmask;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;

import java.io.IOException;

import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterShadersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Loads the mod's core shaders; the emissive cutout shader draws glow textures at full
 * brightness and discards their transparent pixels.
 */
@Mod.EventBusSubscriber(modid = "roacw", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class ROACWShaders {
    /**
     * Holds null until the registration callback runs. Forge may set it again when shaders reload.
     */
    public static ShaderInstance emissiveCutoutShader;

    private ROACWShaders() {}

    @SubscribeEvent
    public static void registerShaders(RegisterShadersEvent event) throws IOException {
        // Any IOException from loading the shader's resources passes to the event. The callback
        // replaces the field with the new instance.
        event.registerShader(new ShaderInstance(event.getResourceProvider(),
                        ResourceLocation.fromNamespaceAndPath("roacw", "emissive_cutout"), DefaultVertexFormat.f_85812_),
                shader -> emissiveCutoutShader = shader);
    }
}
