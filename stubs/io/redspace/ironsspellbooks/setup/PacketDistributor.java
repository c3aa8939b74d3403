// Stand-in for Iron's Spells' PacketDistributor: Iron's network channel and its sends.
package io.redspace.ironsspellbooks.setup;

import io.redspace.ironsspellbooks.network.SyncManaPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

public class PacketDistributor {
    private static SimpleChannel channel;

    /** Creates the channel and registers Iron's packets (called by the library's mod class). */
    public static void register() {
        channel = NetworkRegistry.ChannelBuilder.named(ResourceLocation.fromNamespaceAndPath("irons_spellbooks", "main"))
                .networkProtocolVersion(() -> "1").clientAcceptedVersions(v -> true).serverAcceptedVersions(v -> true).simpleChannel();
        channel.messageBuilder(SyncManaPacket.class, 0, NetworkDirection.PLAY_TO_CLIENT)
                .decoder(SyncManaPacket::new).encoder(SyncManaPacket::toBytes).consumerMainThread(SyncManaPacket::handle).add();
    }

    public static <MSG> void sendToPlayer(ServerPlayer player, MSG message) {
        if (channel != null) channel.send(net.minecraftforge.network.PacketDistributor.PLAYER.with(() -> player), message);
    }
}
