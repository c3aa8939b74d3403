// Stand-in for Forge's PlayMessages: SpawnEntity, the message describing a modded entity to spawn on a client.
package net.minecraftforge.network;

import java.util.UUID;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.world.entity.Entity;

public class PlayMessages {
    public static class SpawnEntity implements Packet<ClientGamePacketListener> {
        private final Entity entity;
        private final int typeId, entityId;
        private final UUID uuid;
        private final double posX, posY, posZ;

        public SpawnEntity(Entity e) {
            entity = e; typeId = BuiltInRegistries.ENTITY_TYPE.m_7447_(e.m_6095_()); entityId = e.m_19879_(); uuid = e.m_20148_();
            posX = e.m_20185_(); posY = e.m_20186_(); posZ = e.m_20189_();
        }
        @Override public void m_5779_(FriendlyByteBuf buf) {
            buf.m_130130_(typeId); buf.writeInt(entityId); buf.writeLong(uuid.getMostSignificantBits()); buf.writeLong(uuid.getLeastSignificantBits());
            buf.writeDouble(posX); buf.writeDouble(posY); buf.writeDouble(posZ);
        }
        @Override public void m_5797_(ClientGamePacketListener listener) {}
    }
}
