/*
 * Extends one named loot table's drops with extra stacks, each drawn from a configured entry.
 * Decoding goes through CODEC: the conditions, then the target loot_table id, then the entries. On
 * each roll of that table, doApply checks every entry in order. An entry that passes its chance
 * test and names a resolvable item adds one stack, whose count falls within the entry's range. The
 * same list object passed in is returned with the new stacks at its end.
 */
package net.dalsario.roacw.loot;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.minecraftforge.common.loot.IGlobalLootModifier;
import net.minecraftforge.common.loot.LootModifier;

import org.jetbrains.annotations.NotNull;

public class ROACWMiniBossLootModifier extends LootModifier {
    private final ResourceLocation lootTable;
    private final List<LootEntry> entries;

    /**
     * Holds one drop definition. The codec limits chance to 0..1 and each count to at least 1, and
     * fails decoding otherwise. No link between min_count and max_count is enforced here.
     */
    public record LootEntry(ResourceLocation item, float chance, int minCount, int maxCount) {
        public static final Codec<LootEntry> CODEC = RecordCodecBuilder.create(instance -> instance.group(
                ResourceLocation.f_135803_.fieldOf("item").forGetter(LootEntry::item),
                Codec.floatRange(0.0f, 1.0f).fieldOf("chance").forGetter(LootEntry::chance),
                Codec.intRange(1, Integer.MAX_VALUE).fieldOf("min_count").forGetter(LootEntry::minCount),
                Codec.intRange(1, Integer.MAX_VALUE).fieldOf("max_count").forGetter(LootEntry::maxCount)
        ).apply(instance, LootEntry::new));
    }

    /**
     * Fields decode in this order: conditions, loot_table, entries. They feed the constructor in
     * the same positional order.
     */
    public static final Codec<ROACWMiniBossLootModifier> CODEC = RecordCodecBuilder.create(instance -> codecStart(instance)
            .and(instance.group(
                    ResourceLocation.f_135803_.fieldOf("loot_table").forGetter(modifier -> modifier.lootTable),
                    LootEntry.CODEC.listOf().fieldOf("entries").forGetter(modifier -> modifier.entries)
            )).apply(instance, ROACWMiniBossLootModifier::new));

    protected ROACWMiniBossLootModifier(LootItemCondition[] conditionsIn,
                                        ResourceLocation lootTable,
                                        List<LootEntry> entries) {
        super(conditionsIn);
        this.lootTable = lootTable;
        this.entries = entries;
    }

    @NotNull
    @Override
    protected ObjectArrayList<ItemStack> doApply(ObjectArrayList<ItemStack> generatedLoot, LootContext context) {
        // Any table whose id differs from loot_table passes through unchanged.
        if (!lootTable.equals(context.getQueriedLootTableId())) {
            return generatedLoot;
        }

        for (LootEntry entry : entries) {
            if (entry.maxCount() < entry.minCount()) continue; // Evita o erro de minCount > maxCount
            // Every entry is rolled on its own. A failed roll skips only that entry, and the loop
            // goes on to the next one.
            if (context.m_230907_().m_188501_() < entry.chance()) {
                Item item = BuiltInRegistries.f_257033_.m_7745_(entry.item());
                // An id that resolves to Items.f_41852_ adds nothing and skips the count draw.
                if (item != Items.f_41852_) {
                    // Example: min_count 3 and max_count 3 pass a bound of 1, so count is 3 plus
                    // m_188503_'s result. Valid bounds keep max - min + 1 between 1 and
                    // Integer.MAX_VALUE.
                    int count = entry.minCount() + context.m_230907_().m_188503_(entry.maxCount() - entry.minCount() + 1);
                    generatedLoot.add(new ItemStack(item, count));
                }
            }
        }
        return generatedLoot;
    }

    @Override
    public Codec<? extends IGlobalLootModifier> codec() {
        return CODEC;
    }
}
