// Stand-in for Minecraft's ClientboundAddEntityPacket: an entity's spawn packet (never sent, see Packet).
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.entity.Entity;

/**
 * Stores neither argument, unlike Minecraft, which records the entity's id, type and position.
 */
public class ClientboundAddEntityPacket implements Packet<ClientGamePacketListener> {
    public ClientboundAddEntityPacket(Entity e, int data) { }
}
