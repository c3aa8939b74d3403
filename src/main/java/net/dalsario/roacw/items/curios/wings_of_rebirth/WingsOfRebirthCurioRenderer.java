/*
 * Draws the worn wings on the wearer's back each frame and picks their animation from how the
 * wearer is moving. render finds or creates one Animatable per wearer and points it at that wearer
 * for the call. It then moves the pose into the body's space and hands the Animatable to one
 * shared GeoObjectRenderer. During that draw, the controller predicate reads the wearer to choose
 * dive, flight or idle, so the wearer must be set before geoRenderer.render runs; the finally
 * block clears it again.
 */
package net.dalsario.roacw.items.curios.wings_of_rebirth;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;
import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.renderer.GeoObjectRenderer;
import software.bernie.geckolib.util.GeckoLibUtil;
import software.bernie.geckolib.util.RenderUtils;

import top.theillusivec4.curios.api.SlotContext;
import top.theillusivec4.curios.api.client.ICurioRenderer;

/**
 * Renders the Wings of Rebirth curio on the wearer's back using a GeckoLib
 * {@code GeoModel} with the same model/texture/animation files the item itself uses.
 */
public class WingsOfRebirthCurioRenderer implements ICurioRenderer {
   /** Offset behind the body along local Z. */
   private static final float BACK_OFFSET = -0.4f;

   /** Sideways offset along local X. */
   private static final float SIDE_OFFSET = 0.5f;

   private static final float DROP_OFFSET = 0.6f;

   /** GeckoLib model pointing at the item's model, texture and animation. */
   private final WornModel model = new WornModel();
   /**
    * One renderer and one model serve every wearer; per-wearer state lives only in the Animatable
    * instances.
    */
   private final GeoObjectRenderer<Animatable> geoRenderer = new GeoObjectRenderer<>(model);

   /**
    * One animatable instance per wearer. GeckoLib tracks animation state inside the
    * animatable/cache, so sharing one across multiple players would bleed animation
    * state between wings.
    */
   private final Map<LivingEntity, Animatable> animatables = new WeakHashMap<>();

   /**
    * Returns the same files as WingsOfRebirthModel for every animatable, so the worn and item
    * forms share one model, texture and animation set.
    */
   public static class WornModel extends GeoModel<Animatable> {
      @Override
      public ResourceLocation getModelResource(Animatable animatable) {
         return WingsOfRebirthModel.MODEL;
      }

      @Override
      public ResourceLocation getTextureResource(Animatable animatable) {
         return WingsOfRebirthModel.TEXTURE;
      }

      @Override
      public ResourceLocation getAnimationResource(Animatable animatable) {
         return WingsOfRebirthModel.ANIMATION;
      }
   }

   /**
    * Animation state for one wearer. render sets wearer only while drawing, and predicate falls
    * back to IDLE when it is null.
    */
   public static class Animatable implements GeoAnimatable {
      private static final RawAnimation IDLE = RawAnimation.begin().thenLoop("idle_1");
      private static final RawAnimation FLIGHT = RawAnimation.begin().thenLoop("flight");
      private static final RawAnimation DIVE = RawAnimation.begin().thenLoop("dive");
      /**
       * A dive needs one of these: a vertical velocity component below -0.8, or, under m_21255_,
       * an m_82553_ above 0.65 or an m_146909_ above 35.
       */
      private static final double DIVE_FALL_SPEED = 0.8D;
      private static final double DIVE_GLIDE_SPEED = 0.65D;
      private static final float DIVE_GLIDE_PITCH = 35f;

      /** Crossfade duration (ticks) when the animation changes. */
      private static final int TRANSITION_TICKS = 6;

      private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
      LivingEntity wearer;

      @Override
      public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
         controllers.add(new AnimationController<>(this, "main", TRANSITION_TICKS, this::predicate));
      }

      /**
       * DIVE is tested before FLIGHT because every entity that isDiving accepts also passes
       * isFlying: both accept m_21255_, and the other dive path requires isAirborne. For example,
       * an airborne wearer with vertical velocity -1.0 gets DIVE, and one at -0.5 gets FLIGHT.
       */
      private PlayState predicate(AnimationState<Animatable> state) {
         LivingEntity entity = this.wearer;
         if (entity == null) {
            return state.setAndContinue(IDLE);
         }
         if (isDiving(entity)) {
            return state.setAndContinue(DIVE);
         }
         if (isFlying(entity)) {
            return state.setAndContinue(FLIGHT);
         }
         return state.setAndContinue(IDLE);
      }

      /**
       * Under m_21255_, either threshold alone is enough. Otherwise the comparison is strict, so
       * -0.8 exactly is not a dive.
       */
      private static boolean isDiving(LivingEntity entity) {
         if (entity.m_21255_()) {
            return entity.m_20184_().m_82553_() > DIVE_GLIDE_SPEED
                  || entity.m_146909_() > DIVE_GLIDE_PITCH;
         }
         return isAirborne(entity) && entity.m_20184_().f_82480_ < -DIVE_FALL_SPEED;
      }

      private static boolean isFlying(LivingEntity entity) {
         if (entity.m_21255_()) {
            return true;
         }
         // A player whose m_150110_ has f_35935_ set counts as flying even when isAirborne fails.
         if (entity instanceof Player player && player.m_150110_().f_35935_) {
            return true;
         }
         return isAirborne(entity);
      }

      /**
       * True only if all five checks are false. If any one holds, such as m_20069_, the wearer
       * gets IDLE unless m_21255_ or the player flag applies.
       */
      private static boolean isAirborne(LivingEntity entity) {
         return !entity.m_20096_()
               && !entity.m_20069_()
               && !entity.m_20077_()
               && !entity.m_20159_()
               && !entity.m_6147_();
      }

      @Override
      public AnimatableInstanceCache getAnimatableInstanceCache() {
         return cache;
      }

      /**
       * Time comes from the shared render clock, not the wearer, so all worn wings advance at the
       * same rate.
       */
      @Override
      public double getTick(Object object) {
         return RenderUtils.getCurrentTick();
      }
   }

   @Override
   public <T extends LivingEntity, M extends EntityModel<T>> void render(ItemStack stack, SlotContext slotContext,
         PoseStack poseStack, RenderLayerParent<T, M> renderLayerParent,
         MultiBufferSource buffer, int light, float limbSwing, float limbSwingAmount,
         float partialTicks, float ageInTicks, float netHeadYaw, float headPitch) {
      LivingEntity wearer = slotContext.entity();
      // WeakHashMap entries drop once the entity is no longer strongly referenced, so departed
      // wearers do not keep their Animatable.
      Animatable animatable = this.animatables.computeIfAbsent(wearer, w -> new Animatable());
      // Set before drawing, because the controller predicate reads it during geoRenderer.render.
      animatable.wearer = wearer;

      // This push is matched by the pop in finally, so an exception while drawing still leaves the
      // caller's stack balanced.
      poseStack.m_85836_();
      try {
         // Move into the body part's local space.
         if (renderLayerParent.m_7200_() instanceof HumanoidModel<?> humanoid) {
            humanoid.f_102810_.m_104299_(poseStack);
         } else {
            // Not a humanoid model: only apply the sneaking offset and rotation.
            ICurioRenderer.translateIfSneaking(poseStack, wearer);
            ICurioRenderer.rotateIfSneaking(poseStack, wearer);
         }
         // Offset sideways, down and behind the body.
         poseStack.m_85837_(SIDE_OFFSET, 2.1f, BACK_OFFSET);
         // Flip the model upright.
         poseStack.m_85841_(-1.0f, -1.0f, 1.0f);

         // Built from the Animatable's texture, which WornModel makes the same for every wearer;
         // the same type fetches the vertex consumer passed beside buffer.
         RenderType renderType = RenderType.m_110458_(model.getTextureResource(animatable));
         this.geoRenderer.render(poseStack, animatable, buffer, renderType, buffer.m_6299_(renderType), light);
      } finally {
         poseStack.m_85849_();
         // Don't keep a reference to the wearer between frames.
         animatable.wearer = null;
      }
   }
}
