/*
 * Defines a staff item that GeckoLib renders through a lazily built renderer and that Iron's
 * Spellbooks uses as a preset spell container holding one raven-summon spell.
 * initializeSpellContainer gives stacks that lack a container a one-slot container with that
 * spell. The client extension hands out the renderer. The tooltip override swaps the inherited
 * tooltip for wrapped lore text when a level is present and m_5776_ holds.
 */
package net.dalsario.roacw.items.weapons.corvid_harbinger_staff;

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
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.util.GeckoLibUtil;

public class CorvidHarbinger extends StaffItem implements GeoItem, IPresetSpellContainer, GeoAnimatable {
    /**
     * Created once per item object, so every stack of this item shares the same cache.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    public CorvidHarbinger(Item.Properties properties) {
        // Every instance gets m_41487_(1), the mod's OTHERWORLDLY value for m_41497_, and this
        // staff's tier, whatever properties the caller passed.
        super(properties.m_41487_(1).m_41497_(ROACWItemRegistry.OTHERWORLDLY), ROACWWeaponTiers.CORVID_HARBINGER);
    }

    @Override public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        consumer.accept(new IClientItemExtensions() {
            // Left null until getCustomRenderer is first called, then kept and reused by this
            // extension.
            private CorvidHarbingerRenderer renderer = null;
            @Override public BlockEntityWithoutLevelRenderer getCustomRenderer() {
                if (renderer == null) {
                    renderer = new CorvidHarbingerRenderer();
                }
                return renderer;
            }
        });
    }

    /**
     * An empty registrar call means GeckoLib gets no animation controllers for this staff.
     */
    @Override public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {}
    @Override public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }

    @Override
    public void initializeSpellContainer(ItemStack itemStack) {
        // A null stack returns early instead of reaching the container checks.
        if (itemStack == null) {return;}
        // Stacks that already carry a container keep it untouched, so calling this again is
        // harmless.
        if (!ISpellContainer.isSpellContainer(itemStack)) {
            // A one-slot container is made, copied to a mutable form to receive the spell, and
            // stored as immutable again.
            ISpellContainerMutable spellContainer = ISpellContainer.create(1, true, false).mutableCopy();
            // The single slot holds the raven-summon spell at level 5, with the locked flag set.
            spellContainer.addSpell(ROACWSpellRegistry.SUMMON_DARK_RAVEN.get(), 5, true);
            ISpellContainer.set(itemStack, spellContainer.toImmutable());
        }
    }

    @Override
    public void m_7373_(ItemStack pStack, @Nullable Level pLevel, List<Component> pTooltipComponents, TooltipFlag pIsAdvanced) {
        // Lore is shown instead of the base tooltip only when the level is non-null and m_5776_ is
        // true; otherwise the base class fills the list.
        if (pLevel != null && pLevel.m_5776_()) {
            Font font = Minecraft.m_91087_().f_91062_;
            // Lore wider than 240 is wrapped onto extra lines.
            int maxTooltipWidth = 240;
            Component loreText = Component.m_237115_("item.roacw.corvid_harbinger_staff.desc").m_130940_(ChatFormatting.YELLOW);
            // Each wrapped fragment is rebuilt as a plain component and restyled with the lore's
            // style, so colour survives on every line.
            font.m_92865_().m_92414_(loreText, maxTooltipWidth, loreText.m_7383_()).forEach(formattedText -> {
                pTooltipComponents.add(Component.m_237113_(formattedText.getString()).m_130948_(loreText.m_7383_()));
            });
            // A trailing empty component separates the lore from anything added after it.
            pTooltipComponents.add(Component.m_237119_());
        } else {
            super.m_7373_(pStack, pLevel, pTooltipComponents, pIsAdvanced);
        }
    }
}
