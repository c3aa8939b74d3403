// Stand-in for Minecraft's Window: the GUI-scaled screen size (854x480 at scale 2); there is no real window.
package com.mojang.blaze3d.platform;

public class Window {
    private int guiWidth = 427, guiHeight = 240;

    public int m_85445_() { return guiWidth; }

    public int m_85446_() { return guiHeight; }

    public void setGuiSize(int width, int height) { guiWidth = width; guiHeight = height; }
}
