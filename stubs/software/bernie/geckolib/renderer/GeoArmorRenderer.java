// Stand-in for GeckoLib's GeoArmorRenderer: a HumanoidModel that draws a worn GeoItem's armour bones, posed like the wearer's parts.
package software.bernie.geckolib.renderer;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import software.bernie.geckolib.animatable.GeoItem;
import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.renderer.layer.GeoRenderLayer;

public class GeoArmorRenderer<T extends Item & GeoItem> extends HumanoidModel<LivingEntity> implements GeoRenderer<T> {
    /** The geo model's armour bones, in the order of the humanoid parts they follow (boots follow the legs). */
    public static final String[] ARMOR_BONES = {"armorHead", "armorBody", "armorRightArm", "armorLeftArm",
            "armorRightLeg", "armorLeftLeg", "armorRightBoot", "armorLeftBoot"};

    protected final GeoModel<T> model;
    protected final List<GeoRenderLayer<T>> renderLayers = new ArrayList<>();
    protected T animatable;
    protected Entity currentEntity;
    protected EquipmentSlot currentSlot;
    protected HumanoidModel<?> baseModel;

    public GeoArmorRenderer(GeoModel<T> model) {
        super(HumanoidModel.plainRoot(0));
        this.model = model;
    }

    @Override public GeoModel<T> getGeoModel() { return model; }
    @Override public List<GeoRenderLayer<T>> getRenderLayers() { return renderLayers; }
    /**
     * Here every worn stack shares one manager, whereas GeckoLib's armour renderer keys it by the
     * stack and the wearer.
     */
    @Override public long getInstanceId(T animatable) { return GeoItem.DEFAULT_ID; }


    public GeoArmorRenderer<T> addRenderLayer(GeoRenderLayer<T> renderLayer) {
        renderLayers.add(renderLayer);
        return this;
    }

    /** Sets up the next draw: the wearer, the worn stack, its slot and the wearer's (posed) model the armour follows. */
    @SuppressWarnings("unchecked")
    public void prepForRender(@Nullable Entity entity, ItemStack stack, @Nullable EquipmentSlot slot, @Nullable HumanoidModel<?> baseModel) {
        this.currentEntity = entity;
        this.currentSlot = slot;
        this.baseModel = baseModel;
        this.animatable = (T) stack.m_41720_();
    }

    /** What the armour layer calls: the geo model drawn with the renderer's own render type (getRenderType), not the layer's buffer; layers too, into the client's buffer source. */
    @Override
    public void m_7695_(PoseStack poseStack, VertexConsumer buffer, int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {
        // This passes a partial tick of 0 and no glint, whereas GeckoLib's armour renderer uses
        // the frame's partial tick and a foil buffer for enchanted stacks.
        MultiBufferSource bufferSource = Minecraft.m_91087_().m_91269_().m_110104_();
        defaultRender(poseStack, animatable, bufferSource, null, null, 0, 0, packedLight);
    }

    /** Model space (feet at 0, y up) into the humanoid's (neck at 0, y down); the bones follow the wearer's parts. */
    @Override
    public void actuallyRender(PoseStack poseStack, T animatable, BakedGeoModel model, RenderType renderType, MultiBufferSource bufferSource,
            VertexConsumer buffer, boolean isReRender, float partialTick, int packedLight, int packedOverlay,
            float red, float green, float blue, float alpha) {
        poseStack.m_85836_();
        poseStack.m_85837_(0, 24 / 16f, 0);
        poseStack.m_85841_(-1, -1, 1);
        if (!isReRender) {
            getGeoModel().handleAnimations(animatable, getInstanceId(animatable), new AnimationState<>(animatable, partialTick));
            followWearer(model);
        }
        for (GeoBone bone : model.topLevelBones())
            renderRecursively(poseStack, animatable, bone, renderType, bufferSource, buffer, isReRender, partialTick, packedLight, packedOverlay, red, green, blue, alpha);
        poseStack.m_85849_();
    }

    private void followWearer(BakedGeoModel model) {
        HumanoidModel<?> from = baseModel != null ? baseModel : this;
        ModelPart[] parts = {from.f_102808_, from.f_102810_, from.f_102811_, from.f_102812_, from.f_102813_, from.f_102814_, from.f_102813_, from.f_102814_};
        int[] shown = currentSlot == null ? new int[] {0, 1, 2, 3, 4, 5, 6, 7} : switch (currentSlot) {
            case HEAD -> new int[] {0};
            case CHEST -> new int[] {1, 2, 3};
            case LEGS -> new int[] {4, 5};
            case FEET -> new int[] {6, 7};
            default -> new int[0];
        };
        // Only the turns are copied here, whereas GeckoLib also moves each bone to its part's
        // position.
        for (int i = 0; i < ARMOR_BONES.length; i++) {
            GeoBone bone = model.getBone(ARMOR_BONES[i]).orElse(null);
            if (bone == null) continue;
            final int index = i;
            bone.setHidden(java.util.Arrays.stream(shown).noneMatch(s -> s == index));
            // The flip to humanoid space mirrors x and y, so the part's x and y turns change sign.
            bone.setRotX(bone.getRotX() - parts[i].f_104203_);
            bone.setRotY(bone.getRotY() - parts[i].f_104204_);
            bone.setRotZ(bone.getRotZ() + parts[i].f_104205_);
        }
    }
}
