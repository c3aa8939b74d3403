package net.dalsario.roacw;

import static org.junit.jupiter.api.Assertions.*;

import net.dalsario.roacw.loot.ROACWLootModifiers;
import net.dalsario.roacw.registeries.ROACWItemRegistry;
import net.dalsario.roacw.registeries.ROACWParticleRegistry;
import net.dalsario.roacw.registeries.ROACWSoundRegistry;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.loading.GameHost;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.Test;

/** Job A1: the host loads the mod and its registers hold their entries. */
class ROACWStartTest {
    private static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath("roacw", path);
    }

    @Test
    void hostConstructsTheModAndFillsItsRegisters() {
        GameHost host = GameHost.boot();
        assertEquals(java.util.List.of(), GameHost.PROBLEMS);
        assertTrue(ModList.get().isLoaded("roacw"));

        assertSame(ROACWSoundRegistry.VIRILI_SUMMON.get(), ForgeRegistries.SOUND_EVENTS.getValue(id("virili_summon")));
        assertEquals(16, ForgeRegistries.SOUND_EVENTS.getKeys().stream().filter(k -> k.m_135827_().equals("roacw")).count());
        assertSame(ROACWParticleRegistry.PLAGUE_CLOUD.get(), ForgeRegistries.PARTICLE_TYPES.getValue(id("plague_cloud")));
        assertSame(ROACWItemRegistry.YHARON_BONE.get(), ForgeRegistries.ITEMS.getValue(id("yharon_bone")));
        for (var codec : java.util.List.of(ROACWLootModifiers.ROACW_BOSS_LOOT, ROACWLootModifiers.ROACW_MINIBOSS_LOOT,
                ROACWLootModifiers.ROACW_ENEMY_LOOT, ROACWLootModifiers.ROACW_STRUCTURE_LOOT)) {
            assertNotNull(codec.get());
        }

        var configs = ModList.get().getModContainerById("roacw").orElseThrow().configs;
        assertEquals(2, configs.size());
        assertEquals(ModConfig.Type.COMMON, configs.get(0).getType());
        assertSame(Config.SPEC, configs.get(0).getSpec());
        assertSame(ClientConfig.SPEC, configs.get(1).getSpec());
        assertNotNull(host.minecraft);
    }
}
