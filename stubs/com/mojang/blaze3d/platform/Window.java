// Stand-in for Minecraft's Window: the GUI-scaled screen size (854x480 at scale 2); there is no real window.
package com.mojang.blaze3d.platform;

public class Window {
    /**
     * Fixed sizes, unlike the game, where they follow the window and GUI scale.
     */
    public int m_85445_() { return 427; }

    public int m_85446_() { return 240; }
}
