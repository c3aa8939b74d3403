/*
 * Defines a greatsword built on the staff item class. GeckoLib draws it through a lazily built
 * renderer, and Iron's Spellbooks treats it as a preset spell container holding one flaming strike
 * spell from that library's registry. Stacks without a container get a one-slot container with
 * that spell. The tooltip override swaps the inherited tooltip for wrapped lore text when a level
 * is present and m_5776_ holds.
 */
package net.dalsario.roacw.items.weapons.defiled_greatsword;

import io.redspace.ironsspellbooks.api.registry.SpellRegistry;
import io.redspace.ironsspellbooks.api.spells.IPresetSpellContainer;
import io.redspace.ironsspellbooks.api.spells.ISpellContainer;
import io.redspace.ironsspellbooks.api.spells.ISpellContainerMutable;
import io.redspace.ironsspellbooks.item.weapons.StaffItem;

import java.util.List;
import java.util.function.Consumer;

import javax.annotation.Nullable;

import net.dalsario.roacw.items.weapons.ROACWWeaponTiers;
import net.dalsario.roacw.registeries.ROACWItemRegistry;
import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

import software.bernie.geckolib.animatable.GeoItem;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.util.GeckoLibUtil;

public class DefiledGreatsword extends StaffItem implements GeoItem, IPresetSpellContainer {
    /**
     * A single cache per item object, shared by every stack of the greatsword.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    public DefiledGreatsword(Item.Properties properties) {
        // Every instance gets m_41487_(1), the mod's GOD_FORGED value for m_41497_, and the
        // greatsword tier, regardless of the properties passed.
        super(properties.m_41487_(1).m_41497_(ROACWItemRegistry.GOD_FORGED), ROACWWeaponTiers.DEFILED_GREATSWORD);
    }

    @Override public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        consumer.accept(new IClientItemExtensions() {
            // Created on the first getCustomRenderer call and reused afterwards by this extension.
            private DefiledGreatswordRenderer renderer = null;
            @Override public BlockEntityWithoutLevelRenderer getCustomRenderer() {
                if (renderer == null) {
                    renderer = new DefiledGreatswordRenderer();
                }
                return renderer;
            }
        });
    }

    /**
     * No controllers are registered, so no GeckoLib animation is driven for this item.
     */
    @Override public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {}
    @Override public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }

    @Override
    public void initializeSpellContainer(ItemStack itemStack) {
        // A null stack returns early instead of reaching the container checks.
        if (itemStack == null) {return;}
        // A stack that already has a container is left alone, so repeated calls never reset its
        // spells.
        if (!ISpellContainer.isSpellContainer(itemStack)) {
            // The immutable one-slot container is copied to a mutable one so the spell can be
            // added, then frozen again when stored.
            ISpellContainerMutable spellContainer = ISpellContainer.create(1, true, false).mutableCopy();
            // The slot holds the library's flaming strike spell at level 5, with the locked flag
            // set.
            spellContainer.addSpell(SpellRegistry.FLAMING_STRIKE_SPELL.get(), 5, true);
            ISpellContainer.set(itemStack, spellContainer.toImmutable());
        }
    }

    @Override
    public void m_7373_(ItemStack pStack, @Nullable Level pLevel, List<Component> pTooltipComponents, TooltipFlag pIsAdvanced) {
        // Custom lore replaces the base tooltip only when a level exists and m_5776_ holds;
        // otherwise the base class is used.
        if (pLevel != null && pLevel.m_5776_()) {
            Font font = Minecraft.m_91087_().f_91062_;
            // Lore wider than 240 is broken into several lines.
            int maxTooltipWidth = 240;
            Component loreText = Component.m_237115_("item.roacw.defiled_greatsword.desc").m_130940_(ChatFormatting.YELLOW);
            // Wrapped fragments lose their style, so each is rebuilt as a plain component and
            // given the lore's style again.
            font.m_92865_().m_92414_(loreText, maxTooltipWidth, loreText.m_7383_()).forEach(formattedText -> {
                pTooltipComponents.add(Component.m_237113_(formattedText.getString()).m_130948_(loreText.m_7383_()));
            });
            // An empty component closes the lore with a blank gap.
            pTooltipComponents.add(Component.m_237119_());
        } else {
            super.m_7373_(pStack, pLevel, pTooltipComponents, pIsAdvanced);
        }
    }
}
