/*
 * Defines a staff item that GeckoLib draws through a lazily built renderer and that Iron's
 * Spellbooks treats as a preset spell container holding one summon spell. When a stack has no
 * spell container yet, initializeSpellContainer gives it a one-slot container holding that spell.
 * The client extension supplies the renderer. The tooltip override swaps the inherited tooltip for
 * wrapped lore text when a level is present and m_5776_ holds.
 */
package net.dalsario.roacw.items.weapons.belladonna_spirit_staff;

import io.redspace.ironsspellbooks.api.spells.IPresetSpellContainer;
import io.redspace.ironsspellbooks.api.spells.ISpellContainer;
import io.redspace.ironsspellbooks.api.spells.ISpellContainerMutable;
import io.redspace.ironsspellbooks.item.weapons.StaffItem;

import java.util.List;
import java.util.function.Consumer;

import javax.annotation.Nullable;

import net.dalsario.roacw.items.weapons.ROACWWeaponTiers;
import net.dalsario.roacw.registeries.ROACWSpellRegistry;
import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

import software.bernie.geckolib.animatable.GeoItem;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.util.GeckoLibUtil;

public class BelladonnaStaff extends StaffItem implements GeoItem, IPresetSpellContainer, GeoAnimatable {
    /**
     * One cache per item object. An item object is shared by every stack of it, so all stacks use
     * this same cache.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    public BelladonnaStaff(Item.Properties properties) {
        // The properties passed in are always given m_41487_(1), Rarity.RARE and this staff's
        // weapon tier, whatever the caller set.
        super(properties.m_41487_(1).m_41497_(Rarity.RARE), ROACWWeaponTiers.BELLADONNA_STAFF);
    }

    @Override public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        consumer.accept(new IClientItemExtensions() {
            // Built on the first getCustomRenderer call rather than in initializeClient, then
            // reused by later calls on this extension.
            private BelladonnaStaffRenderer renderer = null;
            @Override public BlockEntityWithoutLevelRenderer getCustomRenderer() {
                if (renderer == null) {
                    renderer = new BelladonnaStaffRenderer();
                }
                return renderer;
            }
        });
    }

    /**
     * No controllers are registered, so GeckoLib has nothing to animate for this item.
     */
    @Override public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {}
    @Override public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }

    @Override
    public void initializeSpellContainer(ItemStack itemStack) {
        // A null stack returns early instead of reaching the container checks.
        if (itemStack == null) {return;}
        // Only stacks without a container are filled, so an existing spell set is never replaced
        // and repeated calls change nothing.
        if (!ISpellContainer.isSpellContainer(itemStack)) {
            // The one-slot container is created immutable, so a mutable copy takes the spell and
            // is converted back before being stored on the stack.
            ISpellContainerMutable spellContainer = ISpellContainer.create(1, true, false).mutableCopy();
            // Fills the single slot with the summon spell at level 5, with the locked flag set.
            spellContainer.addSpell(ROACWSpellRegistry.SUMMON_BELLADONNA_SPIRIT.get(), 5, true);
            ISpellContainer.set(itemStack, spellContainer.toImmutable());
        }
    }

    @Override
    public void m_7373_(ItemStack pStack, @Nullable Level pLevel, List<Component> pTooltipComponents, TooltipFlag pIsAdvanced) {
        // Lore replaces the inherited tooltip only when a level is present and m_5776_ holds;
        // otherwise the base class builds the tooltip.
        if (pLevel != null && pLevel.m_5776_()) {
            Font font = Minecraft.m_91087_().f_91062_;
            // Width limit for wrapping; lore wider than 240 is split into several lines.
            int maxTooltipWidth = 240;
            Component loreText = Component.m_237115_("item.roacw.belladonna_spirit_staff.desc").m_130940_(ChatFormatting.YELLOW);
            // Wrapping yields text fragments. Each becomes a plain component and gets the lore's
            // style back, so every line stays yellow.
            font.m_92865_().m_92414_(loreText, maxTooltipWidth, loreText.m_7383_()).forEach(formattedText -> {
                pTooltipComponents.add(Component.m_237113_(formattedText.getString()).m_130948_(loreText.m_7383_()));
            });
            // An empty component after the lore leaves a gap before any later tooltip lines.
            pTooltipComponents.add(Component.m_237119_());
        } else {
            super.m_7373_(pStack, pLevel, pTooltipComponents, pIsAdvanced);
        }
    }
}
