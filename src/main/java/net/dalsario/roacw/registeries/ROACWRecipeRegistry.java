/*
 * Registers the serializer for the wings revive smithing recipe under the "roacw" namespace,
 * holding it until register hooks the deferred register onto an event bus.
 */
package net.dalsario.roacw.registeries;

import net.dalsario.roacw.recipes.WingsReviveSmithingRecipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ROACWRecipeRegistry {
    public static final DeferredRegister<RecipeSerializer<?>> RECIPE_SERIALIZERS =
            DeferredRegister.create(ForgeRegistries.RECIPE_SERIALIZERS, "roacw");

    /**
     * Recipe JSON refers to this as roacw:wings_revive_smithing; the RegistryObject resolves only
     * after registration fires.
     */
    public static final RegistryObject<RecipeSerializer<WingsReviveSmithingRecipe>> WINGS_REVIVE_SMITHING =
            RECIPE_SERIALIZERS.register("wings_revive_smithing", WingsReviveSmithingRecipe.Serializer::new);

    public static void register(IEventBus eventBus) {
        // Must run before registry events fire, or the serializer is never registered.
        RECIPE_SERIALIZERS.register(eventBus);
    }
}
