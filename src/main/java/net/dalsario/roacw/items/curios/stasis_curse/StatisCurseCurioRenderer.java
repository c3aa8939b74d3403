/*
 * Draws the worn curio stack on an entity, but only when the render layer's model is a
 * HumanoidModel; other models get nothing. The stack is positioned relative to one of the
 * humanoid's model parts and then handed to the client's item renderer.
 */
package net.dalsario.roacw.items.curios.stasis_curse;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import top.theillusivec4.curios.api.SlotContext;
import top.theillusivec4.curios.api.client.ICurioRenderer;

@OnlyIn(Dist.CLIENT)
public class StatisCurseCurioRenderer implements ICurioRenderer
{
    /**
     * Taken from the client singleton when the renderer is constructed, so an instance can only be
     * built once that client object exists.
     */
    ItemRenderer itemRenderer = Minecraft.m_91087_().m_91291_();

    @Override
    public <T extends LivingEntity, M extends EntityModel<T>> void render(ItemStack stack, SlotContext slotContext, PoseStack poseStack, RenderLayerParent<T, M> renderLayerParent, MultiBufferSource renderTypeBuffer, int light, float limbSwing, float limbSwingAmount, float partialTicks, float ageInTicks, float netHeadYaw, float headPitch)
    {
        // Non-humanoid models fall through here, and nothing is drawn for them.
        if (renderLayerParent.m_7200_() instanceof HumanoidModel<?> humanoidModel) {
            poseStack.m_85836_();
            {
                // The part's pose is applied to the stack first, so the offsets below are relative
                // to that part and the item follows it.
                humanoidModel.f_102810_.m_104299_(poseStack);
                // Each following step acts in the frame left by the one before it, so swapping
                // them changes where the item ends up. That includes the 0.2 on the y argument,
                // the 1.1, 1.1, 1.3 factors and the 180 about the Axis constant.
                poseStack.m_85837_(0, 0.2, 0);
                poseStack.m_85841_(1.1F, 1.1F, 1.3F);
                poseStack.m_252781_(Axis.f_252403_.m_252977_(180));
                // The stack is drawn in the FIXED display context with the caller's light value,
                // the overlay constant and 0 as the last argument.
                itemRenderer.m_269128_(stack, ItemDisplayContext.FIXED, light, OverlayTexture.f_118083_, poseStack, renderTypeBuffer, null, 0);
            }
            poseStack.m_85849_();
        }
    }
}
