/*
 * Defines a GeckoLib-rendered staff item whose name goes through a rainbow-wave helper and which
 * carries one preset, locked spell. A PhasebladeRenderer built on first use draws it.
 * initializeSpellContainer writes Quick Strike at level 8 onto a stack only once. The tooltip
 * method word-wraps a yellow lore line when it has a level whose m_5776_ returns true, and
 * otherwise defers to StaffItem.
 */
package net.dalsario.roacw.items.weapons.phaseblade;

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

public class Phaseblade extends StaffItem implements GeoItem, IPresetSpellContainer, GeoAnimatable {

    /**
     * One cache per item instance, created from this. GeckoLib reads it back through
     * getAnimatableInstanceCache, so it must stay the same object.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    /**
     * The Properties pass through m_41487_(1) and through m_41497_ with EXO_ENGINEERED before
     * StaffItem receives them, together with the PHASEBLADE tier.
     */
    public Phaseblade(Properties properties) {
        super(
                properties
                        .m_41487_(1)
                        .m_41497_(ROACWItemRegistry.EXO_ENGINEERED),
                ROACWWeaponTiers.PHASEBLADE
        );
    }
    @Override
    public Component m_7626_(ItemStack stack) {
        // The name component that StaffItem would return for the stack is wrapped by
        // MarsRarityColorHelp.createRainbowWave, so any change to the inherited name still flows
        // through the helper.
        return MarsRarityColorHelp.createRainbowWave(super.m_7626_(stack));
    }

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        consumer.accept(new IClientItemExtensions() {
            // This is built lazily on the first getCustomRenderer call and reused after that, so
            // each extension instance holds at most one renderer.
            private PhasebladeRenderer renderer = null;

            @Override
            public BlockEntityWithoutLevelRenderer getCustomRenderer() {
                if(renderer == null) {
                    renderer = new PhasebladeRenderer();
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
        // A null stack and a stack that is already a spell container both return early. This makes
        // the call idempotent and keeps existing spells intact.
        if(itemStack  == null || ISpellContainer.isSpellContainer(itemStack)){
            return;
        }
        // The container has one slot. Quick Strike comes from the cataclysm_spellbooks
        // SpellRegistries rather than this mod's registry, and it is added at level 8 with the
        // locked flag set before the container is frozen and stored.
        ISpellContainerMutable spellContainer = ISpellContainer.create(1, true, false).mutableCopy();
        spellContainer.addSpell(SpellRegistries.QUICK_STRIKE.get(), 8, true);
        ISpellContainer.set(itemStack, spellContainer.toImmutable());
    }
    @Override
    public void m_7373_(ItemStack pStack, @Nullable Level pLevel, List<Component> pTooltipComponents, TooltipFlag pIsAdvanced) {
        // Lore is built only when a level is present and m_5776_ returns true, because this branch
        // reads the Font from Minecraft.m_91087_(). With a null level the inherited tooltip is
        // used instead, and no lore line is added.
        if (pLevel != null && pLevel.m_5776_()) {
            Font font = Minecraft.m_91087_().f_91062_;
            int maxTooltipWidth = 240;
            Component loreText = Component.m_237115_("item.roacw.phaseblade.desc").m_130940_(ChatFormatting.YELLOW);
            // The styled lore is split against maxTooltipWidth, which is 240. getString() keeps
            // only the text of each piece, so loreText's style is applied again to every rebuilt
            // line. Lore that splits into three pieces gives three tooltip lines, followed by the
            // m_237119_() component.
            font.m_92865_().m_92414_(loreText, maxTooltipWidth, loreText.m_7383_())
                    .forEach(formattedText -> pTooltipComponents.add(Component.m_237113_(formattedText.getString()).m_130948_(loreText.m_7383_())));
            pTooltipComponents.add(Component.m_237119_());
        } else {
            super.m_7373_(pStack, pLevel, pTooltipComponents, pIsAdvanced);
        }
    }

}
