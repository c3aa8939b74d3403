// Stand-in for Forge's PacketDistributor: which players' clients a server message goes to (a player, or those tracking an entity).
package net.minecraftforge.network;

import java.util.*;
import java.util.function.Function;
import java.util.function.Supplier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

public class PacketDistributor<T> {
    /** The players whose clients receive the message (resolved when sent). */
    public record PacketTarget(List<ServerPlayer> players) {}

    /**
     * Only two of Forge's distributors exist here.
     */
    public static final PacketDistributor<ServerPlayer> PLAYER = new PacketDistributor<>(p -> List.of(p));
    public static final PacketDistributor<Entity> TRACKING_ENTITY_AND_SELF = new PacketDistributor<>(PacketDistributor::trackingAndSelf);

    private final Function<T, List<ServerPlayer>> resolver;
    private PacketDistributor(Function<T, List<ServerPlayer>> resolver) { this.resolver = resolver; }

    public PacketTarget with(Supplier<T> input) { return new PacketTarget(resolver.apply(input.get())); }

    /** The entity itself (a player) and every player whose client shows it: all in its level (the host's client sees the whole level). */
    private static List<ServerPlayer> trackingAndSelf(Entity entity) {
        List<ServerPlayer> out = new ArrayList<>();
        for (var p : entity.m_9236_().m_6907_()) if (p instanceof ServerPlayer sp) out.add(sp);
        if (entity instanceof ServerPlayer sp && !out.contains(sp)) out.add(sp);
        return out;
    }
}
