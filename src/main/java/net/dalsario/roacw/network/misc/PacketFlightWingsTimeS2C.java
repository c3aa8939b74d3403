/*
 * Sends a tick count and a FlightWings fall mode from server to client. On arrival, the client
 * state is overwritten through FlightWingsClient.setState. Reading and writing must follow the
 * same order: a var-int, then the enum.
 */
package net.dalsario.roacw.network.misc;

import java.util.function.Supplier;

import net.dalsario.roacw.items.curios.wings.FlightWings;
import net.dalsario.roacw.items.curios.wings.FlightWingsClient;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public class PacketFlightWingsTimeS2C {

    private final int ticks;
    private final FlightWings.FallMode fallMode;

    public PacketFlightWingsTimeS2C(int ticks, FlightWings.FallMode fallMode) {
        this.ticks = ticks;
        this.fallMode = fallMode;
    }

    /**
     * Decodes in the order toBytes writes: first the tick count via m_130242_, then the enum via
     * m_130066_.
     */
    public PacketFlightWingsTimeS2C(FriendlyByteBuf buf) {
        this.ticks = buf.m_130242_();
        this.fallMode = buf.m_130066_(FlightWings.FallMode.class);
    }

    public void toBytes(FriendlyByteBuf buf) {
        buf.m_130130_(this.ticks);
        buf.m_130068_(this.fallMode);
    }

    public void handle(Supplier<NetworkEvent.Context> supplier) {
        NetworkEvent.Context context = supplier.get();
        // Runs on the client's game thread, and only on the client side, so dedicated servers never
        // load the client-only class.
        context.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(
                Dist.CLIENT,
                () -> () -> FlightWingsClient.setState(ticks, fallMode)
        ));
        // The packet is flagged handled right away, while the state update waits on the client
        // queue.
        context.setPacketHandled(true);
    }
}
