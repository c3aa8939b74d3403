/*
 * Adds configured extra stacks to whatever loot this modifier is applied to. Unlike a table-bound
 * modifier, it has no loot_table field. Which rolls it affects depends only on the conditions
 * decoded by codecStart. CODEC reads those conditions plus an entry list. doApply rolls each entry
 * in turn and appends the stack for every passing entry whose item resolves, then returns the same
 * list.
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

public class ROACWStructureLootModifier extends LootModifier {
    private final List<LootEntry> entries;

    /**
     * One drop option. Decoding accepts chance only in 0..1 and counts of at least 1, but does not
     * require min_count to be at most max_count.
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
     * Only conditions and entries are decoded, matching the two-argument constructor by position.
     */
    public static final Codec<ROACWStructureLootModifier> CODEC = RecordCodecBuilder.create(instance -> codecStart(instance)
            .and(LootEntry.CODEC.listOf().fieldOf("entries").forGetter(modifier -> modifier.entries))
            .apply(instance, ROACWStructureLootModifier::new));

    protected ROACWStructureLootModifier(LootItemCondition[] conditionsIn, List<LootEntry> entries) {
        super(conditionsIn);
        this.entries = entries;
    }

    @NotNull
    @Override
    protected ObjectArrayList<ItemStack> doApply(ObjectArrayList<ItemStack> generatedLoot, LootContext context) {
        // There is no table check here, so every loot roll that reaches this method gets the full
        // entry pass.
        for (LootEntry entry : entries) {
            // Inverted ranges are skipped. This keeps the bound passed to m_188503_ positive.
            if (entry.maxCount() < entry.minCount()) continue;
            if (context.m_230907_().m_188501_() < entry.chance()) {
                Item item = BuiltInRegistries.f_257033_.m_7745_(entry.item());
                if (item != Items.f_41852_) {
                    // For min_count 4 and max_count 6 the bound is 3, and count is 4 plus
                    // m_188503_'s result.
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
