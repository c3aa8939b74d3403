/*
 * A wearable Curios item that GeckoLib animates. While it is worn it adds 500 maximum mana and a
 * quarter of the base value to spell power and to spell crit chance. `isEquipped` is the check the
 * talisman event handlers use before they grant mana or add spell damage. On the client, the item
 * lazily builds one renderer for its model. Its tooltip wraps the aqua lore text to a fixed width.
 */
package net.dalsario.roacw.items.curios.ethereal_talisman;

import com.gametechbc.spelllib.init.GSLAttributeRegistry;
import com.google.common.collect.LinkedHashMultimap;
import com.google.common.collect.Multimap;

import io.redspace.ironsspellbooks.api.magic.MagicData;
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
import net.minecraft.world.entity.player.Player;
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

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.SlotContext;
import top.theillusivec4.curios.api.type.capability.ICurioItem;

/**
 * The class is a Curios curio and a GeckoLib animatable, so one item instance also owns the
 * animation cache that GeckoLib reads through `getAnimatableInstanceCache`.
 */
public class EtherealTalisman extends CurioBaseItem implements ICurioItem, GeoItem {
    
    /**
     * Flat mana added by `restoreMana` each time it is called, so two calls add 100.
     */
    public static final float MANA_PER_KILL = 50.0f;
    /**
     * Created once for each item instance, so every rendered stack of this item shares this
     * animation state.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    
    public EtherealTalisman(Item.Properties properties) {
        // The properties from the item registration are configured further before they reach
        // `CurioBaseItem`, and this item's rarity constant is one of the arguments.
        super(properties.m_41487_(1).m_41486_().m_41497_(ROACWItemRegistry.OTHERWORLDLY));
    }

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        // The anonymous extension holds its own renderer field, so a renderer is built only when
        // the game first asks for it, not while the item is being constructed.
        consumer.accept(new IClientItemExtensions() {
            private EtherealTalismanRenderer renderer;

            @Override
            public BlockEntityWithoutLevelRenderer getCustomRenderer() {
                // Lazy creation: the first call builds the GeckoLib renderer, and each later call
                // returns that same object.
                if (renderer == null) {
                    renderer = new EtherealTalismanRenderer();
                }
                return renderer;
            }
        });
    }

    @Override
    public void curioTick(SlotContext slotContext, ItemStack stack) {
        // No passive effects on tick
    }

    @Override
    public boolean canEquip(SlotContext slotContext, ItemStack stack) {
        // Any slot context is accepted, so the item can be equipped in every slot that Curios
        // offers it.
        return true;
    }

    @Override
    public boolean canUnequip(SlotContext slotContext, ItemStack stack) {
        return true;
    }

    /**
     * If the player has no curios inventory, the Optional is empty and the result is false.
     * Otherwise the result is true as soon as any curio stack holds an `EtherealTalisman`.
     */
    public static boolean isEquipped(Player player) {
        return CuriosApi.getCuriosInventory(player)
                .map(handler -> handler.findFirstCurio(stack -> stack.m_41720_() instanceof EtherealTalisman).isPresent())
                .orElse(false);
    }
    
    /**
     * Restores mana to the player.
     */
    public static void restoreMana(Player player) {
        MagicData magicData = MagicData.getPlayerMagicData(player);
        // Players without magic data are skipped without any change.
        if (magicData != null) {
            magicData.addMana(MANA_PER_KILL);
        }
    }
    
    /**
     * Loops the idle animation; it never stops playing.
     */
    private PlayState idlePredicate(AnimationState<EtherealTalisman> event) {
        // "idle" must exist in the animation file that `EtherealTalismanModel` points to.
        // `thenLoop` restarts it when it ends.
        event.getController().setAnimation(RawAnimation.begin().thenLoop("idle"));
        return PlayState.CONTINUE;
    }
    
    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar data) {
        // The third argument is GeckoLib's transition time in ticks. It blends into the idle loop
        // over 20 ticks.
        data.add(new AnimationController<>(this, "controller", 20, this::idlePredicate));
    }
    
    @Override
    public Multimap<Attribute, AttributeModifier> getAttributeModifiers(SlotContext slotContext, UUID uuid, ItemStack stack) {
        // `LinkedHashMultimap` keeps the three modifiers in the order they are inserted. All three
        // reuse the same slot uuid, and this is allowed because they target different attributes.
        Multimap<Attribute, AttributeModifier> attr = LinkedHashMultimap.create();
        attr.put(AttributeRegistry.MAX_MANA.get(), new AttributeModifier(uuid, "Mana", 500, AttributeModifier.Operation.ADDITION));
        // `MULTIPLY_BASE` adds 0.25 times the base value. A base of 1.0 becomes 1.25 before other
        // modifiers apply.
        attr.put(AttributeRegistry.SPELL_POWER.get(), new AttributeModifier(uuid, "Spell Power", 0.25, AttributeModifier.Operation.MULTIPLY_BASE));
        attr.put(GSLAttributeRegistry.SPELL_CRIT_CHANCE.get(), new AttributeModifier(uuid, "Spell Crit Chance", 0.25, AttributeModifier.Operation.MULTIPLY_BASE));
        return attr;
    }

    @Override
    public void m_7373_(ItemStack pStack, @Nullable Level pLevel, List<Component> pTooltipComponents, TooltipFlag pIsAdvanced) {
        // The lore branch needs a non-null level that passes this check, because it reads the
        // client font. In every other case the base class tooltip is used.
        if (pLevel != null && pLevel.m_5776_()) {
            Font font = Minecraft.m_91087_().f_91062_;
            // The maximum line width, in font units, for the wrapped lore.
            final int maxTooltipWidth = 300;
            Component loreText = Component.m_237115_("item.roacw.ethereal_talisman.desc").m_130940_(ChatFormatting.AQUA);
            // The lore is split into lines no wider than 300 units. Each line is rebuilt from
            // `getString`, which loses the styling, so the lore style is reapplied to keep the
            // aqua colour.
            font.m_92865_().m_92414_(loreText, maxTooltipWidth, loreText.m_7383_()).forEach(formattedText -> {
                pTooltipComponents.add(Component.m_237113_(formattedText.getString()).m_130948_(loreText.m_7383_()));
            });
            pTooltipComponents.add(Component.m_237119_());
        } else {
            super.m_7373_(pStack, pLevel, pTooltipComponents, pIsAdvanced);
        }
    }
    
    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }
    
    @Override
    public double getTick(Object object) {
        // The render clock, so the looping idle animation advances.
        return RenderUtils.getCurrentTick();
    }
}
