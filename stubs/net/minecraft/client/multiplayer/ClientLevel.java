// Stand-in for Minecraft's ClientLevel: the client's view of the integrated server's level (its entities, with the local player in place of its server player).
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    private final ServerLevel server;
    private LocalPlayer localPlayer;

    public ClientLevel(ServerLevel server) {
        super(true);
        this.server = server;
    }

    public void setLocalPlayer(LocalPlayer player) { this.localPlayer = player; }

    /** The server level's entities (its player for this client swapped for the local player), then any client-only ones. */
    @Override protected List<Entity> entityList() {
        List<Entity> out = new ArrayList<>();
        for (Entity e : server.m_8583_())
            out.add(localPlayer != null && e instanceof Player && e.m_19879_() == localPlayer.m_19879_() ? localPlayer : e);
        if (localPlayer != null && !out.contains(localPlayer)) out.add(localPlayer);
        out.addAll(super.entityList());
        return out;
    }

    @Override public long m_46467_() { return server.m_46467_(); }

    /** The client tick of the level: only the local player ticks here (the server ticks every other entity). */
    public void tickClient() {
        // Only the local player ticks here; the vanilla client level ticks every entity.
        if (localPlayer != null && !localPlayer.m_213877_()) localPlayer.tickFromLevel();
    }
}
