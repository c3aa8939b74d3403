/*
 * Registers the four loot modifier codecs under the roacw namespace, so that loot modifier data
 * can refer to them by these ids. The RegistryObject fields are created when the class loads. The
 * codecs reach the registry only after register attaches the DeferredRegister to an event bus.
 */
package net.dalsario.roacw.loot;

import com.mojang.serialization.Codec;

import net.minecraftforge.common.loot.IGlobalLootModifier;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ROACWLootModifiers {
    /**
     * Collects the suppliers for the codecs. Each supplier reads a modifier class's static CODEC
     * field when the registry asks for it.
     */
    public static final DeferredRegister<Codec<? extends IGlobalLootModifier>> LOOT_MODIFIER_SERIALIZERS =
            DeferredRegister.create(ForgeRegistries.Keys.GLOBAL_LOOT_MODIFIER_SERIALIZERS, "roacw");

    // Boss loot modifier
    public static final RegistryObject<Codec<? extends IGlobalLootModifier>> ROACW_BOSS_LOOT =
            LOOT_MODIFIER_SERIALIZERS.register("roacw_boss_loot", () -> ROACWBossLootModifier.CODEC);

    // Miniboss loot modifier (minibosses)
    public static final RegistryObject<Codec<? extends IGlobalLootModifier>> ROACW_MINIBOSS_LOOT =
            LOOT_MODIFIER_SERIALIZERS.register("roacw_miniboss_loot", () -> ROACWMiniBossLootModifier.CODEC);

    // Regular enemy loot modifier
    public static final RegistryObject<Codec<? extends IGlobalLootModifier>> ROACW_ENEMY_LOOT =
            LOOT_MODIFIER_SERIALIZERS.register("roacw_enemy_loot", () -> ROACWEnemyLootModifier.CODEC);

    // Structure loot modifier
    public static final RegistryObject<Codec<? extends IGlobalLootModifier>> ROACW_STRUCTURE_LOOT =
            LOOT_MODIFIER_SERIALIZERS.register("roacw_structure_loot", () -> ROACWStructureLootModifier.CODEC);


    /**
     * Must be called with the bus that fires registry events. Without this call none of the four
     * ids below is ever registered.
     */
    public static void register(IEventBus eventBus) {
        LOOT_MODIFIER_SERIALIZERS.register(eventBus);
    }
}
