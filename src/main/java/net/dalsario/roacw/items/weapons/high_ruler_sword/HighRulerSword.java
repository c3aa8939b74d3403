/*
 * Defines a GeckoLib-rendered sword on vanilla SwordItem, using the HIGH_RULER_SWORD tier and EPIC
 * rarity. Forge gets its client extensions through initializeClient, whose HighRulerSwordRenderer
 * is created on first request and then cached. No animation controllers are registered. When a
 * level is present and m_5776_ is true, the tooltip is replaced by gold lore text split into
 * lines.
 */
package net.dalsario.roacw.items.weapons.high_ruler_sword;

import java.util.List;
import java.util.function.Consumer;

import javax.annotation.Nullable;

import net.dalsario.roacw.items.weapons.ROACWVanillaWeaponTiers;
import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

import software.bernie.geckolib.animatable.GeoItem;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.util.GeckoLibUtil;

public class HighRulerSword extends SwordItem implements GeoItem {

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    public HighRulerSword(Properties pProperties) {
        // The values 3 and -2.4F go to SwordItem as its attack damage modifier and attack speed.
        // The properties are adjusted with m_41487_(1) and EPIC rarity before being passed in.
        super(ROACWVanillaWeaponTiers.HIGH_RULER_SWORD, 3, -2.4F, pProperties.m_41487_(1).m_41497_(Rarity.EPIC));
    }

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        consumer.accept(new IClientItemExtensions() {
            // Null until the first getCustomRenderer call, after which the same renderer is
            // returned on every call.
            private HighRulerSwordRenderer renderer;

            @Override
            public BlockEntityWithoutLevelRenderer getCustomRenderer() {
                if (this.renderer == null)
                    this.renderer = new HighRulerSwordRenderer();

                return this.renderer;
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
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltipComponents, TooltipFlag tooltipFlag) {
        // With no level, or when m_5776_ is false, the vanilla tooltip is kept. The branch below
        // never calls super.
        if (level == null || !level.m_5776_()) {
            super.m_7373_(stack, level, tooltipComponents, tooltipFlag);
            return;
        }

        Font font = Minecraft.m_91087_().f_91062_;
        int maxTooltipWidth = 240;
        Component loreText = Component.m_237115_("item.roacw.high_ruler_sword.desc").m_130940_(ChatFormatting.GOLD);
        // Every piece produced from loreText and the 240 width becomes its own literal line with
        // loreText's gold style, and one m_237119_ component is appended after them.
        font.m_92865_().m_92414_(loreText, maxTooltipWidth, loreText.m_7383_())
                .forEach(formattedText -> tooltipComponents.add(Component.m_237113_(formattedText.getString())
                .m_130948_(loreText.m_7383_())));
        tooltipComponents.add(Component.m_237119_());
    }
}
