// Stand-in for Minecraft's ItemModelShaper: finds an item stack's model ("<item id>#inventory").
package net.minecraft.client.renderer;

import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

public class ItemModelShaper {
    private final ModelManager modelManager;

    public ItemModelShaper(ModelManager modelManager) { this.modelManager = modelManager; }

    public ModelManager m_109393_() { return modelManager; }

    public BakedModel m_109406_(ItemStack stack) {
        ResourceLocation id = ForgeRegistries.ITEMS.getKey(stack.m_41720_());
        return id == null ? modelManager.m_119409_() : modelManager.m_119422_(new ModelResourceLocation(id, "inventory"));
    }
}
