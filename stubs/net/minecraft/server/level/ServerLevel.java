// Stand-in for Minecraft's ServerLevel: the server's level; ticks its non-player entities, sends particles, holds saved data.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.BooleanSupplier;
import javax.annotation.Nullable;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.storage.DimensionDataStorage;

public class ServerLevel extends Level implements WorldGenLevel {
    private final MinecraftServer server;
    private final DimensionDataStorage dataStorage = new DimensionDataStorage();

    public ServerLevel(MinecraftServer server) { super(false); this.server = server; }

    @Override public MinecraftServer m_7654_() { return server; }
    @Override public ServerLevel m_6018_() { return this; }
    public DimensionDataStorage m_8895_() { return dataStorage; }
    @Nullable public Entity m_8791_(UUID id) { return byUuid(id); }
    public Iterable<Entity> m_8583_() { return new ArrayList<>(entityList()); }
    @Override public List<ServerPlayer> m_6907_() { return m_6443_(ServerPlayer.class, null, p -> true); }

    /** sendParticles: count particles spread by the deltas (gaussian) with random speeds, or one moving along the deltas when count is 0. */
    public <T extends ParticleOptions> int m_8767_(T type, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        if (count == 0) showParticle(type, x, y, z, dx * speed, dy * speed, dz * speed);
        for (int i = 0; i < count; i++)
            showParticle(type, x + f_46441_.m_188583_() * dx, y + f_46441_.m_188583_() * dy, z + f_46441_.m_188583_() * dz,
                    f_46441_.m_188583_() * speed, f_46441_.m_188583_() * speed, f_46441_.m_188583_() * speed);
        // Counts every player, unlike Minecraft, which counts only the players near enough to be
        // sent the particles.
        return m_6907_().size();
    }

    /** tick: advances time and ticks every entity but players (the server ticks those). */
    public void m_8793_(BooleanSupplier haveTime) {
        gameTime++;
        for (Entity e : new ArrayList<>(entityList()))
            if (!e.m_213877_() && !(e instanceof Player)) e.tickFromLevel();
    }
}
