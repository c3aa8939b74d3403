// Stand-in for Forge's NetworkEvent: holds the Context handed to a message handler (sender, work queue).
package net.minecraftforge.network;

import java.util.concurrent.CompletableFuture;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.eventbus.api.Event;

public class NetworkEvent extends Event {
    public static class Context {
        private final ServerPlayer sender;

        public Context(ServerPlayer sender) { this.sender = sender; }
        /** The sending player for client-to-server messages; null on the client. */
        public ServerPlayer getSender() { return sender; }
        /** The host delivers messages on the receiving side's main thread, so the work runs at once (its errors surface). */
        public CompletableFuture<Void> enqueueWork(Runnable runnable) { runnable.run(); return CompletableFuture.completedFuture(null); }
        /**
         * Ignored here; Forge records the flag.
         */
        public void setPacketHandled(boolean handled) { }
    }
}
