// Stand-in for Minecraft's Lighting: which item light setup (flat GUI or 3D) is current.
package com.mojang.blaze3d.platform;

public class Lighting {
    public static boolean flatItems;

    public static void m_84930_() { flatItems = true; }

    public static void m_84931_() { flatItems = false; }
}
