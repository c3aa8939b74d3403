// Stand-in for Minecraft's HumanoidArmorLayer: draws each worn armour piece with the wearer's pose, through the item's own armour model when it has one.
package net.minecraft.client.renderer.entity.layers;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

public class HumanoidArmorLayer<T extends LivingEntity, M extends HumanoidModel<T>, A extends HumanoidModel<T>> extends RenderLayer<T, M> {
    private final A innerModel, outerModel;

    public HumanoidArmorLayer(RenderLayerParent<T, M> parent, A innerModel, A outerModel) {
        super(parent);
        this.innerModel = innerModel;
        this.outerModel = outerModel;
    }

    @Override public void m_6494_(PoseStack poseStack, MultiBufferSource buffer, int light, T entity, float limbSwing,
            float limbSwingAmount, float partialTick, float ageInTicks, float netHeadYaw, float headPitch) {
        renderPiece(poseStack, buffer, entity, EquipmentSlot.CHEST, light, outerModel);
        renderPiece(poseStack, buffer, entity, EquipmentSlot.LEGS, light, innerModel);
        renderPiece(poseStack, buffer, entity, EquipmentSlot.FEET, light, outerModel);
        renderPiece(poseStack, buffer, entity, EquipmentSlot.HEAD, light, outerModel);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void renderPiece(PoseStack poseStack, MultiBufferSource buffer, T entity, EquipmentSlot slot, int light, A base) {
        ItemStack stack = entity.m_6844_(slot);
        if (!(stack.m_41720_() instanceof ArmorItem armor) || armor.m_40402_() != slot) return;
        parent().m_7200_().m_102872_(base);
        base.m_8009_(false);
        switch (slot) {
            case HEAD -> { base.f_102808_.f_104207_ = true; base.f_102809_.f_104207_ = true; }
            case CHEST -> { base.f_102810_.f_104207_ = true; base.f_102811_.f_104207_ = true; base.f_102812_.f_104207_ = true; }
            case LEGS -> { base.f_102810_.f_104207_ = true; base.f_102813_.f_104207_ = true; base.f_102814_.f_104207_ = true; }
            case FEET -> { base.f_102813_.f_104207_ = true; base.f_102814_.f_104207_ = true; }
            default -> { }
        }
        HumanoidModel model = IClientItemExtensions.of(stack).getHumanoidArmorModel(entity, stack, slot, base);
        if (model != base) base.m_102872_(model);
        // The texture always follows the vanilla material path. Forge's real layer asks the item's
        // getArmorTexture first, tints dyeable armour and draws its overlay pass, and adds an
        // enchantment glint. None of that happens in this stub.
        ResourceLocation texture = new ResourceLocation("minecraft", "textures/models/armor/" + armor.m_40401_().m_6082_()
                + (slot == EquipmentSlot.LEGS ? "_layer_2" : "_layer_1") + ".png");
        model.m_7695_(poseStack, buffer.m_6299_(RenderType.armorCutoutNoCull(texture)), light, OverlayTexture.f_118083_, 1, 1, 1, 1);
    }
}
