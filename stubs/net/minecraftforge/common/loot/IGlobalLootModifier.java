// Stand-in for Forge's IGlobalLootModifier: changes the loot of every rolled table; decoded from JSON by its registered codec.
package net.minecraftforge.common.loot;

import com.mojang.serialization.*;
import it.unimi.dsi.fastutil.objects.ObjectArrayList;
import java.util.*;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;

public interface IGlobalLootModifier {
    /** The "conditions" array of a modifier's JSON. */
    Codec<LootItemCondition[]> LOOT_CONDITIONS_CODEC = LootModifierManager.CONDITION_CODEC.listOf()
        .xmap(l -> l.toArray(new LootItemCondition[0]), a -> Arrays.asList(a));

    ObjectArrayList<ItemStack> apply(ObjectArrayList<ItemStack> generatedLoot, LootContext context);
    Codec<? extends IGlobalLootModifier> codec();
}
