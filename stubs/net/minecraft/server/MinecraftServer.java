// Stand-in for Minecraft's MinecraftServer: the overworld and player list; tickServer posts Forge's ServerTickEvent around ticking the level and the players.
package net.minecraft.server;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.storage.loot.LootDataManager;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

/**
 * Holds a single overworld, so the level list has one entry. tickServer here only ticks that
 * level's entities and each live player between the tick events, without vanilla's other per-tick
 * work such as saving or connection handling.
 */
public class MinecraftServer {
    private final ServerLevel overworld;
    private final PlayerList playerList;
    private final LootDataManager lootData = new LootDataManager();
    private final RecipeManager recipes = new RecipeManager();
    private int tickCount;

    public MinecraftServer() {
        overworld = new ServerLevel(this);
        playerList = new PlayerList();
    }

    public ServerLevel m_129783_() { return overworld; }
    public Iterable<ServerLevel> m_129785_() { return List.of(overworld); }
    public PlayerList m_6846_() { return playerList; }
    public LootDataManager m_278653_() { return lootData; }
    /** getRecipeManager */
    public RecipeManager m_129894_() { return recipes; }

    /** tickServer: ServerTickEvent START, the level's entities, each player (PlayerTickEvent around its tick), ServerTickEvent END. */
    public void m_5705_(BooleanSupplier haveTime) {
        tickCount++;
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START, this));
        overworld.m_8793_(haveTime);
        for (ServerPlayer p : new ArrayList<>(playerList.m_11314_())) {
            if (p.m_213877_()) continue;
            p.tickFromLevel();
            p.f_8906_.tick();
        }
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END, this));
    }
}
