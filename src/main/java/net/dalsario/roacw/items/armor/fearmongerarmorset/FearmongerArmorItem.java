/*
 * Defines a Fearmonger armor piece on netherite material with the OTHERWORLDLY marker, and hooks
 * it into GeckoLib armor drawing through a client extension. The extension builds one
 * FearmongerArmorRenderer the first time it is asked and then reuses it. Before handing the
 * renderer back, it prepares it again for each wearer, stack and slot.
 */
package net.dalsario.roacw.items.armor.fearmongerarmorset;

import java.util.function.Consumer;

import net.dalsario.roacw.registeries.ROACWItemRegistry;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterials;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

import software.bernie.geckolib.animatable.GeoItem;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * A piece of the Fearmonger set, drawn on its wearer by FearmongerArmorRenderer.
 */
public class FearmongerArmorItem extends ArmorItem implements GeoItem {
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    public FearmongerArmorItem(ArmorItem.Type type, Properties properties) {
        // The armor type picks the slot, while material stats come from netherite for every piece.
        super(ArmorMaterials.NETHERITE, type, properties.m_41497_(ROACWItemRegistry.OTHERWORLDLY));
    }

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        consumer.accept(new IClientItemExtensions() {
            private FearmongerArmorRenderer renderer;

            @Override
            public HumanoidModel<?> getHumanoidArmorModel(LivingEntity livingEntity, ItemStack itemStack, EquipmentSlot equipmentSlot, HumanoidModel<?> original) {
                // Creating the renderer lazily keeps its construction off the server, since only
                // the client asks for armor models.
                if (renderer == null) {
                    renderer = new FearmongerArmorRenderer(new FearmongerArmorModel());
                }
                // Must run before the renderer is returned, because otherwise the one shared
                // renderer still holds the previous wearer's entity, slot and base pose.
                renderer.prepForRender(livingEntity, itemStack, equipmentSlot, original);
                return renderer;
            }
        });
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }
}
