// Stand-in for Forge's InputEvent: keyboard input as GLFW reports it (posted by the host's key presses).
package net.minecraftforge.client.event;

import net.minecraftforge.eventbus.api.Event;

public class InputEvent extends Event {
    public static class Key extends InputEvent { }
}
