/*
 * Defines a GeckoLib-rendered staff item whose name goes through a rainbow-wave helper and which
 * holds one preset, locked spell. A PhaseslayerRenderer built on first use draws it with a
 * glowmask layer. initializeSpellContainer writes Quick Strike at level 8 only onto a stack
 * without a container. The tooltip method word-wraps a yellow lore line when a level whose m_5776_
 * returns true is given, and otherwise defers to StaffItem.
 */
package net.dalsario.roacw.items.weapons.phaseslayer;

import io.redspace.ironsspellbooks.api.spells.IPresetSpellContainer;
import io.redspace.ironsspellbooks.api.spells.ISpellContainer;
import io.redspace.ironsspellbooks.api.spells.ISpellContainerMutable;
import io.redspace.ironsspellbooks.item.weapons.StaffItem;

import java.util.List;
import java.util.function.Consumer;

import javax.annotation.Nullable;

import net.acetheeldritchking.cataclysm_spellbooks.registries.SpellRegistries;
import net.dalsario.roacw.client.others.MarsRarityColorHelp;
import net.dalsario.roacw.items.weapons.ROACWWeaponTiers;
import net.dalsario.roacw.registeries.ROACWItemRegistry;
import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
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
import software.bernie.geckolib.util.GeckoLibUtil;

public class Phaseslayer extends StaffItem implements GeoItem, IPresetSpellContainer, GeoAnimatable {

    /**
     * One cache per item instance, created from this. getAnimatableInstanceCache returns it so
     * that GeckoLib sees one stable animation state.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    /**
     * The Properties pass through m_41487_(1) and through m_41497_ with EXO_ENGINEERED before
     * StaffItem receives them, together with the PHASESLAYER tier.
     */
    public Phaseslayer(Properties properties) {
        super(
                properties
                        .m_41487_(1)
                        .m_41497_(ROACWItemRegistry.EXO_ENGINEERED),
                ROACWWeaponTiers.PHASESLAYER
        );
    }
    @Override
    public Component m_7626_(ItemStack stack) {
        // The inherited name component is handed to MarsRarityColorHelp.createRainbowWave, so
        // whatever StaffItem returns for the stack is still the input to the helper.
        return MarsRarityColorHelp.createRainbowWave(super.m_7626_(stack));
    }

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        consumer.accept(new IClientItemExtensions() {
            // This is null until the first getCustomRenderer call creates the renderer. Later
            // calls reuse that instance instead of building a new one.
            private PhaseslayerRenderer renderer = null;

            @Override
            public BlockEntityWithoutLevelRenderer getCustomRenderer() {
                if(renderer == null) {
                    renderer = new PhaseslayerRenderer();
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
    public void initializeSpellContainer(@org.jetbrains.annotations.Nullable ItemStack itemStack) {
        // Returning early on a null stack or on an existing spell container means repeated calls
        // never replace spells that are already on the stack.
        if(itemStack  == null || ISpellContainer.isSpellContainer(itemStack)){
            return;
        }
        // The container has one slot. Quick Strike from the cataclysm_spellbooks SpellRegistries
        // is added at level 8 and locked, then the container is made immutable and stored on the
        // stack.
        ISpellContainerMutable spellContainer = ISpellContainer.create(1, true, false).mutableCopy();
        spellContainer.addSpell(SpellRegistries.QUICK_STRIKE.get(), 8, true);
        ISpellContainer.set(itemStack, spellContainer.toImmutable());
    }
    @Override
    public void m_7373_(ItemStack pStack, @Nullable Level pLevel, List<Component> pTooltipComponents, TooltipFlag pIsAdvanced) {
        // Only a non-null level whose m_5776_ returns true takes this branch, since it needs the
        // Font held by Minecraft.m_91087_(). Any other call falls back to the inherited tooltip,
        // with no lore.
        if (pLevel != null && pLevel.m_5776_()) {
            Font font = Minecraft.m_91087_().f_91062_;
            int maxTooltipWidth = 240;
            Component loreText = Component.m_237115_("item.roacw.phaseslayer.desc").m_130940_(ChatFormatting.YELLOW);
            // The lore is split against the 240-wide limit. getString() drops each piece's
            // formatting, so loreText's style is reapplied to every line. Text that splits into
            // two pieces adds two lines and then the m_237119_() component.
            font.m_92865_().m_92414_(loreText, maxTooltipWidth, loreText.m_7383_())
                    .forEach(formattedText -> pTooltipComponents.add(Component.m_237113_(formattedText.getString()).m_130948_(loreText.m_7383_())));
            pTooltipComponents.add(Component.m_237119_());
        } else {
            super.m_7373_(pStack, pLevel, pTooltipComponents, pIsAdvanced);
        }
    }

}
