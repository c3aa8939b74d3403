/*
 * Appends configured item stacks to the drops of a single loot table that is chosen by id. CODEC
 * builds the modifier from its conditions, a loot_table id and an entry list. When the table
 * matches, doApply tests every entry independently against the context's random source and adds a
 * stack for each entry that passes. The incoming loot list is extended in place and then returned.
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

public class ROACWEnemyLootModifier extends LootModifier {
    private final ResourceLocation lootTable;
    private final List<LootEntry> entries;

    /**
     * Describes one drop. Decoding rejects a chance outside 0..1 and any count below 1. Whether
     * min_count exceeds max_count is left for doApply to deal with.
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
     * codecStart supplies the conditions array. The two extra fields follow in constructor order,
     * since apply hands them over by position.
     */
    public static final Codec<ROACWEnemyLootModifier> CODEC = RecordCodecBuilder.create(instance -> codecStart(instance)
            .and(instance.group(
                    ResourceLocation.f_135803_.fieldOf("loot_table").forGetter(modifier -> modifier.lootTable),
                    LootEntry.CODEC.listOf().fieldOf("entries").forGetter(modifier -> modifier.entries)
            )).apply(instance, ROACWEnemyLootModifier::new));

    protected ROACWEnemyLootModifier(LootItemCondition[] conditionsIn,
                                     ResourceLocation lootTable,
                                     List<LootEntry> entries) {
        super(conditionsIn);
        this.lootTable = lootTable;
        this.entries = entries;
    }

    @NotNull
    @Override
    protected ObjectArrayList<ItemStack> doApply(ObjectArrayList<ItemStack> generatedLoot, LootContext context) {
        // Queries for any other table return at once. This means entries never leak into unrelated
        // loot.
        if (!lootTable.equals(context.getQueriedLootTableId())) {
            return generatedLoot;
        }

        // Each entry gets its own roll, so one kill can add zero, one or several stacks, appended
        // in list order.
        for (LootEntry entry : entries) {
            if (entry.maxCount() < entry.minCount()) continue;
            if (context.m_230907_().m_188501_() < entry.chance()) {
                Item item = BuiltInRegistries.f_257033_.m_7745_(entry.item());
                // When the id resolves to Items.f_41852_ no stack is added, and the count is never
                // drawn.
                if (item != Items.f_41852_) {
                    // For min_count 1 and max_count 3 the bound is 3, and count is 1 plus
                    // m_188503_'s result. The bound is never zero here because inverted ranges
                    // were skipped above.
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
