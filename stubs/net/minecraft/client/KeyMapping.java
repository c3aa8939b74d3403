// Stand-in for Minecraft's KeyMapping: a named key binding counting the presses the host reports, plus its held state.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

public class KeyMapping {
    private final String name, category;
    private final int keyCode;
    private int clickCount;
    private boolean down;

    public KeyMapping(String name, int keyCode, String category) {
        this.name = name;
        this.keyCode = keyCode;
        this.category = category;
    }

    /**
     * The input type is ignored here; Minecraft builds the key from it.
     */
    public KeyMapping(String name, InputConstants.Type type, int keyCode, String category) { this(name, keyCode, category); }

    /** A key press as the window reports it: one click more, and held down. */
    public void press() { clickCount++; down = true; }

    public void setDown(boolean down) { this.down = down; }

    public boolean m_90859_() {
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }

    public boolean m_90857_() { return down; }

    @Override public String toString() { return name + "(" + category + ", key " + keyCode + ")"; }
}
