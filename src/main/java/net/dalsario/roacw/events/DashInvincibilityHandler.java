/*
 * Forge event handler that cancels damage to server-side players at the very start of the Evasion
 * Scarf cooldown and shows a small particle burst when it does so.
 */
package net.dalsario.roacw.events;

import net.dalsario.roacw.registeries.ROACWItemRegistry;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "roacw", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class DashInvincibilityHandler {

    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            Item dashItem = ROACWItemRegistry.EVASION_SCARF.get();
            if (player.m_36335_().m_41519_(dashItem)) {
                // The cooldown fraction is scaled to 200 ticks. A fraction of 0.97 gives 194,
                // which is above 190 and cancels the damage, while 0.95 gives exactly 190 and lets
                // the damage through.
                float cooldownProgress = player.m_36335_().m_41521_(dashItem, 0.0F);
                float cooldownTicks = cooldownProgress * 200.0F;

                // Damage is cancelled during the first 10 ticks of the 200-tick dash cooldown
                if (cooldownTicks > 190.0F) {
                    event.setCanceled(true);

                    // Particles are sent only when the player's level is a ServerLevel: three of
                    // them, 1.0 above the player's Y.
                    if (player.m_9236_() instanceof ServerLevel serverLevel) {
                        serverLevel.m_8767_(
                                ParticleTypes.f_123759_,
                                player.m_20185_(),
                                player.m_20186_() + 1.0,
                                player.m_20189_(),
                                3, 0.1, 0.1, 0.1, 0.05
                        );
                    }
                }
            }
        }
    }
}
