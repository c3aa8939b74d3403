// Stand-in for Minecraft's Lighting: item light setups (flat GUI or 3D); lighting is not modelled.
package com.mojang.blaze3d.platform;

public class Lighting {
    public static void m_84930_() { }

    /**
     * Empty here, unlike the game, where these set the shader light directions.
     */
    public static void m_84931_() { }
}
