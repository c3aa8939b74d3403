/*
 * Draws the mod's custom fire overlay by calling CustomFireScreenRenderer.render with the same
 * Minecraft instance and PoseStack. The call is made at the tail of renderScreenEffect, so it
 * draws after whatever that method itself renders.
 */
package net.dalsario.roacw.mixin;

import com.mojang.blaze3d.vertex.PoseStack;

import net.dalsario.roacw.client.firevisuals.CustomFireScreenRenderer;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.ScreenEffectRenderer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ScreenEffectRenderer.class)
public abstract class ScreenEffectRendererMixin {

    @Inject(method = "renderScreenEffect", at = @At("TAIL"))
    private static void roacw$renderCustomFire(Minecraft minecraft, PoseStack poseStack, CallbackInfo ci) {
        CustomFireScreenRenderer.render(minecraft, poseStack);
    }
}
