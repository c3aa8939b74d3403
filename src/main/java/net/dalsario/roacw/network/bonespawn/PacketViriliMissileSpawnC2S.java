/*
 * Lets a client propose where a ViriliEntity's missile should spawn. The server accepts the point
 * only after checks and then calls setServerMissileSpawnPosition. The packet carries an entity id
 * and two coordinate triples. The buffer constructor and toBytes must keep the same field order.
 * The handler reads only the world triple.
 */
package net.dalsario.roacw.network.bonespawn;

import java.util.function.Supplier;

import net.dalsario.roacw.entity.summon.virili.ViriliEntity;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.network.NetworkEvent;

public class PacketViriliMissileSpawnC2S {

    private static final double MAX_OFFSET_BLOCKS = 4.0;
    /**
     * Comparing squared lengths avoids a square root. A 4-block limit becomes 16, so an offset of
     * (3, 2, 2) gives 9 + 4 + 4 = 17 and is rejected, even though each axis is under 4.
     */
    private static final double MAX_OFFSET_BLOCKS_SQR = MAX_OFFSET_BLOCKS * MAX_OFFSET_BLOCKS;

    private final int entityId;

    private final double worldX;
    private final double worldY;
    private final double worldZ;

    private final double entityX;
    private final double entityY;
    private final double entityZ;

    public PacketViriliMissileSpawnC2S(int entityId,
                                      double worldX, double worldY, double worldZ,
                                      double entityX, double entityY, double entityZ) {
        this.entityId = entityId;

        this.worldX = worldX;
        this.worldY = worldY;
        this.worldZ = worldZ;

        this.entityX = entityX;
        this.entityY = entityY;
        this.entityZ = entityZ;
    }

    /**
     * Reads one int and then six doubles, in exactly the order toBytes writes them (52 bytes in
     * all). Any mismatch shifts every later field.
     */
    public PacketViriliMissileSpawnC2S(FriendlyByteBuf buf) {
        this.entityId = buf.readInt();

        this.worldX = buf.readDouble();
        this.worldY = buf.readDouble();
        this.worldZ = buf.readDouble();

        this.entityX = buf.readDouble();
        this.entityY = buf.readDouble();
        this.entityZ = buf.readDouble();
    }

    public void toBytes(FriendlyByteBuf buf) {
        buf.writeInt(entityId);

        buf.writeDouble(worldX);
        buf.writeDouble(worldY);
        buf.writeDouble(worldZ);

        buf.writeDouble(entityX);
        buf.writeDouble(entityY);
        buf.writeDouble(entityZ);
    }

    public void handle(Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();

        // Queued work runs later on the game thread, so the entity lookup and the position update
        // happen there rather than on the network thread.
        ctx.enqueueWork(() -> {
            ServerPlayer sender = ctx.getSender();
            if (sender == null) {
                return;
            }

            // Resolves entityId through sender.m_9236_().m_6815_. A missing entity fails the
            // instanceof test, just as an entity of another type does.
            Entity entity = sender.m_9236_().m_6815_(entityId);
            if (!(entity instanceof ViriliEntity virili)) {
                return;
            }

            // This check is required because NaN would make offsetDistanceSqr NaN, and NaN > 16 is
            // false, so a NaN position would otherwise slip past the distance check below.
            if (!Double.isFinite(worldX) || !Double.isFinite(worldY) || !Double.isFinite(worldZ)) {
                return;
            }

            double boneOffsetX = worldX - virili.m_20185_();
            double boneOffsetY = worldY - virili.m_20186_();
            double boneOffsetZ = worldZ - virili.m_20189_();

            double offsetDistanceSqr = boneOffsetX * boneOffsetX
                    + boneOffsetY * boneOffsetY
                    + boneOffsetZ * boneOffsetZ;

            // Reject spawn positions too far from the entity
            if (offsetDistanceSqr > MAX_OFFSET_BLOCKS_SQR) {
                return;
            }

            virili.setServerMissileSpawnPosition(worldX, worldY, worldZ);
        });

        // The packet is marked handled immediately, before the queued work has run or decided
        // anything.
        ctx.setPacketHandled(true);
    }
}
