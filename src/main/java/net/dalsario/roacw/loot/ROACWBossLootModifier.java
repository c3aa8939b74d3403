/*
 * Adds extra item stacks to the loot of one configured loot table each time that table is rolled.
 * CODEC decodes the inherited conditions, the target table id and a list of LootEntry values.
 * doApply then walks the entries in list order, rolls each one against the loot context, and
 * appends a stack when the roll passes and the item id resolves. It hands back the same list it
 * was given.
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

public class ROACWBossLootModifier extends LootModifier {
    private final ResourceLocation lootTable;
    private final List<LootEntry> entries;

    /**
     * One possible drop. The codec only accepts chance from 0 to 1 and both counts from 1 to
     * Integer.MAX_VALUE, and rejects anything else. It does not check that min_count is at most
     * max_count, so doApply has to handle that case.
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
     * The conditions from codecStart come first, then loot_table and entries. This order must
     * match the constructor's parameters, because apply passes the fields to it positionally.
     */
    public static final Codec<ROACWBossLootModifier> CODEC = RecordCodecBuilder.create(instance -> codecStart(instance)
            .and(instance.group(
                    ResourceLocation.f_135803_.fieldOf("loot_table").forGetter(modifier -> modifier.lootTable),
                    LootEntry.CODEC.listOf().fieldOf("entries").forGetter(modifier -> modifier.entries)
            )).apply(instance, ROACWBossLootModifier::new));

    protected ROACWBossLootModifier(LootItemCondition[] conditionsIn,
                                    ResourceLocation lootTable,
                                    List<LootEntry> entries) {
        super(conditionsIn);
        this.lootTable = lootTable;
        this.entries = entries;
    }

    @NotNull
    @Override
    protected ObjectArrayList<ItemStack> doApply(ObjectArrayList<ItemStack> generatedLoot, LootContext context) {
        // Only a query whose table id equals loot_table is changed. Every other table gets its
        // loot back untouched, so each instance serves exactly one table.
        if (!lootTable.equals(context.getQueriedLootTableId())) {
            return generatedLoot;
        }

        for (LootEntry entry : entries) {
            // An entry with max_count below min_count adds nothing. Skipping it also keeps the
            // bound passed to m_188503_ below at 1 or more.
            if (entry.maxCount() < entry.minCount()) continue;
            if (context.m_230907_().m_188501_() < entry.chance()) {
                Item item = BuiltInRegistries.f_257033_.m_7745_(entry.item());
                if (item != Items.f_41852_) {
                    // Example: min_count 2 and max_count 5 pass a bound of 4, and count is 2 plus
                    // the returned value. With both counts in 1..Integer.MAX_VALUE and max at
                    // least min, max - min + 1 cannot overflow.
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
