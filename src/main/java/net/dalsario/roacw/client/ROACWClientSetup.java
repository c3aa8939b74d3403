package net.dalsario.roacw.client;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Client registrations made on the mod event bus: the mod's entity renderers.
 */
@Mod.EventBusSubscriber(modid = "roacw", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class ROACWClientSetup {

    @SubscribeEvent
    public static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
    }
}
