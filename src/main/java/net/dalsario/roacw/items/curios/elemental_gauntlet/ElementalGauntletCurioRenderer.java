/*
 * Draws the gauntlet item on a humanoid wearer's model when its curio slot is visible. Slot index
 * 0 follows one model part directly. Slot index 1 follows the other part and applies
 * reflectionMatrix, so a single item model serves both sides. Each branch wraps its transforms in
 * a matching pair of pose calls. The offsets and the x-scale depend on whether the wearer is a
 * player with the "slim" model.
 */
package net.dalsario.roacw.items.curios.elemental_gauntlet;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.joml.Matrix4f;

import top.theillusivec4.curios.api.SlotContext;
import top.theillusivec4.curios.api.client.ICurioRenderer;

@OnlyIn(Dist.CLIENT)
public class ElementalGauntletCurioRenderer implements ICurioRenderer {

    /**
     * Fetched once when the renderer is built, then reused for every draw.
     */
    private final ItemRenderer itemRenderer = Minecraft.m_91087_().m_91291_();
    // Mirrors along the X axis so the same item model fits the opposite arm
    private final Matrix4f reflectionMatrix = new Matrix4f(-1F, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1);

    @Override
    public <T extends LivingEntity, M extends EntityModel<T>> void render(ItemStack stack, SlotContext slotContext, PoseStack poseStack, RenderLayerParent<T, M> renderLayerParent, MultiBufferSource renderTypeBuffer, int light, float limbSwing, float limbSwingAmount, float partialTicks, float ageInTicks, float netHeadYaw, float headPitch) {
        // Hidden slots draw nothing.
        if (!slotContext.visible())
        {
            return;
        }
        // Models that are not humanoid have no parts to follow, so the item is skipped for them.
        if (renderLayerParent.m_7200_() instanceof HumanoidModel<?>)
        {
            var humanoidModel = (HumanoidModel<LivingEntity>) renderLayerParent.m_7200_();
            int slotIndex = slotContext.index();
            LivingEntity wearer = slotContext.entity();

            // Any wearer that is not a client player counts as non-slim and gets the classic
            // offsets and scale.
            final boolean isSlim = slotContext.entity() instanceof AbstractClientPlayer player && player.m_108564_().equals("slim");
            // Slot indices other than 0 and 1 draw nothing, and a branch also draws nothing when
            // its part's f_104207_ flag is false.
            if(slotIndex == 0 && humanoidModel.f_102811_.f_104207_)
            {
                poseStack.m_85836_();
                humanoidModel.f_102811_.m_104299_(poseStack);

                // Slim wearers shift less along x here: -0.04875 against -0.08.
                final double xOffset =  isSlim ? -0.04875 : -0.08;
                poseStack.m_85837_(xOffset, 0.5, 0);
                // Only the x scale depends on the model, 0.95 for slim and 1.1 otherwise; y and z
                // stay at 1.1.
                poseStack.m_85841_(isSlim ? 0.95F : 1.1F, 1.1F, 1.1F);
                poseStack.m_252781_(Axis.f_252436_.m_252977_(90.0f));

                // Drawn in the FIXED display context with the wearer's level and the incoming
                // light; the final seed is 0.
                itemRenderer.m_269491_(wearer, stack, ItemDisplayContext.FIXED, false, poseStack, renderTypeBuffer, wearer.m_9236_(), light, OverlayTexture.f_118083_, 0);
                poseStack.m_85849_();
            } else if(slotIndex == 1 && humanoidModel.f_102812_.f_104207_) {
                poseStack.m_85836_();
                humanoidModel.f_102812_.m_104299_(poseStack);

                // The two equal 0.5 x shifts around the reflection belong together; changing only
                // one of them moves the mirrored item sideways.
                poseStack.m_85837_(0.5,0,0);
                poseStack.m_252931_(reflectionMatrix);
                poseStack.m_85837_(0.5,0,0);

                // The slim offset here is -0.065, not the -0.04875 used for index 0, so each side
                // is tuned separately.
                final double xOffset = isSlim ? -0.065 : -0.08;
                poseStack.m_85837_(xOffset, 0.5, 0);
                poseStack.m_85841_(isSlim ? 0.95F : 1.1F, 1.1F, 1.1F);
                poseStack.m_252781_(Axis.f_252436_.m_252977_(90.0f));

                itemRenderer.m_269491_(wearer, stack, ItemDisplayContext.FIXED, false, poseStack, renderTypeBuffer, wearer.m_9236_(), light, OverlayTexture.f_118083_, 0);
                poseStack.m_85849_();
            }
        }

    }

}
