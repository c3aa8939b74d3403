/*
 * Subscribes to additional-model registration on the given bus, rebuilding the scroll tag-to-model
 * map there and registering each mapped model location so the game loads those models.
 */
package net.dalsario.roacw.client.scroll;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.client.event.ModelEvent;
import net.minecraftforge.eventbus.api.IEventBus;

public final class ROACWScrollModelEvents {
    private ROACWScrollModelEvents() {}

    public static void register(IEventBus modEventBus) {
        modEventBus.addListener(ROACWScrollModelEvents::registerAdditionalModels);
    }

    private static void registerAdditionalModels(ModelEvent.RegisterAdditional event) {
        // Rebuild the tag-to-model mapping before registering its models.
        ROACWScrollTextureRegistry.register();

        // Each map value is registered separately, so if two tags pointed at the same path it
        // would be registered twice.
        for (ResourceLocation modelLocation : ROACWScrollTextureRegistry.getRegisteredModels().values()) {
            event.register(modelLocation);
        }
    }
}
