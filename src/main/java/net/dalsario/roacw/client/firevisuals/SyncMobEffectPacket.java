/*
 * Carries one entity id, one effect id and an on/off flag. The buffer constructor must read the
 * fields in the same order that toBytes writes them, and handle applies the flag to
 * ClientFireEffectCache.
 */
package net.dalsario.roacw.client.firevisuals;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/**
 * Server to client: tells the client whether {@code effectId} is now active on the entity with the given network id.
 * Client-side receipt is routed through {@link ClientFireEffectCache}.
 */
public class SyncMobEffectPacket {

    private final int entityId;
    private final ResourceLocation effectId;
    private final boolean active;

    public SyncMobEffectPacket(int entityId, ResourceLocation effectId, boolean active) {
        this.entityId = entityId;
        this.effectId = effectId;
        this.active = active;
    }

    public SyncMobEffectPacket(FriendlyByteBuf buf) {
        // The read order is int, resource location, boolean. Reordering toBytes without matching
        // it here would misparse every packet.
        this.entityId = buf.m_130242_();
        this.effectId = buf.m_130281_();
        this.active = buf.readBoolean();
    }

    public void toBytes(FriendlyByteBuf buf) {
        buf.m_130130_(entityId);
        buf.m_130085_(effectId);
        buf.writeBoolean(active);
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        // The cache update is queued onto the main thread and runs only on the client dist.
        // Elsewhere, the packet is just marked handled.
        context.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                () -> () -> ClientFireEffectCache.set(entityId, effectId, active)));
        context.setPacketHandled(true);
    }
}
