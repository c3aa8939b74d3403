// Stand-in for Minecraft's Packet: a game packet's type (spawn packets are made but never sent: the host's client shows server entities).
package net.minecraft.network.protocol;

import net.minecraft.network.PacketListener;

public interface Packet<T extends PacketListener> {}
