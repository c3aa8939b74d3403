// Stand-in for Minecraft's RecipeType: the kind of station a recipe belongs to.
package net.minecraft.world.item.crafting;

public interface RecipeType<T extends Recipe<?>> {
    /** SMITHING */
    RecipeType<SmithingRecipe> f_44113_ = new RecipeType<>() { public String toString() { return "smithing"; } };
}
