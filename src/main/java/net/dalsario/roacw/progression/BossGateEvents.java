/*
 * On every living-entity death, checks whether the entity's type carries the GATE_BOSSES tag. If
 * it does, the type's registry id is stored through BossGateData.markKilled.
 */
package net.dalsario.roacw.progression;

import net.dalsario.roacw.registeries.ROACWTags;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

@Mod.EventBusSubscriber(modid = "roacw", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class BossGateEvents {

    @SubscribeEvent
    public static void onLivingDeath(LivingDeathEvent event) {
        LivingEntity entity = event.getEntity();

        // Stops when the level's f_46443_ flag is true, so nothing is recorded on that side.
        if (entity.m_9236_().f_46443_) {
            return;
        }

        if (!entity.m_6095_().m_204039_(ROACWTags.GATE_BOSSES)) {
            return;
        }

        ResourceLocation id = ForgeRegistries.ENTITY_TYPES.getKey(entity.m_6095_());
        MinecraftServer server = entity.m_9236_().m_7654_();

        // A missing registry key or server ends the handler without recording anything, matching
        // the null guards in BossGateData.
        if (id == null || server == null) {
            return;
        }

        BossGateData.markKilled(server, id);
    }
}
