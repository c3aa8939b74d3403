/*
 * Defines a smithing recipe whose base must match one ingredient and not be charged according to
 * WingsOfRebirth, and whose addition must match a second ingredient. The result is the base stack
 * passed through m_41777_ and marked charged. The nested Serializer builds the recipe from a JSON
 * object or a network buffer, and writes the same two ingredients back out. The match test, the
 * result builders and the per-slot tests all read these same two fields.
 */
package net.dalsario.roacw.recipes;

import com.google.gson.JsonObject;

import net.dalsario.roacw.items.curios.wings_of_rebirth.WingsOfRebirth;
import net.dalsario.roacw.registeries.ROACWRecipeRegistry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.GsonHelper;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.SmithingRecipe;
import net.minecraft.world.level.Level;

public class WingsReviveSmithingRecipe implements SmithingRecipe {
    private final ResourceLocation id;
    private final Ingredient base;
    private final Ingredient addition;

    public WingsReviveSmithingRecipe(ResourceLocation id, Ingredient base, Ingredient addition) {
        this.id = id;
        this.base = base;
        this.addition = addition;
    }

    @Override
    public boolean m_5818_(Container pContainer, Level pLevel) {
        ItemStack base = pContainer.m_8020_(1);
        return pContainer.m_8020_(0).m_41619_()
                && this.base.test(base)
                && !WingsOfRebirth.isCharged(base)
                && this.addition.test(pContainer.m_8020_(2));
    }

    @Override
    public ItemStack m_5874_(Container pContainer, RegistryAccess pRegistryAccess) {
        // Repeats none of the checks from m_5818_, so it assumes index 1 was already accepted
        // there.
        ItemStack result = pContainer.m_8020_(1).m_41777_();
        WingsOfRebirth.setCharged(result, true);
        return result;
    }

    @Override
    public ItemStack m_8043_(RegistryAccess pRegistryAccess) {
        // Only the first entry of the base's m_43908_ array is used. With an empty array the
        // result is ItemStack.f_41583_, returned unchanged, because setCharged runs only when
        // m_41619_ is false.
        ItemStack[] baseItems = this.base.m_43908_();
        ItemStack result = baseItems.length > 0 ? baseItems[0].m_41777_() : ItemStack.f_41583_;
        if (!result.m_41619_()) {
            WingsOfRebirth.setCharged(result, true);
        }
        return result;
    }

    @Override
    public boolean m_266166_(ItemStack pItem) {
        // Accepts only stacks that pass m_41619_, in line with the index 0 test in m_5818_.
        return pItem.m_41619_();
    }

    @Override
    public boolean m_266343_(ItemStack pBase) {
        return this.base.test(pBase);
    }

    @Override
    public boolean m_266253_(ItemStack pAddition) {
        return this.addition.test(pAddition);
    }

    @Override
    public boolean m_5598_() {
        return true;
    }

    @Override
    public ResourceLocation m_6423_() {
        return this.id;
    }

    @Override
    public RecipeSerializer<?> m_7707_() {
        return ROACWRecipeRegistry.WINGS_REVIVE_SMITHING.get();
    }

    public static class Serializer implements RecipeSerializer<WingsReviveSmithingRecipe> {
        @Override
        public WingsReviveSmithingRecipe m_6729_(ResourceLocation pRecipeId, JsonObject pSerializedRecipe) {
            Ingredient base = Ingredient.m_43917_(GsonHelper.m_289747_(pSerializedRecipe, "base"));
            Ingredient addition = Ingredient.m_43917_(GsonHelper.m_289747_(pSerializedRecipe, "addition"));
            return new WingsReviveSmithingRecipe(pRecipeId, base, addition);
        }

        @Override
        public WingsReviveSmithingRecipe m_8005_(ResourceLocation pRecipeId, FriendlyByteBuf pBuffer) {
            // Base is read first and addition second; this must mirror the write order in m_6178_
            // or the two ingredients arrive swapped.
            return new WingsReviveSmithingRecipe(pRecipeId, Ingredient.m_43940_(pBuffer), Ingredient.m_43940_(pBuffer));
        }

        @Override
        public void m_6178_(FriendlyByteBuf pBuffer, WingsReviveSmithingRecipe pRecipe) {
            pRecipe.base.m_43923_(pBuffer);
            pRecipe.addition.m_43923_(pBuffer);
        }
    }
}
