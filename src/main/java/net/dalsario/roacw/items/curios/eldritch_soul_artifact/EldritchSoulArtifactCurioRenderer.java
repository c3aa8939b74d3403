/*
 * Draws the worn artifact on humanoid wearers through the curio render hook. It pushes a pose and
 * moves into a humanoid model part's transform. It then offsets, scales and turns the pose,
 * renders the stack in the FIXED display context, and pops the pose again.
 */
package net.dalsario.roacw.items.curios.eldritch_soul_artifact;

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
public class EldritchSoulArtifactCurioRenderer implements ICurioRenderer {

    /**
     * Fetched once at construction and reused for every render call.
     */
    private final ItemRenderer itemRenderer = Minecraft.m_91087_().m_91291_();


    @Override
    public <T extends LivingEntity, M extends EntityModel<T>> void render(ItemStack stack, SlotContext slotContext, PoseStack poseStack, RenderLayerParent<T, M> renderLayerParent, MultiBufferSource renderTypeBuffer, int light, float limbSwing, float limbSwingAmount, float partialTicks, float ageInTicks, float netHeadYaw, float headPitch) {
        // Wearers whose model is not a HumanoidModel get nothing drawn.
        if(renderLayerParent.m_7200_() instanceof HumanoidModel) {
            HumanoidModel<LivingEntity> humanoidModel = (HumanoidModel<LivingEntity>) renderLayerParent.m_7200_();

            // Attach the item to the body and position it on the wearer
            poseStack.m_85836_();
            // Makes the following offsets relative to that model part, so the item follows its
            // pose.
            humanoidModel.f_102810_.m_104299_(poseStack);
            // Order matters: the translation comes before the 0.6 scale, so its offsets are not
            // shrunk, and the two turns act in the scaled local space.
            poseStack.m_85837_(-.15, 0.68, -0.13);
            poseStack.m_85841_(0.6f, 0.6f, 0.6f);
            poseStack.m_252781_(Axis.f_252403_.m_252977_(180f));
            poseStack.m_252781_(Axis.f_252436_.m_252977_(340f));
            this.itemRenderer.m_269128_(stack, ItemDisplayContext.FIXED, light, OverlayTexture.f_118083_, poseStack, renderTypeBuffer, null, 0);
            // Balances the earlier push, so the caller's pose stack is left as it was.
            poseStack.m_85849_();
        }
    }
}
