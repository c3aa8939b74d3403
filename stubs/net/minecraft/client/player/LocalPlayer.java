// Stand-in for Minecraft's LocalPlayer: the client's own player; moves itself each tick from the keys held (movement, jump).
package net.minecraft.client.player;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.server.level.ServerPlayer;

public class LocalPlayer extends AbstractClientPlayer {
    public final Minecraft minecraft;
    public Input f_108618_ = new Input();

    /** The client copy of a server player: same name, id and place. */
    public LocalPlayer(Minecraft minecraft, ClientLevel level, ServerPlayer serverPlayer) {
        super(level, serverPlayer.name());
        this.minecraft = minecraft;
        m_20234_(serverPlayer.m_19879_());
        m_7678_(serverPlayer.m_20185_(), serverPlayer.m_20186_(), serverPlayer.m_20189_(), serverPlayer.m_146908_(), serverPlayer.m_146909_());
        f_19854_ = m_20185_(); f_19855_ = m_20186_(); f_19856_ = m_20189_();
    }

    /** Reads the input, then moves as a living entity does (jump, travel, gravity). */
    @Override public void m_8107_() {
        // Vanilla also handles sprint, flight and item-use slowdown here.
        f_108618_.tick(minecraft.f_91066_);
        f_20900_ = f_108618_.f_108566_;
        f_20902_ = f_108618_.f_108567_;
        f_20899_ = f_108618_.f_108572_;
        super.m_8107_();
    }
}
