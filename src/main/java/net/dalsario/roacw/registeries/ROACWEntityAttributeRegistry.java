/*
 * Registers attribute sets for eight of the mod's entity types when Forge fires
 * EntityAttributeCreationEvent. Each put pairs a type from ROACWEntityRegistry with the builder
 * that its entity class's createAttributes returns, finished with m_22265_.
 */
package net.dalsario.roacw.registeries;

import net.dalsario.roacw.entity.mob.earthen_paladin.EarthenPaladinEntity;
import net.dalsario.roacw.entity.mob.plague_charger.PlagueChargerEntity;
import net.dalsario.roacw.entity.summon.baby_plaguebringer.BabyPlaguebringerEntity;
import net.dalsario.roacw.entity.summon.belladonna_spirit.BelladonnaSpiritEntity;
import net.dalsario.roacw.entity.summon.dark_raven.DarkRavenEntity;
import net.dalsario.roacw.entity.summon.endo_hydra.EndoHydraEntity;
import net.dalsario.roacw.entity.summon.mini_plaguebringer.MiniPlaguebringerEntity;
import net.dalsario.roacw.entity.summon.virili.ViriliEntity;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * EntityAttributeCreationEvent is posted on the mod event bus, so the MOD bus setting is what lets
 * this static handler receive it. The modid ties the subscription to the mod with id roacw.
 */
@Mod.EventBusSubscriber(modid = "roacw", bus = Mod.EventBusSubscriber.Bus.MOD)
public class ROACWEntityAttributeRegistry {

    /**
     * Each entity type that has a createAttributes builder needs its own put call here. A type
     * added to ROACWEntityRegistry without one gets no attribute set from this handler.
     */
    @SubscribeEvent
    public static void registerAttributes(EntityAttributeCreationEvent event) {
        event.put(ROACWEntityRegistry.BELLADONNA_SPIRIT.get(), BelladonnaSpiritEntity.createAttributes().m_22265_());
        event.put(ROACWEntityRegistry.PLAGUE_CHARGER.get(), PlagueChargerEntity.createAttributes().m_22265_());
        event.put(ROACWEntityRegistry.EARTHEN_PALADIN.get(), EarthenPaladinEntity.createAttributes().m_22265_());
        event.put(ROACWEntityRegistry.DARK_RAVEN.get(), DarkRavenEntity.createAttributes().m_22265_());
        event.put(ROACWEntityRegistry.ENDO_HYDRA.get(), EndoHydraEntity.createAttributes().m_22265_());
        event.put(ROACWEntityRegistry.MINI_PLAGUEBRINGER.get(), MiniPlaguebringerEntity.createAttributes().m_22265_());
        event.put(ROACWEntityRegistry.VIRILI.get(), ViriliEntity.createAttributes().m_22265_());
        event.put(ROACWEntityRegistry.BABY_PLAGUEBRINGER.get(), BabyPlaguebringerEntity.createAttributes().m_22265_());
    }
}
