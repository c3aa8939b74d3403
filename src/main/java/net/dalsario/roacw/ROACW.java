/*
 * Forge builds the mod through this constructor once when it loads the mod. The constructor takes
 * the mod event bus, attaches each deferred register and the loot and recipe registrations to it,
 * registers the common and client config specs, then the network channel and, on the client alone,
 * the client setup.
 */
package net.dalsario.roacw;

import net.dalsario.roacw.client.ROACWClientSetup;
import net.dalsario.roacw.loot.ROACWLootModifiers;
import net.dalsario.roacw.network.ModMessages;
import net.dalsario.roacw.registeries.ROACWEffectRegistry;
import net.dalsario.roacw.registeries.ROACWEntityRegistry;
import net.dalsario.roacw.registeries.ROACWItemRegistry;
import net.dalsario.roacw.registeries.ROACWParticleRegistry;
import net.dalsario.roacw.registeries.ROACWRecipeRegistry;
import net.dalsario.roacw.registeries.ROACWSoundRegistry;
import net.dalsario.roacw.registeries.ROACWSpellRegistry;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

/**
 * The mod's entry point: attaches every register to the mod event bus and registers the configs
 * and the network channel.
 */
@Mod(ROACW.MOD_ID)
public class ROACW {
    /**
     * Other files write "roacw" out directly in their annotations and resource locations, so this
     * id must stay equal to that text.
     */
    public static final String MOD_ID = "roacw";

    public ROACW() {
        IEventBus modEventBus = FMLJavaModLoadingContext.get().getModEventBus();

        // Deferred registers only fill their entries when attached to the mod bus before the
        // registry events fire, which is why all of this runs in the constructor.
        ROACWItemRegistry.ITEMS.register(modEventBus);
        ROACWEntityRegistry.ENTITY_TYPES.register(modEventBus);
        ROACWEffectRegistry.MOB_EFFECTS.register(modEventBus);
        ROACWSoundRegistry.SOUND_EVENTS.register(modEventBus);
        ROACWParticleRegistry.PARTICLE_TYPES.register(modEventBus);
        ROACWSpellRegistry.SPELLS.register(modEventBus);
        ROACWLootModifiers.register(modEventBus);
        ROACWRecipeRegistry.register(modEventBus);

        // COMMON settings load on both sides. CLIENT settings, such as the flight meter's
        // position, load only on clients.
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, Config.SPEC);
        ModLoadingContext.get().registerConfig(ModConfig.Type.CLIENT, ClientConfig.SPEC);

        ModMessages.register();
        // Scroll models per spell tag and the config screen are client-only.
        DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> ROACWClientSetup.registerClientOnly(modEventBus));
    }
}
