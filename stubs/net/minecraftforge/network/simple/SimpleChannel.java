// Stand-in for Forge's SimpleChannel: indexed messages encoded into a FriendlyByteBuf, queued, decoded and handled on the other side.
package net.minecraftforge.network.simple;

import io.netty.buffer.Unpooled;
import java.util.*;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

public class SimpleChannel {
    private record Msg<M>(int index, Class<M> type, NetworkDirection direction, BiConsumer<M, FriendlyByteBuf> encoder,
                          Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> consumer) {}
    /** One message on the wire: its bytes (index byte + payload) and, going to a client, the player whose client receives it. */
    public record Packet(SimpleChannel channel, NetworkDirection direction, ServerPlayer player, byte[] bytes) {}
    /** The host's connection: messages waiting for delivery. */
    public static final List<Packet> TO_SERVER = new ArrayList<>(), TO_CLIENT = new ArrayList<>();

    private final ResourceLocation name;
    private final Map<Integer, Msg<?>> byIndex = new HashMap<>();
    private final Map<Class<?>, Msg<?>> byType = new HashMap<>();

    public SimpleChannel(ResourceLocation name) { this.name = name; }

    private <M> void registerMessage(int index, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
                                     BiConsumer<M, Supplier<NetworkEvent.Context>> consumer, NetworkDirection direction) {
        if (index < 0 || index > 255) throw new IllegalArgumentException("Message index out of range: " + index);
        Msg<M> m = new Msg<>(index, type, direction, encoder, decoder, consumer);
        if (byIndex.putIfAbsent(index, m) != null) throw new IllegalArgumentException("Duplicate message index " + index + " on " + name);
        byType.put(type, m);
    }
    public <M> MessageBuilder<M> messageBuilder(Class<M> type, int id, NetworkDirection direction) { return new MessageBuilder<>(this, type, id, direction); }

    @SuppressWarnings("unchecked")
    private <M> byte[] encode(M message) {
        Msg<M> m = (Msg<M>) byType.get(message.getClass());
        if (m == null) throw new IllegalArgumentException("Message " + message.getClass().getName() + " is not registered on " + name);
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        buf.writeByte(m.index);
        m.encoder.accept(message, buf);
        byte[] bytes = new byte[buf.readableBytes()];
        buf.readBytes(bytes);
        return bytes;
    }

    /**
     * The message is not sent anywhere: it waits in the static queue until the host hands it to
     * receive, unlike Forge, which writes it to the live connection.
     */
    public <M> void sendToServer(M message) { TO_SERVER.add(new Packet(this, NetworkDirection.PLAY_TO_SERVER, null, encode(message))); }
    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        byte[] bytes = encode(message);
        for (ServerPlayer p : target.players()) TO_CLIENT.add(new Packet(this, NetworkDirection.PLAY_TO_CLIENT, p, bytes));
    }

    /** Decodes a packet's bytes and runs its handler with the given sender (null on the client); returns the decoded message. */
    @SuppressWarnings("unchecked")
    public Object receive(Packet packet, ServerPlayer sender) {
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.wrappedBuffer(packet.bytes()));
        Msg<Object> m = (Msg<Object>) byIndex.get((int) buf.readUnsignedByte());
        if (m == null) throw new IllegalStateException("Unknown message index on " + name);
        if (m.direction != packet.direction())
            throw new IllegalStateException(m.type.getSimpleName() + " received going " + packet.direction() + " but is registered " + m.direction);
        Object msg = m.decoder.apply(buf);
        if (buf.isReadable()) throw new IllegalStateException(m.type.getSimpleName() + " left " + buf.readableBytes() + " bytes undecoded");
        NetworkEvent.Context ctx = new NetworkEvent.Context(sender);
        // The handler runs directly on the calling thread and nothing marks the packet handled,
        // whereas Forge's consumerMainThread schedules the handler on the main thread and sets it
        // handled itself.
        m.consumer.accept(msg, () -> ctx);
        return msg;
    }

    public static class MessageBuilder<M> {
        private final SimpleChannel channel;
        private final Class<M> type;
        private final int id;
        private final NetworkDirection direction;
        private BiConsumer<M, FriendlyByteBuf> encoder = (m, b) -> {};
        private Function<FriendlyByteBuf, M> decoder;
        private BiConsumer<M, Supplier<NetworkEvent.Context>> consumer;

        MessageBuilder(SimpleChannel channel, Class<M> type, int id, NetworkDirection direction) { this.channel = channel; this.type = type; this.id = id; this.direction = direction; }
        public MessageBuilder<M> encoder(BiConsumer<M, FriendlyByteBuf> e) { encoder = e; return this; }
        public MessageBuilder<M> decoder(Function<FriendlyByteBuf, M> d) { decoder = d; return this; }
        public MessageBuilder<M> consumerMainThread(BiConsumer<M, Supplier<NetworkEvent.Context>> c) { consumer = c; return this; }
        public void add() {
            if (decoder == null || consumer == null) throw new IllegalStateException("Message " + type.getSimpleName() + " needs a decoder and a consumer");
            channel.registerMessage(id, type, encoder, decoder, consumer, direction);
        }
    }
}
