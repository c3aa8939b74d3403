// Stand-in for Forge's ClientPlayerNetworkEvent: the client's player joining or leaving a game.
package net.minecraftforge.client.event;

import net.minecraftforge.eventbus.api.Event;

public abstract class ClientPlayerNetworkEvent extends Event {
    public static class LoggingIn extends ClientPlayerNetworkEvent { }

    public static class LoggingOut extends ClientPlayerNetworkEvent { }
}
