// Stand-in for Minecraft's ClientboundAddEntityPacket: an entity's spawn data (id, uuid, type, position, rotation).
package net.minecraft.network.protocol.game;

import java.util.UUID;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.Packet;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

public class ClientboundAddEntityPacket implements Packet<ClientGamePacketListener> {
    private final int id, data;
    private final UUID uuid;
    private final EntityType<?> type;
    private final double x, y, z;
    private final float xRot, yRot;

    public ClientboundAddEntityPacket(Entity e, int data) {
        this.id = e.m_19879_();
        this.uuid = e.m_20148_();
        this.type = e.m_6095_();
        this.x = e.m_20185_();
        this.y = e.m_20186_();
        this.z = e.m_20189_();
        this.xRot = e.m_146909_();
        this.yRot = e.m_146908_();
        this.data = data;
    }

    /** write */
    public void m_5779_(FriendlyByteBuf buf) {
        buf.m_130130_(id);
        buf.m_130077_(uuid);
        buf.m_130130_(BuiltInRegistries.ENTITY_TYPE.m_7447_(type));
        buf.writeDouble(x).writeDouble(y).writeDouble(z);
        buf.writeFloat(xRot).writeFloat(yRot);
        buf.m_130130_(data);
    }
    /** handle */
    public void m_5797_(ClientGamePacketListener listener) { listener.m_5620_(this); }
}
