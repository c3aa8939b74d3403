// Stand-in for Minecraft's ServerPlayer: the server's copy of a player; its client moves it (no server physics), its connection counts airborne ticks.
package net.minecraft.server.level;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.state.BlockState;

public class ServerPlayer extends Player {
    public ServerGamePacketListenerImpl f_8906_;

    public ServerPlayer(MinecraftServer server, ServerLevel level, String name) {
        super(level, name);
        this.f_8906_ = new ServerGamePacketListenerImpl(this);
    }
    public ServerLevel m_284548_() { return (ServerLevel) m_9236_(); }
    @Override protected boolean movesItself() { return false; }
    /** A move reported by this player's client: position, rotation, ground contact; falls are counted and landings hurt here, as on a real server. */
    public void applyClientMove(double x, double y, double z, float yRot, float xRot, boolean onGround) {
        double dy = y - m_20186_();
        m_6034_(x, y, z);
        m_146922_(yRot); m_146926_(xRot);
        m_6853_(onGround);
        m_7840_(dy, onGround, onGround ? BlockState.GROUND : BlockState.AIR, m_20183_());
    }
}
