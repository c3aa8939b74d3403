/*
 * Draws the talisman stack on a wearer's chest through Curios' render hook. It draws only when the
 * parent model is a `HumanoidModel`. It takes the transform of the model's body part, so the item
 * follows the torso as it moves. It then offsets, scales and rotates the pose, and renders the
 * stack with the `FIXED` display context.
 */
package net.dalsario.roacw.items.curios.ethereal_talisman;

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
public class EtherealTalismanCurioRenderer implements ICurioRenderer {
    private final ItemRenderer itemRenderer = Minecraft.m_91087_().m_91291_();

    @Override
    public <T extends LivingEntity, M extends EntityModel<T>> void render(ItemStack stack, 
            SlotContext slotContext, 
            PoseStack poseStack, 
            RenderLayerParent<T, M> renderLayerParent, 
            MultiBufferSource renderTypeBuffer, 
            int light, 
            float limbSwing, 
            float limbSwingAmount, 
            float partialTicks, 
            float ageInTicks, 
            float netHeadYaw, 
            float headPitch) {
        

        // Entities whose model is not humanoid have no body part to attach to, so nothing is drawn
        // for them.
        if (renderLayerParent.m_7200_() instanceof HumanoidModel) {
            @SuppressWarnings("unchecked")
            HumanoidModel<LivingEntity> humanoidModel = (HumanoidModel<LivingEntity>) renderLayerParent.m_7200_();
            

            poseStack.m_85836_();
            
            // Apply the body transformation to attach to the player's chest
            humanoidModel.f_102810_.m_104299_(poseStack);
            
            // Position the item on the chest
            poseStack.m_85837_(0.25, 0.80, -0.15);
            // A uniform scale of 0.75 shrinks the item to three quarters of its size after the
            // chest offset is applied.
            poseStack.m_85841_(0.75f, 0.75f, 0.75f);
            // The two rotations, 180 and then 210, compose in this order, and each one turns the
            // frame the previous step left. Swapping them changes which way the item faces.
            poseStack.m_252781_(Axis.f_252403_.m_252977_(180));
            poseStack.m_252781_(Axis.f_252436_.m_252977_(210));

            // `FIXED` display context with the chest-space pose and the wearer's light. A null
            // level and seed 0 keep the item model's randomness the same on every frame.
            this.itemRenderer.m_269128_(stack, 
                ItemDisplayContext.FIXED, 
                light, 
                OverlayTexture.f_118083_, 
                poseStack, 
                renderTypeBuffer, 
                null, // level
                0); // seed
            
            poseStack.m_85849_();
        }
    }
}
