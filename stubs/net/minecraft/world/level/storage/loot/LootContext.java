// Stand-in for Minecraft's LootContext (with Forge's queried table id): the random source and parameters of a roll in progress.
package net.minecraft.world.level.storage.loot;

import javax.annotation.Nullable;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.storage.loot.parameters.LootContextParam;

public class LootContext {
    private final LootParams params;
    private final RandomSource random;
    @Nullable private ResourceLocation queriedLootTableId;

    public LootContext(LootParams params, RandomSource random, @Nullable ResourceLocation queriedLootTableId) {
        this.params = params;
        this.random = random;
        this.queriedLootTableId = queriedLootTableId;
    }

    /** getRandom */
    public RandomSource m_230907_() { return random; }
    /** hasParam */
    public boolean m_78936_(LootContextParam<?> p) { return params.getParamOrNull(p) != null; }

    /** Forge: the id of the loot table being rolled. */
    @Nullable public ResourceLocation getQueriedLootTableId() { return queriedLootTableId; }
    /** Forge */
    public void setQueriedLootTableId(ResourceLocation id) { if (queriedLootTableId == null) queriedLootTableId = id; }
}
