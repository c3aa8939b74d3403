// Stand-in for Minecraft's ScreenEffectRenderer: first-person overlays (none in an empty level); mixin target.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.Minecraft;

public class ScreenEffectRenderer {
    /** Vanilla draws in-wall / underwater / on-fire overlays here; the stand-in world has no blocks or vanilla fire to show. */
    public static void renderScreenEffect(Minecraft minecraft, PoseStack poseStack) {}
}
