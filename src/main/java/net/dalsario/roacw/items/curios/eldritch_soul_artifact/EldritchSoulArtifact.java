/*
 * Defines a curio item that is also a GeckoLib animatable. While worn it supplies five attribute
 * modifiers, built fresh on each query. On the client it is drawn by a lazily made
 * EldritchSoulArtifactRenderer, which plays a looping idle animation timed by the render tick. Its
 * tooltip shows wrapped dark red lore on the client and falls back to the base curio tooltip
 * otherwise.
 */
package net.dalsario.roacw.items.curios.eldritch_soul_artifact;

import com.gametechbc.spelllib.init.GSLAttributeRegistry;
import com.google.common.collect.LinkedHashMultimap;
import com.google.common.collect.Multimap;

import dev.shadowsoffire.attributeslib.api.ALObjects;

import io.redspace.ironsspellbooks.api.registry.AttributeRegistry;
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
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.Item;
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

import top.theillusivec4.curios.api.SlotContext;
import top.theillusivec4.curios.api.type.capability.ICurioItem;

public class EldritchSoulArtifact extends CurioBaseItem implements ICurioItem, GeoItem{
    /**
     * One cache per item instance, built with this item as owner; getAnimatableInstanceCache hands
     * back this same object on every call.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    public EldritchSoulArtifact(Item.Properties properties){
        super(properties.m_41487_(1).m_41486_().m_41497_(ROACWItemRegistry.OTHERWORLDLY));
    }

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer){
        consumer.accept(new IClientItemExtensions() {
            // Held by the extension object, so repeated getCustomRenderer calls reuse the first
            // renderer built.
            private EldritchSoulArtifactRenderer renderer;

            @Override
            public BlockEntityWithoutLevelRenderer getCustomRenderer() {
                // Created lazily so the renderer is only built on the client
                if (renderer == null)
                    renderer = new EldritchSoulArtifactRenderer();

                return renderer;
            }
        });
    }

    @Override
    public void curioTick(SlotContext slotContext, ItemStack stack) {

    }

    @Override
    public boolean canEquip(SlotContext slotContext, ItemStack stack) {
        // Equipping and unequipping are allowed in every slot context; the item adds no
        // restriction of its own.
        return true;
    }

    @Override
    public boolean canUnequip(SlotContext slotContext, ItemStack stack) {
        return true;
    }

    private PlayState idlePredicate(AnimationState<EldritchSoulArtifact> event) {
        // Runs on every controller update and reapplies the same looping idle clip; returning
        // CONTINUE keeps the controller playing it without stopping.
        event.getController().setAnimation(RawAnimation.begin().thenLoop("idle"));
        return PlayState.CONTINUE;
    }

    @Override
    public void registerControllers(final AnimatableManager.ControllerRegistrar data) {
        // The 20 is the transition length in ticks when the controller switches clips; this is the
        // only controller this class registers.
        data.add(new AnimationController(this, "controller", 20, this::idlePredicate));
    }

    @Override
    public Multimap<Attribute, AttributeModifier> getAttributeModifiers(SlotContext slotContext, UUID uuid, ItemStack stack) {
        // A new map is built on each call, and LinkedHashMultimap keeps the entries in insertion
        // order.
        Multimap<Attribute, AttributeModifier> attr = LinkedHashMultimap.create();

        // All five modifiers share the uuid the caller passes, which does not clash because each
        // sits on a different attribute. MULTIPLY_BASE adds the amount times the base value: with
        // a base of 4.0, the 0.3 here adds 1.2.
        attr.put(Attributes.f_22283_, new AttributeModifier(uuid, "Attack Speed", .3, AttributeModifier.Operation.MULTIPLY_BASE));
        attr.put(ALObjects.Attributes.ARROW_DAMAGE.get(), new AttributeModifier(uuid, "Arrow Damage", .15, AttributeModifier.Operation.MULTIPLY_BASE));
        attr.put(GSLAttributeRegistry.MAGIC_PROJECTILE_DAMAGE.get(), new AttributeModifier(uuid, "Magic Projectile Damage", .15, AttributeModifier.Operation.MULTIPLY_BASE));
        attr.put(AttributeRegistry.MANA_REGEN.get(), new AttributeModifier(uuid, "Mana Regen", .2, AttributeModifier.Operation.MULTIPLY_BASE));
        attr.put(AttributeRegistry.SUMMON_DAMAGE.get(), new AttributeModifier(uuid, "Summon Damage", .25, AttributeModifier.Operation.MULTIPLY_BASE));

        return attr;
    }

    @Override
    public void m_7373_(ItemStack pStack, @Nullable Level pLevel, List<Component> pTooltipComponents, TooltipFlag pIsAdvanced) {
        // Unlike the spell book tooltip, the base curio lines are skipped on this branch: only the
        // wrapped lore and a trailing blank line are added.
        if (pLevel != null && pLevel.m_5776_()) {
            Font font = Minecraft.m_91087_().f_91062_;
            int maxTooltipWidth = 240;
            Component loreText = Component.m_237115_("item.roacw.eldritch_soul_artifact.desc").m_130940_(ChatFormatting.DARK_RED);

            // Wrap the lore text to the tooltip width, keeping its style on every line
            font.m_92865_().m_92414_(loreText, maxTooltipWidth, loreText.m_7383_())
                    .forEach(formattedText -> pTooltipComponents.add(Component.m_237113_(formattedText.getString()).m_130948_(loreText.m_7383_())));
            pTooltipComponents.add(Component.m_237119_());
        } else {
            // With no level, or when m_5776_ is false, the base tooltip is used and no lore
            // appears.
            super.m_7373_(pStack, pLevel, pTooltipComponents, pIsAdvanced);
        }
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }

    /**
     * The render clock is the animation tick, so the looping idle animation advances.
     */
    @Override
    public double getTick(Object object) {
        return RenderUtils.getCurrentTick();
    }
}
