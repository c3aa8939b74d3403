// Stand-in for Forge's IClientItemExtensions: an item's client hooks (custom item renderer, armour model), collected from Item.initializeClient.
package net.minecraftforge.client.extensions.common;

import java.util.Map;
import java.util.WeakHashMap;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public interface IClientItemExtensions {
    IClientItemExtensions DEFAULT = new IClientItemExtensions() {};

    /** The renderer drawing the item in hand / inventory; null = the plain item model. */
    default BlockEntityWithoutLevelRenderer getCustomRenderer() { return null; }
    /** The model drawing the item worn as armour; by default the vanilla one. */
    default HumanoidModel<?> getHumanoidArmorModel(LivingEntity livingEntity, ItemStack itemStack, EquipmentSlot equipmentSlot, HumanoidModel<?> original) { return original; }

    static IClientItemExtensions of(ItemStack stack) { return of(stack.m_41720_()); }
    static IClientItemExtensions of(Item item) {
        synchronized (Cache.BY_ITEM) {
            return Cache.BY_ITEM.computeIfAbsent(item, i -> {
                IClientItemExtensions[] got = {DEFAULT};
                i.initializeClient(e -> got[0] = e);
                return got[0];
            });
        }
    }

    final class Cache { static final Map<Item, IClientItemExtensions> BY_ITEM = new WeakHashMap<>(); }
}
