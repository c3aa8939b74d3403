// Stand-in for Minecraft's HumanoidModel: head, hat, body, arms and legs posed by walk swing and head look.
package net.minecraft.client.model;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;

public class HumanoidModel<T extends LivingEntity> extends EntityModel<T> {
    public final ModelPart f_102808_, f_102809_, f_102810_, f_102811_, f_102812_, f_102813_, f_102814_;

    public HumanoidModel(ModelPart root) { this(root, RenderType::m_110458_); }

    public HumanoidModel(ModelPart root, Function<ResourceLocation, RenderType> renderType) {
        super(renderType);
        f_102808_ = root.m_171324_("head");
        f_102809_ = root.m_171324_("hat");
        f_102810_ = root.m_171324_("body");
        f_102811_ = root.m_171324_("right_arm");
        f_102812_ = root.m_171324_("left_arm");
        f_102813_ = root.m_171324_("right_leg");
        f_102814_ = root.m_171324_("left_leg");
    }

    /** The player-shaped mesh (64x64 texture), every cube grown by inflate pixels (armour layers use 0.5 / 1.0). */
    public static ModelPart plainRoot(float inflate) {
        Map<String, ModelPart> parts = new LinkedHashMap<>();
        parts.put("head", part(0, 0, 0, new ModelPart.Cube(-4, -8, -4, 8, 8, 8, inflate, 0, 0, 64, 64)));
        parts.put("hat", part(0, 0, 0, new ModelPart.Cube(-4, -8, -4, 8, 8, 8, inflate + 0.5f, 32, 0, 64, 64)));
        parts.put("body", part(0, 0, 0, new ModelPart.Cube(-4, 0, -2, 8, 12, 4, inflate, 16, 16, 64, 64)));
        parts.put("right_arm", part(-5, 2, 0, new ModelPart.Cube(-3, -2, -2, 4, 12, 4, inflate, 40, 16, 64, 64)));
        parts.put("left_arm", part(5, 2, 0, new ModelPart.Cube(-1, -2, -2, 4, 12, 4, inflate, 32, 48, 64, 64)));
        parts.put("right_leg", part(-1.9f, 12, 0, new ModelPart.Cube(-2, 0, -2, 4, 12, 4, inflate, 0, 16, 64, 64)));
        parts.put("left_leg", part(1.9f, 12, 0, new ModelPart.Cube(-2, 0, -2, 4, 12, 4, inflate, 16, 48, 64, 64)));
        return new ModelPart(List.of(), parts);
    }

    private static ModelPart part(float x, float y, float z, ModelPart.Cube cube) {
        ModelPart p = new ModelPart(List.of(cube), Map.of());
        p.f_104200_ = x; p.f_104201_ = y; p.f_104202_ = z;
        return p;
    }

    private List<ModelPart> parts() { return List.of(f_102808_, f_102810_, f_102811_, f_102812_, f_102813_, f_102814_, f_102809_); }

    /**
     * The walk swing sign of each arm and leg is the reverse of Minecraft's. Crouch, riding,
     * arm-pose, attack and idle-bob posing are left out, unlike Minecraft's HumanoidModel. For
     * example, limbSwing 0 and limbSwingAmount 1 give the right arm +1 and the right leg -1.4
     * here, where Minecraft gives -1 and +1.4.
     */
    @Override public void m_6973_(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
        f_102808_.f_104204_ = netHeadYaw * ((float) Math.PI / 180f);
        f_102808_.f_104203_ = headPitch * ((float) Math.PI / 180f);
        float swing = (float) Math.cos(limbSwing * 0.6662f) * limbSwingAmount;
        f_102811_.f_104203_ = swing;
        f_102812_.f_104203_ = -swing;
        f_102813_.f_104203_ = -swing * 1.4f;
        f_102814_.f_104203_ = swing * 1.4f;
        f_102809_.m_104315_(f_102808_);
    }

    public void m_8009_(boolean visible) { parts().forEach(p -> p.f_104207_ = visible); }

    /**
     * Copies only the part poses, while Minecraft's copyPropertiesTo also copies arm poses,
     * crouching and the base model's flags.
     */
    public void m_102872_(HumanoidModel<T> other) {
        List<ModelPart> mine = parts(), theirs = other.parts();
        for (int i = 0; i < mine.size(); i++) theirs.get(i).m_104315_(mine.get(i));
    }

    @Override public void m_7695_(PoseStack poseStack, VertexConsumer buffer, int light, int overlay, float r, float g, float b, float a) {
        for (ModelPart p : parts()) p.m_104306_(poseStack, buffer, light, overlay, r, g, b, a);
    }
}
