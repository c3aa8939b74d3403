// Stand-in for Minecraft's InputConstants: input kinds and the GLFW key codes the key bindings use.
package com.mojang.blaze3d.platform;

public class InputConstants {
    public static final int KEY_SPACE = 32, KEY_A = 65, KEY_D = 68, KEY_S = 83, KEY_W = 87, KEY_LSHIFT = 340,
            KEY_G = 71, KEY_H = 72, KEY_J = 74, KEY_X = 88, KEY_Z = 90;

    public enum Type { KEYSYM }
}
