package net.dalsario.roacw.items.armor.marsarmorset;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.model.DefaultedItemGeoModel;
import software.bernie.geckolib.renderer.GeoArmorRenderer;

/**
 * Draws the Mars set on its wearer. While the cuirass is drawn it samples the two booster jets and
 * the chest core in world space, for the exhaust particles and the cannons key.
 */
public class MarsArmorRenderer extends GeoArmorRenderer<MarsArmorItem> {
    // The core sits on the front of the chest, in the body part's pixels (y down, -z forward).
    private static final float CORE_Y = 4.0F;
    /**
     * In blocks the core sits 4/16 = 0.25 down and 2.5/16 = 0.15625 forward from the body pivot.
     */
    private static final float CORE_Z = -2.5F;

    public MarsArmorRenderer() {
        super(new DefaultedItemGeoModel<>(ResourceLocation.fromNamespaceAndPath("roacw", "armor/mars_armor")));
    }

    @Override
    public void preRender(PoseStack poseStack, MarsArmorItem animatable, BakedGeoModel model, MultiBufferSource bufferSource,
            VertexConsumer buffer, boolean isReRender, float partialTick, int packedLight, int packedOverlay,
            float red, float green, float blue, float alpha) {
        super.preRender(poseStack, animatable, model, bufferSource, buffer, isReRender, partialTick, packedLight, packedOverlay,
                red, green, blue, alpha);
        // The pose is still the wearer's model space here, with its origin 1.501 above the feet.
        if (!isReRender && currentSlot == EquipmentSlot.CHEST && currentEntity instanceof Player wearer && baseModel != null) {
            ModelPart body = baseModel.f_102810_;
            // The jet sample is taken before the body transform, in the wearer's model space.
            MarsArmorParticleHandler.recordJetSample(wearer, poseStack.m_85850_().m_252922_(), body);
            // Push and pop keep the body and core transforms from leaking into the armour render
            // that follows.
            poseStack.m_85836_();
            // The body part's pose is applied so the core moves with the body.
            body.m_104299_(poseStack);
            poseStack.m_252880_(0.0F, CORE_Y / 16.0F, CORE_Z / 16.0F);
            MarsArmorParticleHandler.recordCoreSample(wearer, poseStack);
            poseStack.m_85849_();
        }
    }
}
