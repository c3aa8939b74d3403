// Stand-in for Minecraft's AbstractClientPlayer: a player on the client, with its skin model name.
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.player.Player;

/**
 * Model name is always default; vanilla reads it from the skin.
 */
public abstract class AbstractClientPlayer extends Player {
    protected AbstractClientPlayer(ClientLevel level, String name) { super(level, name); }

    /** "default" (wide arms) or "slim". */
    public String m_108564_() { return "default"; }
}
