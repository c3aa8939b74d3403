/*
 * Holds the client-side registration for the mod. Forge finds the three static handlers through
 * the annotation and calls them on the mod bus, on clients only. The mod constructor calls
 * registerClientOnly directly through DistExecutor, because it needs the mod bus that the
 * constructor holds. Entity types, particle types and items are read with get() here, so these
 * handlers rely on those registers having been attached to the bus first. The constructor does
 * that before anything else.
 */
package net.dalsario.roacw.client;

import net.dalsario.roacw.client.scroll.ROACWScrollModelEvents;
import net.dalsario.roacw.entity.armorset_summon.railgun_cannon.RailgunCannonRenderer;
import net.dalsario.roacw.entity.armorset_summon.unstable_energy_cannon.UnstableEnergyCannonRenderer;
import net.dalsario.roacw.entity.mob.plague_charger.PlagueChargerRenderer;
import net.dalsario.roacw.entity.projectile.endo_hydra_beam.EndoHydraBeamRenderer;
import net.dalsario.roacw.entity.projectile.energy_cannon_beam.EnergyCannonBeamRenderer;
import net.dalsario.roacw.entity.projectile.homing_plague_missile.HomingPlagueMissileRenderer;
import net.dalsario.roacw.entity.projectile.mars_missile.MarsMissileRenderer;
import net.dalsario.roacw.entity.projectile.plague_bee.PlagueBeeRenderer;
import net.dalsario.roacw.entity.projectile.plague_missile.PlagueMissileRenderer;
import net.dalsario.roacw.entity.spells.dread.DreadPulseRenderer;
import net.dalsario.roacw.entity.spells.earthly_virtue.EarthlyVirtueAoERenderer;
import net.dalsario.roacw.entity.spells.earthly_virtue.EarthlyVirtueShardsRenderer;
import net.dalsario.roacw.entity.spells.impaling_column.ImpalingColumnShardsRenderer;
import net.dalsario.roacw.entity.summon.baby_plaguebringer.BabyPlaguebringerRenderer;
import net.dalsario.roacw.entity.summon.belladonna_spirit.BelladonnaSpiritRenderer;
import net.dalsario.roacw.entity.summon.dark_raven.DarkRavenRenderer;
import net.dalsario.roacw.entity.summon.endo_hydra.EndoHydraRenderer;
import net.dalsario.roacw.entity.summon.mini_plaguebringer.MiniPlaguebringerRenderer;
import net.dalsario.roacw.entity.summon.virili.ViriliRenderer;
import net.dalsario.roacw.items.curios.eldritch_soul_artifact.EldritchSoulArtifactCurioRenderer;
import net.dalsario.roacw.items.curios.elemental_gauntlet.ElementalGauntletCurioRenderer;
import net.dalsario.roacw.items.curios.elemental_quiver.ElementalQuiverCurioRenderer;
import net.dalsario.roacw.items.curios.ethereal_talisman.EtherealTalismanCurioRenderer;
import net.dalsario.roacw.items.curios.stasis_curse.StatisCurseCurioRenderer;
import net.dalsario.roacw.items.curios.wings.FlightWingsHudEditScreen;
import net.dalsario.roacw.items.curios.wings_of_rebirth.WingsOfRebirthCurioRenderer;
import net.dalsario.roacw.registeries.ROACWEntityRegistry;
import net.dalsario.roacw.registeries.ROACWItemRegistry;
import net.dalsario.roacw.registeries.ROACWParticleRegistry;
import net.minecraft.client.particle.FlameParticle;
import net.minecraft.client.particle.SmokeParticle;
import net.minecraft.client.renderer.entity.NoopRenderer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.ConfigScreenHandler;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterParticleProvidersEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

import top.theillusivec4.curios.api.client.CuriosRendererRegistry;

/**
 * Client registrations: the mod's entity renderers, particle providers and worn curio renderers (mod event bus),
 * and the client-only parts of the mod's construction.
 */
@Mod.EventBusSubscriber(modid = "roacw", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class ROACWClientSetup {

    /**
     * Called from the mod's constructor on the client only: scroll models per spell tag, and the
     * mod's config screen, which is the flight meter editor.
     */
    public static void registerClientOnly(IEventBus modEventBus) {
        // Attaches the scroll-model listeners to the same mod bus that the constructor passes in.
        // The method has no @SubscribeEvent, so nothing else reaches it.
        ROACWScrollModelEvents.register(modEventBus);
        // The factory ignores its Minecraft argument and gives the editor screen the parent screen
        // it was opened from.
        ModLoadingContext.get().registerExtensionPoint(ConfigScreenHandler.ConfigScreenFactory.class,
                () -> new ConfigScreenHandler.ConfigScreenFactory((minecraft, parent) -> new FlightWingsHudEditScreen(parent)));
    }

    /**
     * Pairs each of the mod's entity types with a renderer factory. An entity type with no pairing
     * here has no renderer on the client. Each get() returns the entity type that the deferred
     * register has already created.
     */
    @SubscribeEvent
    public static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
        event.registerEntityRenderer(ROACWEntityRegistry.ENDO_HYDRA.get(), EndoHydraRenderer::new);
        event.registerEntityRenderer(ROACWEntityRegistry.ENDO_HYDRA_BEAM.get(), EndoHydraBeamRenderer::new);
        event.registerEntityRenderer(ROACWEntityRegistry.DARK_RAVEN.get(), DarkRavenRenderer::new);
        event.registerEntityRenderer(ROACWEntityRegistry.BELLADONNA_SPIRIT.get(), BelladonnaSpiritRenderer::new);
        // NoopRenderer draws nothing, so the petal has no model of its own on screen.
        event.registerEntityRenderer(ROACWEntityRegistry.BELLADONNA_PETAL.get(), NoopRenderer::new);
        event.registerEntityRenderer(ROACWEntityRegistry.PLAGUE_CHARGER.get(), PlagueChargerRenderer::new);
        // The paladin is also paired with NoopRenderer, so it draws nothing.
        event.registerEntityRenderer(ROACWEntityRegistry.EARTHEN_PALADIN.get(), NoopRenderer::new);
        // This one uses NoopRenderer as well.
        event.registerEntityRenderer(ROACWEntityRegistry.FINAL_REND.get(), NoopRenderer::new);
        event.registerEntityRenderer(ROACWEntityRegistry.DREAD_PULSE.get(), DreadPulseRenderer::new);
        event.registerEntityRenderer(ROACWEntityRegistry.EARTHLY_VIRTUE.get(), EarthlyVirtueAoERenderer::new);
        event.registerEntityRenderer(ROACWEntityRegistry.EARTHLY_VIRTUE_SHARDS.get(), EarthlyVirtueShardsRenderer::new);
        event.registerEntityRenderer(ROACWEntityRegistry.IMPALING_COLUMN_SHARDS.get(), ImpalingColumnShardsRenderer::new);
        event.registerEntityRenderer(ROACWEntityRegistry.VIRILI.get(), ViriliRenderer::new);
        event.registerEntityRenderer(ROACWEntityRegistry.BABY_PLAGUEBRINGER.get(), BabyPlaguebringerRenderer::new);
        event.registerEntityRenderer(ROACWEntityRegistry.MINI_PLAGUEBRINGER.get(), MiniPlaguebringerRenderer::new);
        event.registerEntityRenderer(ROACWEntityRegistry.PLAGUE_BEE.get(), PlagueBeeRenderer::new);
        event.registerEntityRenderer(ROACWEntityRegistry.PLAGUE_MISSILE.get(), PlagueMissileRenderer::new);
        event.registerEntityRenderer(ROACWEntityRegistry.HOMING_PLAGUE_MISSILE.get(), HomingPlagueMissileRenderer::new);
        // The two cannons, the energy cannon beam and the Mars missile each get their own
        // renderer.
        event.registerEntityRenderer(ROACWEntityRegistry.RAILGUN_CANNON.get(), RailgunCannonRenderer::new);
        event.registerEntityRenderer(ROACWEntityRegistry.UNSTABLE_ENERGY_CANNON.get(), UnstableEnergyCannonRenderer::new);
        event.registerEntityRenderer(ROACWEntityRegistry.ENERGY_CANNON_BEAM.get(), EnergyCannonBeamRenderer::new);
        event.registerEntityRenderer(ROACWEntityRegistry.MARS_MISSILE.get(), MarsMissileRenderer::new);
    }

    /** The mod's particles reuse the game's flame and smoke providers, with the sprites of their particle definitions. */
    @SubscribeEvent
    public static void registerParticleProviders(RegisterParticleProvidersEvent event) {
        // The plague cloud reuses the smoke provider, so it moves and fades like smoke but uses
        // its own sprites.
        event.registerSpriteSet(ROACWParticleRegistry.PLAGUE_CLOUD.get(), SmokeParticle.Provider::new);
        // Shadowflame and booster exhaust both reuse the flame provider, each with the sprite set
        // of its own particle type.
        event.registerSpriteSet(ROACWParticleRegistry.SHADOWFLAME.get(), FlameParticle.Provider::new);
        event.registerSpriteSet(ROACWParticleRegistry.BOOSTER_EXHAUST.get(), FlameParticle.Provider::new);
    }

    /**
     * Runs in client setup, after item registration, so each get() below returns a registered
     * item. Each call links one item to a factory that builds its renderer.
     */
    @SubscribeEvent
    public static void onClientSetup(FMLClientSetupEvent event) {
        // Worn curios drawn on their wearer by Curios' render layer.
        CuriosRendererRegistry.register(ROACWItemRegistry.ELDRITCH_SOUL_ARTIFACT.get(), EldritchSoulArtifactCurioRenderer::new);
        CuriosRendererRegistry.register(ROACWItemRegistry.ELEMENTAL_QUIVER.get(), ElementalQuiverCurioRenderer::new);
        CuriosRendererRegistry.register(ROACWItemRegistry.ETHEREAL_TALISMAN.get(), EtherealTalismanCurioRenderer::new);
        CuriosRendererRegistry.register(ROACWItemRegistry.WINGS_OF_REBIRTH.get(), WingsOfRebirthCurioRenderer::new);
        CuriosRendererRegistry.register(ROACWItemRegistry.ELEMENTAL_GAUNTLET.get(), ElementalGauntletCurioRenderer::new);
        // The renderer's class name is spelled StatisCurseCurioRenderer, unlike the item
        // STASIS_CURSE. Use it as it stands.
        CuriosRendererRegistry.register(ROACWItemRegistry.STASIS_CURSE.get(), StatisCurseCurioRenderer::new);
    }
}
