/*
 * Declares a GeckoLib-animated item whose client-side drawing goes through an
 * EarthSplitterRenderer that is created on demand inside initializeClient. No animation
 * controllers are registered, so GeckoLib only tracks the per-item cache.
 */
package net.dalsario.roacw.items.weapons.earth_splitter;

import java.util.function.Consumer;

import net.dalsario.roacw.registeries.ROACWItemRegistry;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.world.item.Item;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

import software.bernie.geckolib.animatable.GeoItem;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * A single held item drawn by EarthSplitterRenderer.
 */
public class EarthSplitter extends Item implements GeoItem {
    /**
     * Keyed to this item; getAnimatableInstanceCache hands back this one object.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    public EarthSplitter(Item.Properties properties) {
        // Chains 1 and ROACWItemRegistry.GOD_FORGED onto the caller's properties, so the
        // registering code need not set either.
        super(properties.m_41487_(1).m_41497_(ROACWItemRegistry.GOD_FORGED));
    }

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        consumer.accept(new IClientItemExtensions() {
            // Built on first use, so only on the client, then reused.
            private EarthSplitterRenderer renderer;

            @Override
            public BlockEntityWithoutLevelRenderer getCustomRenderer() {
                if (renderer == null) {
                    renderer = new EarthSplitterRenderer();
                }
                return renderer;
            }
        });
    }

    /**
     * Left empty, so nothing in this item plays an animation; any controllers GeckoLib should run
     * have to be added here.
     */
    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }
}
