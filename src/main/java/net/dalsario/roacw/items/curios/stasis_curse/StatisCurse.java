/*
 * Defines the stasis curse curio on the Iron's Spellbooks curio base and draws it with GeckoLib
 * through a client extension. The extension keeps one StatisCurseRenderer, made on the first draw
 * request and returned for all later ones. No animation controllers are registered.
 */
package net.dalsario.roacw.items.curios.stasis_curse;

import io.redspace.ironsspellbooks.item.curios.CurioBaseItem;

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
 * Curio curse worn on the body, drawn by its GeckoLib item renderer.
 */
public class StatisCurse extends CurioBaseItem implements GeoItem {
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    public StatisCurse(Item.Properties properties) {
        // Three settings, among them the OTHERWORLDLY marker, are chained onto the caller's
        // properties before the curio base receives them.
        super(properties.m_41487_(1).m_41486_().m_41497_(ROACWItemRegistry.OTHERWORLDLY));
    }

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        consumer.accept(new IClientItemExtensions() {
            private StatisCurseRenderer renderer;

            @Override
            public BlockEntityWithoutLevelRenderer getCustomRenderer() {
                // Built on first use, on the client only.
                if (renderer == null) {
                    renderer = new StatisCurseRenderer();
                }
                // Later calls skip construction and return the first renderer.
                return renderer;
            }
        });
    }

    /**
     * No animations: the model is drawn in its rest pose.
     */
    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        // The cache is created once per item instance and returned as is.
        return cache;
    }
}
