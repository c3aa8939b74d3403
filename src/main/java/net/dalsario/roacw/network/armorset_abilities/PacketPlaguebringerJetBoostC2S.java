package net.dalsario.roacw.network.armorset_abilities;

import java.util.function.Supplier;

import net.dalsario.roacw.registeries.ROACWItemRegistry;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/**
 * The Plaguebringer set's jet boost. The client sends it without checking the armour, so the
 * server checks the whole set is worn, then launches the wearer along its look with a lift.
 */
public class PacketPlaguebringerJetBoostC2S {
    /**
     * Looking level, the boost gives about 1.5 forward and 0.4 up.
     */
    private static final double BOOST_SPEED = 1.5D;
    private static final double LIFT = 0.4D;

    public PacketPlaguebringerJetBoostC2S() {
    }

    public PacketPlaguebringerJetBoostC2S(FriendlyByteBuf buffer) {
    }

    public void toBytes(FriendlyByteBuf buffer) {
    }

    public void handle(Supplier<NetworkEvent.Context> supplier) {
        NetworkEvent.Context context = supplier.get();
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            // Checked here because the client sends this without looking at the armour.
            if (player == null || !ROACWItemRegistry.isWearing(player, ROACWItemRegistry.PLAGUEBRINGER_SET)) {
                return;
            }
            // Replaces all motion, vertical included, rather than adding to it.
            player.m_20256_(player.m_20154_().m_82490_(BOOST_SPEED).m_82520_(0.0D, LIFT, 0.0D));
            player.f_19864_ = true;
            player.f_19789_ = 0.0F;
        });
        context.setPacketHandled(true);
    }
}
