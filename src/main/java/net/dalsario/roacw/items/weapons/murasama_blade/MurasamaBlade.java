/*
 * Defines a GeckoLib-rendered staff item that carries a preset pair of locked spells. The client
 * extension hands out a MurasamaBladeRenderer that is built on first use, and the instance cache
 * ties the item to GeckoLib. initializeSpellContainer writes the spells onto a stack only when the
 * stack has none yet. The tooltip method appends a dark red lore line.
 */
package net.dalsario.roacw.items.weapons.murasama_blade;

import io.redspace.ironsspellbooks.api.spells.IPresetSpellContainer;
import io.redspace.ironsspellbooks.api.spells.ISpellContainer;
import io.redspace.ironsspellbooks.api.spells.ISpellContainerMutable;
import io.redspace.ironsspellbooks.item.weapons.StaffItem;

import java.util.List;
import java.util.function.Consumer;

import javax.annotation.Nullable;

import net.dalsario.roacw.items.weapons.ROACWWeaponTiers;
import net.dalsario.roacw.registeries.ROACWItemRegistry;
import net.dalsario.roacw.registeries.ROACWSpellRegistry;
import net.minecraft.ChatFormatting;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

import software.bernie.geckolib.animatable.GeoItem;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.util.GeckoLibUtil;

public class MurasamaBlade extends StaffItem implements GeoItem, IPresetSpellContainer, GeoAnimatable {
    /**
     * One cache per item instance, built from this. getAnimatableInstanceCache must return this
     * same object so that GeckoLib keeps one animation state for the item.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    private static final RawAnimation CAST = RawAnimation.begin().thenPlay("cast");
    /**
     * The Properties pass through m_41487_(1) and through m_41497_ with
     * ROACWItemRegistry.GOD_FORGED before StaffItem receives them, together with the MURASAMABLADE
     * tier.
     */
    public MurasamaBlade(Properties properties) {
        super(
                properties
                        .m_41487_(1)
                        .m_41497_(ROACWItemRegistry.GOD_FORGED),
                ROACWWeaponTiers.MURASAMABLADE
        );
    }

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        consumer.accept(new IClientItemExtensions() {
            // This stays null until getCustomRenderer first runs. The renderer is then built once,
            // and the same instance is returned on every later call.
            private MurasamaBladeRenderer renderer = null;

            @Override
            public BlockEntityWithoutLevelRenderer getCustomRenderer() {
                if (renderer == null) {
                    renderer = new MurasamaBladeRenderer();
                }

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
    @Override
    public void initializeSpellContainer(ItemStack itemStack) {
        // A null stack is ignored. A stack that already holds a spell container is left alone, so
        // its spells, including any later changes to them, are never overwritten.
        if(itemStack == null || ISpellContainer.isSpellContainer(itemStack)){
            return;
        }
        // The container is built mutable with room for two spells, then frozen with toImmutable
        // before it is stored on the stack. Quick Strike at level 5 and Final Rend at level 1 fill
        // the two slots, and each is added with the locked flag set to true.
        ISpellContainerMutable spellContainer = ISpellContainer.create(2, true, false).mutableCopy();
        spellContainer.addSpell(ROACWSpellRegistry.QUICK_STRIKE.get(), 5,true);
        spellContainer.addSpell(ROACWSpellRegistry.FINAL_REND.get(), 1, true);
        ISpellContainer.set(itemStack, spellContainer.toImmutable());
    }

    @Override
    public void m_7373_(ItemStack pStack, @Nullable Level pLevel, List<Component> pTooltipComponents, TooltipFlag pIsAdvanced) {
        // This never calls the inherited method and checks nothing. The same two lines therefore
        // appear whether or not a level is given: the component keyed
        // item.roacw.murasama_blade.desc with ChatFormatting.DARK_RED, then the m_237119_()
        // component.
        pTooltipComponents.add(Component.m_237115_("item.roacw.murasama_blade.desc").m_130940_(ChatFormatting.DARK_RED));
        pTooltipComponents.add(Component.m_237119_());
    }
}
