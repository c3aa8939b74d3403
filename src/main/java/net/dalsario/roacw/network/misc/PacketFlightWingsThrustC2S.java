/*
 * Carries a single boolean from client to server: the client constructor fills it, toBytes writes
 * it, the buffer constructor reads it back, and handle passes it to FlightWingsHandler.setHeld for
 * the sender.
 */
package net.dalsario.roacw.network.misc;

import java.util.function.Supplier;

import net.dalsario.roacw.items.curios.wings.FlightWingsHandler;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/**
 * Client-to-server packet telling the server whether the player holds jump with wings worn.
 */
public class PacketFlightWingsThrustC2S {

    private final boolean held;

    public PacketFlightWingsThrustC2S(boolean held) {
        this.held = held;
    }

    public PacketFlightWingsThrustC2S(FriendlyByteBuf buf) {
        // Must read exactly what toBytes writes, which is one boolean.
        this.held = buf.readBoolean();
    }

    public void toBytes(FriendlyByteBuf buf) {
        buf.writeBoolean(this.held);
    }

    public void handle(Supplier<NetworkEvent.Context> supplier) {
        NetworkEvent.Context context = supplier.get();
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            // getSender is null when no server player sent the packet; in that case nothing is
            // stored.
            if (player != null) {
                FlightWingsHandler.setHeld(player, held);
            }
        });
        // Marked handled straight away, while the queued setHeld runs later on the server thread.
        context.setPacketHandled(true);
    }
}
