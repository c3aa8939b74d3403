// Stand-in for Minecraft's ServerGamePacketListenerImpl: a player's connection; counts the ticks the player has been off the ground.
package net.minecraft.server.network;

import net.minecraft.server.level.ServerPlayer;

public class ServerGamePacketListenerImpl {
    public final ServerPlayer f_9743_;
    /** aboveGroundTickCount: ticks in the air without flight or gliding (the game's anti-fly check reads it). */
    public int f_9737_;

    public ServerGamePacketListenerImpl(ServerPlayer player) { this.f_9743_ = player; }

    public void tick() {
        boolean allowed = f_9743_.m_20096_() || f_9743_.m_21255_() || f_9743_.m_150110_().f_35936_ || f_9743_.m_20068_();
        f_9737_ = allowed ? 0 : f_9737_ + 1;
    }
}
