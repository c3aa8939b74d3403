// Stand-in for Forge's InputEvent: keyboard input as GLFW reports it (posted by the host's key presses).
package net.minecraftforge.client.event;

import net.minecraftforge.eventbus.api.Event;

public class InputEvent extends Event {
    public static class Key extends InputEvent {
        private final int key, action;
        public Key(int key, int scanCode, int action, int modifiers) { this.key = key; this.action = action; }
        public int getKey() { return key; }
        /** 1 = press, 0 = release, 2 = repeat (GLFW). */
        public int getAction() { return action; }
    }
}
