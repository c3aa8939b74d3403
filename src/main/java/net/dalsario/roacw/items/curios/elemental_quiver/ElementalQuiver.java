/*
 * Defines the quiver as a single curio item that GeckoLib animates and ElementalQuiverRenderer
 * draws. While worn, it adds four MULTIPLY_BASE attribute modifiers, for arrow damage, velocity,
 * draw speed and crit chance. The static isEquipped check lets ElementalQuiverEventHandler decide
 * whether to apply its on-hit effect. The animation controller loops "idle" continuously. The
 * tooltip replaces the default text with wrapped lore when a level is present and passes its
 * check.
 */
package net.dalsario.roacw.items.curios.elemental_quiver;

import com.google.common.collect.LinkedHashMultimap;
import com.google.common.collect.Multimap;

import dev.shadowsoffire.attributeslib.api.ALObjects;

import io.redspace.ironsspellbooks.item.curios.CurioBaseItem;

import java.util.List;
import java.util.UUID;
import java.util.function.Consumer;

import javax.annotation.Nullable;

import net.dalsario.roacw.registeries.ROACWItemRegistry;
import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

import software.bernie.geckolib.animatable.GeoItem;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;
import software.bernie.geckolib.util.GeckoLibUtil;
import software.bernie.geckolib.util.RenderUtils;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.SlotContext;
import top.theillusivec4.curios.api.type.capability.ICurioItem;

public class ElementalQuiver extends CurioBaseItem implements ICurioItem, GeoItem {
    /**
     * One GeckoLib instance cache per item object, handed out by getAnimatableInstanceCache.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    public ElementalQuiver(Properties properties) {
        // Three chained calls adjust the given properties before they reach the base class; the
        // last one takes OTHERWORLDLY from ROACWItemRegistry.
        super(properties.m_41487_(1).m_41486_().m_41497_(ROACWItemRegistry.OTHERWORLDLY));
    }

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        consumer.accept(new IClientItemExtensions() {
                            // Created lazily on the first getCustomRenderer call and reused
                            // afterwards, so each extension object holds at most one renderer.
                            private ElementalQuiverRenderer renderer;
                            @Override
                            public BlockEntityWithoutLevelRenderer getCustomRenderer() {
                                if (this.renderer == null) {
                                    this.renderer = new ElementalQuiverRenderer();
                                }
                                return this.renderer;
                            }
                        }
        );
    }

    /**
     * Does no per-tick work; the quiver acts through its attribute modifiers and the impact event
     * handler.
     */
    @Override
    public void curioTick(SlotContext slotContext, ItemStack stack) {
    }
    /**
     * Equipping and unequipping are never blocked.
     */
    @Override
    public boolean canEquip(SlotContext slotContext, ItemStack stack){
        return true;
    }
    @Override
    public boolean canUnequip(SlotContext slotContext, ItemStack stack){
        return true;
    }
    /**
     * Returns false when the player has no Curios inventory. Otherwise it returns true if any
     * curio stack holds an ElementalQuiver.
     */
    public static boolean isEquipped(Player player) {
        return CuriosApi.getCuriosInventory(player)
                .map(handler -> handler.findFirstCurio(s -> s.m_41720_() instanceof ElementalQuiver).isPresent())
                .orElse(false);
    }
    /**
     * Sets the looping "idle" animation on every evaluation and never stops the controller.
     */
    private PlayState idlePredicate(AnimationState<ElementalQuiver> event) {
        event.getController().setAnimation(RawAnimation.begin().thenLoop("idle"));
        return PlayState.CONTINUE;
    }
    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar data) {
        // The 20 is the controller's transition length in ticks.
        data.add(new AnimationController<>(this, "controller", 20, this::idlePredicate));
    }

    @Override
    public Multimap<Attribute, AttributeModifier> getAttributeModifiers(SlotContext slotContext, UUID uuid, ItemStack stack) {
        // LinkedHashMultimap keeps the modifiers in insertion order, and all four share the uuid
        // passed in.
        Multimap<Attribute, AttributeModifier> attr = LinkedHashMultimap.create();
        // MULTIPLY_BASE adds base times amount. A base arrow damage of 2.0 gains 0.6 here, and a
        // base velocity of 1.0 gains 1.0, which doubles it.
        attr.put(ALObjects.Attributes.ARROW_DAMAGE.get(), new AttributeModifier(uuid, "Arrow Damage", 0.30D, AttributeModifier.Operation.MULTIPLY_BASE));
        attr.put(ALObjects.Attributes.ARROW_VELOCITY.get(), new AttributeModifier(uuid, "Spell Power", 1D, AttributeModifier.Operation.MULTIPLY_BASE));
        attr.put(ALObjects.Attributes.DRAW_SPEED.get(), new AttributeModifier(uuid, "Draw Speed", 0.5D, AttributeModifier.Operation.MULTIPLY_BASE));
        attr.put(ALObjects.Attributes.CRIT_CHANCE.get(), new AttributeModifier(uuid, "Draw Speed", 0.25D, AttributeModifier.Operation.MULTIPLY_BASE));
        return attr;
    }
    @Override
    public void m_7373_(ItemStack pStack, @Nullable Level pLevel, List<Component> pTooltipComponents, TooltipFlag pIsAdvanced) {
        if (pLevel != null && pLevel.m_5776_()) {
            Font font = Minecraft.m_91087_().f_91062_;
            // Lore lines are wrapped at 240 font width units.
            int maxTooltipWidth = 240;
            var loreText = Component.m_237115_("item.roacw.elemental_quiver.desc").m_130940_(ChatFormatting.AQUA);
            // Each wrapped piece is rebuilt as a component with loreText's style, so the AQUA
            // colour survives the split.
            font.m_92865_().m_92414_(loreText, maxTooltipWidth, loreText.m_7383_())
                    .forEach(formattedText -> pTooltipComponents.add(Component.m_237113_(formattedText.getString()).m_130948_(loreText.m_7383_())));
            // One more component is appended after the lore lines.
            pTooltipComponents.add(Component.m_237119_());
        } else {
            // Without a level, or when the level check fails, the parent's tooltip is used
            // instead.
            super.m_7373_(pStack, pLevel, pTooltipComponents, pIsAdvanced);
        }
    }
    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }

    /**
     * Ignores its argument and returns GeckoLib's current render tick.
     */
    public double getTick(Object object) {
        return RenderUtils.getCurrentTick();
    }
}
