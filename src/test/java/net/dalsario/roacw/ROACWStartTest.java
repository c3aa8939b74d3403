/*
 * Checks that booting the test game host loads the roacw mod and that its startup wiring took
 * effect. The first test looks up register entries by id and asserts identity with the mod's own
 * holders. It then checks loot modifier codecs, mob attributes, entity renderers, the two configs
 * in order, the network channel, key mappings, a Curios renderer and a GUI overlay. The second
 * test runs a fresh world and gathers every roacw item, effect, entity type and spell. It asserts
 * that each item has a model of its own and each name has a translation, and that the host
 * recorded no problems.
 */
package net.dalsario.roacw;

import static org.junit.jupiter.api.Assertions.*;

import io.redspace.ironsspellbooks.api.registry.SpellRegistry;
import java.util.ArrayList;
import java.util.List;
import net.dalsario.roacw.client.others.ModKeyMappings;
import net.dalsario.roacw.loot.ROACWLootModifiers;
import net.dalsario.roacw.registeries.ROACWEffectRegistry;
import net.dalsario.roacw.registeries.ROACWEntityRegistry;
import net.dalsario.roacw.registeries.ROACWItemRegistry;
import net.dalsario.roacw.registeries.ROACWParticleRegistry;
import net.dalsario.roacw.registeries.ROACWRecipeRegistry;
import net.dalsario.roacw.registeries.ROACWSoundRegistry;
import net.dalsario.roacw.registeries.ROACWSpellRegistry;
import net.minecraft.locale.Language;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.loot.LootModifierManager;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.loading.GameHost;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.Test;
import top.theillusivec4.curios.api.client.CuriosRendererRegistry;

/** Job A1: the host loads the mod and its registers hold their entries. */
class ROACWStartTest {
    /**
     * Every id these tests look up lives in the roacw namespace.
     */
    private static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath("roacw", path);
    }

    @Test
    void hostConstructsTheModAndFillsItsRegisters() {
        GameHost host = GameHost.boot();
        assertTrue(ModList.get().isLoaded("roacw"));

        // assertSame rather than assertEquals: the holder's value and the registry's entry for the
        // id must be the very same object, which shows the holder was registered under that id.
        assertSame(ROACWItemRegistry.WINGS_OF_REBIRTH.get(), ForgeRegistries.ITEMS.getValue(id("wings_of_rebirth")));
        assertSame(ROACWEffectRegistry.PLAGUE.get(), ForgeRegistries.MOB_EFFECTS.getValue(id("plague")));
        assertSame(ROACWSoundRegistry.VIRILI_SUMMON.get(), ForgeRegistries.SOUND_EVENTS.getValue(id("virili_summon")));
        assertSame(ROACWParticleRegistry.PLAGUE_CLOUD.get(), ForgeRegistries.PARTICLE_TYPES.getValue(id("plague_cloud")));
        assertSame(ROACWSpellRegistry.SUMMON_VIRILI.get(), SpellRegistry.REGISTRY.get().getValue(id("summon_virili")));
        assertSame(ROACWRecipeRegistry.WINGS_REVIVE_SMITHING.get(), ForgeRegistries.RECIPE_SERIALIZERS.getValue(id("wings_revive_smithing")));
        // Each loot modifier codec decodes one of the mod's loot modifier files into its own modifier.
        for (var codec : List.of(ROACWLootModifiers.ROACW_BOSS_LOOT, ROACWLootModifiers.ROACW_MINIBOSS_LOOT,
                ROACWLootModifiers.ROACW_ENEMY_LOOT, ROACWLootModifiers.ROACW_STRUCTURE_LOOT)) {
            // Passes if any loaded loot modifier uses this codec. The codec's id is the failure
            // message, so a failure names the codec that has no modifier.
            assertTrue(LootModifierManager.getAllLootMods().values().stream().anyMatch(m -> m.codec() == codec.get()), codec.getId().toString());
        }

        // Every mob and summon has its attributes; every entity type has a renderer on the client.
        for (var type : List.of(ROACWEntityRegistry.VIRILI, ROACWEntityRegistry.BABY_PLAGUEBRINGER, ROACWEntityRegistry.MINI_PLAGUEBRINGER,
                ROACWEntityRegistry.ENDO_HYDRA, ROACWEntityRegistry.DARK_RAVEN, ROACWEntityRegistry.BELLADONNA_SPIRIT,
                ROACWEntityRegistry.PLAGUE_CHARGER, ROACWEntityRegistry.EARTHEN_PALADIN)) {
            // host.modAttributes is keyed by entity type, and a missing key names the type in the
            // failure.
            assertTrue(host.modAttributes.containsKey(type.get()), type.getId().toString());
        }
        // Walks every registered entity type but asserts only for the mod's own keys, so other
        // mods' types need no renderer here.
        for (ResourceLocation key : ForgeRegistries.ENTITY_TYPES.getKeys()) {
            EntityType<?> type = ForgeRegistries.ENTITY_TYPES.getValue(key);
            if (key.m_135827_().equals("roacw")) assertTrue(host.entityRenderers.containsKey(type), key.toString());
        }

        var configs = ModList.get().getModContainerById("roacw").orElseThrow().configs;
        // The order matters: the next two lines read index 0 as the common config and index 1 as
        // the client config, each checked against its own SPEC.
        assertEquals(List.of(ModConfig.Type.COMMON, ModConfig.Type.CLIENT), configs.stream().map(ModConfig::getType).toList());
        assertSame(Config.SPEC, configs.get(0).getSpec());
        assertSame(ClientConfig.SPEC, configs.get(1).getSpec());
        assertTrue(NetworkRegistry.CHANNELS.containsKey(id("messages")));

        // containsAll only needs these five among the host's mappings; other mappings may be there
        // too.
        assertTrue(host.keyMappings.containsAll(List.of(ModKeyMappings.DASH_KEY, ModKeyMappings.AURIC_DASH_KEY,
                ModKeyMappings.ARMOR_PULSE_KEY, ModKeyMappings.PLAGUEBRINGER_JET_BOOST_KEY, ModKeyMappings.MARS_CANNONS_KEY)));
        assertTrue(CuriosRendererRegistry.getRenderer(ROACWItemRegistry.WINGS_OF_REBIRTH.get()).isPresent());
        assertTrue(host.overlays.containsKey(id("flight_wings_meter")));
    }

    @Test
    void everyEntryHasItsModelAndNameAndNothingIsMissing() {
        GameHost.World w = Steps.world();
        w.tick(20);
        Language lang = Language.m_128107_();
        List<String> names = new ArrayList<>();
        for (ResourceLocation key : ForgeRegistries.ITEMS.getKeys()) {
            if (!key.m_135827_().equals("roacw")) continue;
            Item item = ForgeRegistries.ITEMS.getValue(key);
            // An item passes when the renderer's model for a stack of it is a different object
            // from the one the model manager's call returns. Per the test's name, sharing that
            // object means the item has no model of its own. The key is the failure message.
            assertNotSame(w.minecraft.m_91304_().m_119409_(), w.minecraft.m_91291_().m_115103_().m_109406_(new ItemStack(item)), key.toString());
            // names collects translation keys from items, effects, entity types and spells, and
            // all of them are checked together at the end.
            names.add(item.m_5524_());
        }
        ForgeRegistries.MOB_EFFECTS.getKeys().stream().filter(k -> k.m_135827_().equals("roacw")).forEach(k -> names.add(ForgeRegistries.MOB_EFFECTS.getValue(k).m_19481_()));
        ForgeRegistries.ENTITY_TYPES.getKeys().stream().filter(k -> k.m_135827_().equals("roacw")).forEach(k -> names.add(ForgeRegistries.ENTITY_TYPES.getValue(k).m_20675_()));
        // Spell keys are built by hand from the spell.roacw. prefix and a part of each id, rather
        // than read from the spell.
        SpellRegistry.REGISTRY.get().getKeys().stream().filter(k -> k.m_135827_().equals("roacw")).forEach(k -> names.add("spell.roacw." + k.m_135815_()));
        // A key that the language returns unchanged has no translation. Filtering to those keys
        // and comparing with an empty list makes one failure list every untranslated key at once.
        assertEquals(List.of(), names.stream().filter(k -> lang.m_6834_(k).equals(k)).toList(), "untranslated");
        // GameHost.PROBLEMS is read through the class after the world has run, so any problem
        // recorded up to here fails the test.
        assertEquals(List.of(), GameHost.PROBLEMS);
    }
}
