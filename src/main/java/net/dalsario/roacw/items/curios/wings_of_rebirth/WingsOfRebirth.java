/*
 * Defines a worn item that grants wing flight and can hold a single revive charge, stored as a
 * boolean in the stack's tag. While a server player wears it, each curio tick and each equip pass
 * this item to FlightWingsHandler, and unequip clears that player there. isCharged and setCharged
 * read and write the charge, and both the tooltip and m_5812_ follow isCharged. On the client, a
 * lazily built GeckoLib renderer draws the item with one looping idle animation.
 */
package net.dalsario.roacw.items.curios.wings_of_rebirth;

import io.redspace.ironsspellbooks.item.curios.CurioBaseItem;

import java.util.List;
import java.util.function.Consumer;

import javax.annotation.Nullable;

import net.dalsario.roacw.items.curios.wings.FlightWings;
import net.dalsario.roacw.items.curios.wings.FlightWingsHandler;
import net.dalsario.roacw.registeries.ROACWItemRegistry;
import net.minecraft.ChatFormatting;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

import software.bernie.geckolib.animatable.GeoItem;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.util.GeckoLibUtil;

import top.theillusivec4.curios.api.SlotContext;
import top.theillusivec4.curios.api.type.capability.ICurioItem;

public class WingsOfRebirth extends CurioBaseItem implements ICurioItem, GeoItem, FlightWings {
   /**
    * Boolean key in the stack's tag: present and true means a revive is stored. setCharged removes
    * the key rather than writing false.
    */
   public static final String REVIVE_TAG = "roacw_revive_charge";

   private static final RawAnimation IDLE = RawAnimation.begin().thenLoop("idle_1");

   private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

   public WingsOfRebirth(Item.Properties properties) {
      super(properties
            .m_41487_(1)
            .m_41486_()
            .m_41497_(ROACWItemRegistry.GOD_FORGED));
   }

   /**
    * Checks run in order: the stack must hold this item, m_41782_ must hold, and REVIVE_TAG must
    * read true. Any other item, or a stack without the key, returns false.
    */
   public static boolean isCharged(ItemStack stack) {
      return stack.m_41720_() instanceof WingsOfRebirth && stack.m_41782_() && stack.m_41783_().m_128471_(REVIVE_TAG);
   }

   /**
    * Setting writes true through m_41784_. Clearing does nothing when m_41782_ is false; otherwise
    * it removes the key and, if m_128456_ then holds, replaces the tag with null.
    */
   public static void setCharged(ItemStack stack, boolean charged) {
      if (charged) {
         stack.m_41784_().m_128379_(REVIVE_TAG, true);
      } else if (stack.m_41782_()) {
         stack.m_41783_().m_128473_(REVIVE_TAG);
         if (stack.m_41783_().m_128456_()) {
            stack.m_41751_(null);
         }
      }
   }

   /**
    * Flight numbers exposed through FlightWings; FlightWingsHandler receives this item on each
    * tick and equip.
    */
   @Override
   public int getMaxWingTime() {
      return 200;
   }

   @Override
   public double getMaxRiseSpeed() {
      return 0.3D;
   }

   @Override
   public double getThrustAccel() {
      return 0.15D;
   }

   @Override
   public float getHorizontalBoost() {
      return 0.08f;
   }

   /**
    * A charged stack returns true whatever the superclass decides; an uncharged stack defers to
    * it.
    */
   @Override
   public boolean m_5812_(ItemStack stack) {
      return isCharged(stack) || super.m_5812_(stack);
   }

   @Override
   public void curioTick(SlotContext slotContext, ItemStack stack) {
      // Only server players are driven, so client copies and non-player wearers skip the handler.
      if (slotContext.entity() instanceof ServerPlayer player) {
         FlightWingsHandler.tick(player, this);
      }
   }

   @Override
   public void onEquip(SlotContext slotContext, ItemStack prevStack, ItemStack stack) {
      super.onEquip(slotContext, prevStack, stack);
      // The superclass runs first. Only a server player is then synced with this item, and
      // onUnequip mirrors this by clearing the player in FlightWingsHandler.
      if (slotContext.entity() instanceof ServerPlayer player) {
         FlightWingsHandler.sync(player, this);
      }
   }

   @Override
   public void onUnequip(SlotContext slotContext, ItemStack newStack, ItemStack stack) {
      super.onUnequip(slotContext, newStack, stack);
      if (slotContext.entity() instanceof ServerPlayer player) {
         FlightWingsHandler.clear(player);
      }
   }

   @Override
   public boolean canEquip(SlotContext slotContext, ItemStack stack) {
      return true;
   }

   @Override
   public boolean canUnequip(SlotContext slotContext, ItemStack stack) {
      return true;
   }

   @Override
   public void initializeClient(Consumer<IClientItemExtensions> consumer) {
      consumer.accept(new IClientItemExtensions() {
         private WingsOfRebirthRenderer renderer;

         @Override
         public BlockEntityWithoutLevelRenderer getCustomRenderer() {
            // Built on the first request and kept in this extension, so later frames reuse one
            // renderer.
            if (this.renderer == null) {
               this.renderer = new WingsOfRebirthRenderer();
            }
            return this.renderer;
         }
      });
   }

   @Override
   public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
      // A single controller with no transition time that always loops idle_1; worn wings use the
      // separate controller in WingsOfRebirthCurioRenderer.
      controllers.add(new AnimationController<>(this, "controller", 0, state -> state.setAndContinue(IDLE)));
   }

   @Override
   public AnimatableInstanceCache getAnimatableInstanceCache() {
      return cache;
   }

   @Override
   public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
      tooltip.add(Component.m_237115_("item.roacw.wings_of_rebirth.desc").m_130940_(ChatFormatting.DARK_RED));
      // This line shows only while the stack holds a charge and disappears once setCharged(false)
      // runs.
      if (isCharged(stack)) {
         tooltip.add(Component.m_237115_("item.roacw.wings_of_rebirth.charged").m_130940_(ChatFormatting.GOLD));
      }
   }
}
