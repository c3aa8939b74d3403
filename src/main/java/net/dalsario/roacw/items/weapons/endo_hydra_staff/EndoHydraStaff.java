/*
 * Defines a GeckoLib-rendered staff built on Iron's Spellbooks' StaffItem and tied to the
 * ENDO_HYDRA weapon tier. On the client, Forge gets the item's extensions from initializeClient,
 * and their renderer is built on first use and then reused. Each stack's preset spell container is
 * filled once with SUMMON_ENDO_HYDRA and left alone afterwards. When a level is present and
 * m_5776_ is true, the tooltip shows yellow lore text split into lines instead of the superclass
 * lines.
 */
package net.dalsario.roacw.items.weapons.endo_hydra_staff;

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

public class EndoHydraStaff extends StaffItem implements GeoItem, IPresetSpellContainer, GeoAnimatable {

    /**
     * One GeckoLib animation cache per item instance, shared by every stack of this item and
     * handed out by getAnimatableInstanceCache.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    public EndoHydraStaff(Item.Properties pProperties) {
        super(pProperties.m_41487_(1).m_41497_(ROACWItemRegistry.OTHERWORLDLY), ROACWWeaponTiers.ENDO_HYDRA);
    }

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        consumer.accept(new IClientItemExtensions() {
            // Starts null, so the renderer is built only on the first getCustomRenderer call, and
            // later calls return that same instance.
            private EndoHydraStaffRenderer renderer = null;

            @Override
            public BlockEntityWithoutLevelRenderer getCustomRenderer() {
                if (this.renderer == null)
                    this.renderer = new EndoHydraStaffRenderer();

                return this.renderer;
            }
        });
    }

    /**
     * No animation controllers are registered, so this item runs no GeckoLib animations.
     */
    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }

    @Override
    public void initializeSpellContainer(ItemStack itemStack) {
        if (itemStack == null)
            return;

        // Stacks that already carry a spell container are left untouched, so repeated calls never
        // reset or duplicate the preset spell.
        if (ISpellContainer.isSpellContainer(itemStack))
            return;

        // The container is created immutable and copied to a mutable form so the spell can be
        // added. It is converted back with toImmutable before being stored on the stack.
        ISpellContainerMutable spellContainer = ISpellContainer.create(1, true, false).mutableCopy();

        // The preset spell goes in at level 3 with the lock flag set.
        spellContainer.addSpell(ROACWSpellRegistry.SUMMON_ENDO_HYDRA.get(), 3, true);

        ISpellContainer.set(itemStack, spellContainer.toImmutable());
    }

    @Override
    public void m_7373_(ItemStack pStack, @Nullable Level pLevel, List<Component> pTooltipComponents, TooltipFlag pIsAdvanced) {
        // With no level, or when m_5776_ is false, the superclass tooltip is used unchanged.
        // Otherwise super is never called, so only the lore lines below appear.
        if (pLevel == null || !pLevel.m_5776_()) {
            super.m_7373_(pStack, pLevel, pTooltipComponents, pIsAdvanced);
            return;
        }

        Font font = Minecraft.m_91087_().f_91062_;
        int maxTooltipWidth = 240;
        Component loreText = Component.m_237115_("item.roacw.endo_hydra_staff.desc").m_130940_(ChatFormatting.YELLOW);
        // Each piece returned for loreText at width 240 is added back as a literal component with
        // loreText's style. For example, three pieces give three yellow lines, followed by the
        // m_237119_ component.
        font.m_92865_().m_92414_(loreText, maxTooltipWidth, loreText.m_7383_())
                .forEach(formattedText -> pTooltipComponents.add(Component.m_237113_(formattedText.getString())
                        .m_130948_(loreText.m_7383_())));
        pTooltipComponents.add(Component.m_237119_());
    }
}
