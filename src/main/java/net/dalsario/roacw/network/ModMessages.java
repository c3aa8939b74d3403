/*
 * Builds one Forge SimpleChannel, gives each message class an ID in call order, and wires its
 * decoder, encoder and main-thread handler; two messages go to clients and seven to the server.
 * The static send helpers route through the stored channel, so register() must run before any of
 * them, while INSTANCE is still null. Client and server run the same register() sequence, which
 * keeps their ID numbering in agreement.
 */
package net.dalsario.roacw.network;

import net.dalsario.roacw.client.firevisuals.SyncMobEffectPacket;
import net.dalsario.roacw.network.armorset_abilities.MarsCannonsSummonC2S;
import net.dalsario.roacw.network.armorset_abilities.PacketAuricTeslaDashC2S;
import net.dalsario.roacw.network.armorset_abilities.PacketEarthenPaladinPulseC2S;
import net.dalsario.roacw.network.armorset_abilities.PacketEvasionScarfDashC2S;
import net.dalsario.roacw.network.armorset_abilities.PacketPlaguebringerJetBoostC2S;
import net.dalsario.roacw.network.bonespawn.PacketViriliMissileSpawnC2S;
import net.dalsario.roacw.network.misc.PacketFlightWingsThrustC2S;
import net.dalsario.roacw.network.misc.PacketFlightWingsTimeS2C;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

/**
 * The mod's network channel; every packet class is registered here with its direction.
 */
public class ModMessages {
    /**
     * Both sides accept only an exact match with this string, so a peer using a different value is
     * refused when it connects.
     */
    private static final String PROTOCOL_VERSION = "1";
    /**
     * Assigned in register(); every send helper reads it.
     */
    private static SimpleChannel INSTANCE;
    /**
     * Counter behind id(); starts at 0 and grows by one per registration.
     */
    private static int packetId = 0;

    private static int id() {
        // Post-increment hands out the current value first, so SyncMobEffectPacket gets 0,
        // PacketViriliMissileSpawnC2S 1, and so on through MarsCannonsSummonC2S at 8.
        return packetId++;
    }

    public static void register() {
        // The channel is named roacw:messages; the version supplier and both accept predicates all
        // compare against PROTOCOL_VERSION.
        SimpleChannel net = NetworkRegistry.ChannelBuilder
                .named(ResourceLocation.fromNamespaceAndPath("roacw", "messages"))
                .networkProtocolVersion(() -> PROTOCOL_VERSION)
                .clientAcceptedVersions(PROTOCOL_VERSION::equals)
                .serverAcceptedVersions(PROTOCOL_VERSION::equals)
                .simpleChannel();
        INSTANCE = net;

        // The order of these blocks fixes the IDs: inserting a message above existing ones
        // renumbers every one after it, whereas appending at the end leaves existing IDs
        // unchanged.
        net.messageBuilder(SyncMobEffectPacket.class, id(), NetworkDirection.PLAY_TO_CLIENT)
                .decoder(SyncMobEffectPacket::new)
                .encoder(SyncMobEffectPacket::toBytes)
                .consumerMainThread(SyncMobEffectPacket::handle)
                .add();

        // The buffer constructor decodes, toBytes encodes, and consumerMainThread runs handle on
        // the receiving side's main thread; the direction limits which side may receive the
        // message.
        net.messageBuilder(PacketViriliMissileSpawnC2S.class, id(), NetworkDirection.PLAY_TO_SERVER)
                .decoder(PacketViriliMissileSpawnC2S::new)
                .encoder(PacketViriliMissileSpawnC2S::toBytes)
                .consumerMainThread(PacketViriliMissileSpawnC2S::handle)
                .add();

        net.messageBuilder(PacketFlightWingsTimeS2C.class, id(), NetworkDirection.PLAY_TO_CLIENT)
                .decoder(PacketFlightWingsTimeS2C::new)
                .encoder(PacketFlightWingsTimeS2C::toBytes)
                .consumerMainThread(PacketFlightWingsTimeS2C::handle)
                .add();

        net.messageBuilder(PacketFlightWingsThrustC2S.class, id(), NetworkDirection.PLAY_TO_SERVER)
                .decoder(PacketFlightWingsThrustC2S::new)
                .encoder(PacketFlightWingsThrustC2S::toBytes)
                .consumerMainThread(PacketFlightWingsThrustC2S::handle)
                .add();

        net.messageBuilder(PacketEvasionScarfDashC2S.class, id(), NetworkDirection.PLAY_TO_SERVER)
                .decoder(PacketEvasionScarfDashC2S::new)
                .encoder(PacketEvasionScarfDashC2S::toBytes)
                .consumerMainThread(PacketEvasionScarfDashC2S::handle)
                .add();

        net.messageBuilder(PacketAuricTeslaDashC2S.class, id(), NetworkDirection.PLAY_TO_SERVER)
                .decoder(PacketAuricTeslaDashC2S::new)
                .encoder(PacketAuricTeslaDashC2S::toBytes)
                .consumerMainThread(PacketAuricTeslaDashC2S::handle)
                .add();

        net.messageBuilder(PacketEarthenPaladinPulseC2S.class, id(), NetworkDirection.PLAY_TO_SERVER)
                .decoder(PacketEarthenPaladinPulseC2S::new)
                .encoder(PacketEarthenPaladinPulseC2S::toBytes)
                .consumerMainThread(PacketEarthenPaladinPulseC2S::handle)
                .add();

        net.messageBuilder(PacketPlaguebringerJetBoostC2S.class, id(), NetworkDirection.PLAY_TO_SERVER)
                .decoder(PacketPlaguebringerJetBoostC2S::new)
                .encoder(PacketPlaguebringerJetBoostC2S::toBytes)
                .consumerMainThread(PacketPlaguebringerJetBoostC2S::handle)
                .add();

        net.messageBuilder(MarsCannonsSummonC2S.class, id(), NetworkDirection.PLAY_TO_SERVER)
                .decoder(MarsCannonsSummonC2S::new)
                .encoder(MarsCannonsSummonC2S::toBytes)
                .consumerMainThread(MarsCannonsSummonC2S::handle)
                .add();
    }

    /**
     * Goes through the client's connection to the server, so it is only meaningful when called on
     * the client.
     */
    public static <MSG> void sendToServer(MSG message) {
        INSTANCE.sendToServer(message);
    }

    public static <MSG> void sendToPlayer(MSG message, ServerPlayer player) {
        // The target supplier names one ServerPlayer, and only that player's client gets the
        // message.
        INSTANCE.send(PacketDistributor.PLAYER.with(() -> player), message);
    }

    /**
     * Reaches every client tracking the entity, and the entity's own client when it is a player.
     */
    public static <MSG> void sendToTracking(MSG message, Entity entity) {
        INSTANCE.send(PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> entity), message);
    }
}
