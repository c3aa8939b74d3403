// Stand-in for Minecraft's SmithingRecipe: a recipe over the smithing table's template, base and addition slots.
package net.minecraft.world.item.crafting;

import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public interface SmithingRecipe extends Recipe<Container> {
    default RecipeType<?> m_6671_() { return RecipeType.f_44113_; }
    /** isTemplateIngredient */
    boolean m_266166_(ItemStack stack);
    /** isBaseIngredient */
    boolean m_266343_(ItemStack stack);
    /** isAdditionIngredient */
    boolean m_266253_(ItemStack stack);
}
