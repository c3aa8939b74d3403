package net.dalsario.roacw.client.affinityring;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ModelEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Registers the custom affinity ring models with Forge's model system
 */
@Mod.EventBusSubscriber(modid = "roacw", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class ROACWAffinityRingModelEvents {
    
    private ROACWAffinityRingModelEvents() {
        // No instances
    }
    
    /**
     * Fires on the mod bus during model loading. Only models registered here get baked, which is
     * what lets the renderer look them up later.
     */
    @SubscribeEvent
    public static void registerAdditionalModels(ModelEvent.RegisterAdditional event) {
        // Fill the tag-to-model table
        ROACWAffinityRingTextureRegistry.register();
        
        // Register all custom models
        for (ResourceLocation modelLocation : ROACWAffinityRingTextureRegistry.getRegisteredModels().values()) {
            // Each tag model is registered once even if two tags point at the same location,
            // because only the map's values are iterated.
            event.register(modelLocation);
        }
    }
}
