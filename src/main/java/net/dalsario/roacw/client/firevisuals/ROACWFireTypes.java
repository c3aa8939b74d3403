/*
 * Registers the mod's custom fire visuals on the client during mod setup. The setup event queues
 * registerAll, which builds a CustomFireType for the shadowflame id, ties it to
 * ROACWEffectRegistry.SHADOWFLAME and a block texture, and hands it to CustomFireRegistry.
 */
package net.dalsario.roacw.client.firevisuals;

import net.dalsario.roacw.registeries.ROACWEffectRegistry;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

@Mod.EventBusSubscriber(modid = "roacw", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
public final class ROACWFireTypes {

    private ROACWFireTypes() {
        // utility class — prevent instantiation
    }

    @SubscribeEvent
    public static void onClientSetup(FMLClientSetupEvent event) {
        // enqueueWork defers the registration to the main thread instead of running it on the
        // parallel setup worker.
        event.enqueueWork(ROACWFireTypes::registerAll);
    }

    private static void registerAll() {
        // Shadowflame
        CustomFireRegistry.register(
            CustomFireType.builder(ResourceLocation.fromNamespaceAndPath("roacw", "shadowflame"))
                .effect(ROACWEffectRegistry.SHADOWFLAME)
                .texture(ResourceLocation.fromNamespaceAndPath("roacw", "block/shadowflame_fire"))
                .build());
    }
}
