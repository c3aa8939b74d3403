/*
 * Rolls vanilla loot tables in one booted world shared by every test and counts the mod's items,
 * so the global loot modifiers are reached through the normal table lookup. The second test parses
 * a modifier from JSON with its codec and applies it straight to an empty list.
 */
package net.dalsario.roacw.loot;

import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonParser;
import com.mojang.serialization.JsonOps;
import it.unimi.dsi.fastutil.objects.ObjectArrayList;
import java.util.*;
import net.dalsario.roacw.registeries.ROACWItemRegistry;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraftforge.fml.loading.GameHost;
import org.junit.jupiter.api.Test;

/** Job J1: the mod's global loot modifiers add their entries to the tables they name. */
class LootModifiersTest {
    /**
     * Booted once for the class; both tests use it only to roll tables and build loot contexts.
     */
    private static final GameHost.World WORLD = GameHost.boot().newWorld();

    /**
     * Looks up the vanilla table by path and rolls it with loot params that hold only the level.
     */
    private static List<ItemStack> roll(String table) {
        return WORLD.server.m_278653_().getLootTable(ResourceLocation.fromNamespaceAndPath("minecraft", table))
                .getRandomItems(new LootParams.Builder(WORLD.level).create());
    }

    private static int count(List<ItemStack> loot, Item item) {
        // Adds up stack sizes, so a stack of 3 counts as 3.
        return loot.stream().filter(s -> s.m_150930_(item)).mapToInt(ItemStack::m_41613_).sum();
    }

    @Test
    void matchingTablesGainTheirEntriesByChanceAndCount() {
        Item bone = ROACWItemRegistry.YHARON_BONE.get(), feather = ROACWItemRegistry.YHARON_FEATHER.get();
        Set<Integer> boneCounts = new TreeSet<>();
        int feathers = 0;
        // Over 200 wither rolls a set of bone counts is kept, so 2, 3 and 4 must each turn up and
        // nothing else; feathers are summed.
        for (int i = 0; i < 200; i++) {
            List<ItemStack> loot = roll("entities/wither");
            boneCounts.add(count(loot, bone));
            feathers += count(loot, feather);
        }
        // boss: bones always, 2 to 4; a feather at chance 0.5
        assertEquals(Set.of(2, 3, 4), boneCounts);
        // At chance 0.5 the expected total is 100 feathers over 200 rolls; the window from 60 to
        // 140 leaves wide room for chance.
        assertTrue(feathers > 60 && feathers < 140, "feathers in 200 rolls: " + feathers);
        int miniboss = count(roll("entities/elder_guardian"), bone);
        assertTrue(miniboss >= 1 && miniboss <= 2);
        assertEquals(1, count(roll("entities/blaze"), feather));
        int structure = count(roll("chests/nether_bridge"), feather);
        assertTrue(structure >= 1 && structure <= 3);
        // The zombie table must roll nothing at all here.
        assertEquals(List.of(), roll("entities/zombie"));
    }

    @Test
    void entriesWithoutAnItemOrWithMaxBelowMinAreSkipped() {
        String json = """
                {"conditions": [], "loot_table": "minecraft:entities/wither", "entries": [
                  {"item": "roacw:no_such_item", "chance": 1.0, "min_count": 1, "max_count": 1},
                  {"item": "roacw:yharon_bone", "chance": 1.0, "min_count": 3, "max_count": 1},
                  {"item": "roacw:yharon_feather", "chance": 1.0, "min_count": 2, "max_count": 2}]}""";
        // Decodes the modifier through its codec; getOrThrow throws if the JSON does not fit the
        // codec.
        ROACWBossLootModifier modifier = ROACWBossLootModifier.CODEC.parse(JsonOps.INSTANCE, JsonParser.parseString(json)).getOrThrow(false, e -> {});
        LootContext context = new LootContext(new LootParams.Builder(WORLD.level).create(), RandomSource.m_216327_(),
                ResourceLocation.fromNamespaceAndPath("minecraft", "entities/wither"));
        // Only the feather entry survives: the unknown item is dropped, and so is the bone with
        // max 1 below min 3, leaving one stack of 2 feathers.
        ObjectArrayList<ItemStack> loot = modifier.apply(new ObjectArrayList<>(), context);
        assertEquals(1, loot.size());
        assertEquals(2, count(loot, ROACWItemRegistry.YHARON_FEATHER.get()));
    }
}
