/*
 * Draws the quiver item on any wearer and follows the body part of humanoid models. Sneaking
 * adjustments come first; the pose is then offset and turned before the item is drawn. All of this
 * happens inside one matching pair of pose calls.
 */
package net.dalsario.roacw.items.curios.elemental_quiver;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

import top.theillusivec4.curios.api.SlotContext;
import top.theillusivec4.curios.api.client.ICurioRenderer;

public class ElementalQuiverCurioRenderer implements ICurioRenderer {
    @Override
    public <T extends LivingEntity, M extends EntityModel<T>> void render(ItemStack stack, SlotContext slotContext, PoseStack poseStack, RenderLayerParent<T, M> renderLayerParent, MultiBufferSource renderTypeBuffer, int light, float limbSwing, float limbSwingAmount, float partialTicks, float ageInTicks, float netHeadYaw, float headPitch) {
        LivingEntity entity = slotContext.entity();
        poseStack.m_85836_();
        // The sneak adjustments come first so the later offsets apply in the crouched frame.
        ICurioRenderer.translateIfSneaking(poseStack, entity);
        ICurioRenderer.rotateIfSneaking(poseStack, entity);

        // Models that are not humanoid skip this step, which leaves the item relative to the
        // entity's base pose.
        if(renderLayerParent.m_7200_() instanceof HumanoidModel<?> humanoidModel){
            humanoidModel.f_102810_.m_104299_(poseStack);
        }
        // Offset of 0.25 on y and z from the followed part.
        poseStack.m_85837_(0, 0.25, 0.25);
        // Half turns about two different axes, applied in this order.
        poseStack.m_252781_(Axis.f_252403_.m_252977_(-180.0f));
        poseStack.m_252781_(Axis.f_252436_.m_252977_(180.0f));
        // A scale of 1 leaves the size unchanged.
        poseStack.m_85841_(1, 1, 1);

        // The seed adds the slot index to the entity id, so two quivers on one entity get
        // different seeds.
        Minecraft.m_91087_().m_91291_().m_269128_(stack, ItemDisplayContext.FIXED, light, OverlayTexture.f_118083_, poseStack, renderTypeBuffer, entity.m_9236_(), entity.m_19879_() + slotContext.index());

        poseStack.m_85849_();
    }
}
