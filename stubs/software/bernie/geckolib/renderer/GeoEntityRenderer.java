// Stand-in for GeckoLib's GeoEntityRenderer: draws an animated entity's geo model turned to its yaw; records bone world positions.
package software.bernie.geckolib.renderer;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

import org.joml.Matrix4f;
import org.joml.Vector4f;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.renderer.layer.GeoRenderLayer;

public class GeoEntityRenderer<T extends Entity & GeoAnimatable> extends EntityRenderer<T> implements GeoRenderer<T> {
    protected final GeoModel<T> model;
    protected final List<GeoRenderLayer<T>> renderLayers = new ArrayList<>();
    /** Pose the entity render started with, and the entity's interpolated position: bone poses relative to them give world positions. */
    private final Matrix4f entityRenderTranslations = new Matrix4f();
    private double entityX, entityY, entityZ;

    public GeoEntityRenderer(EntityRendererProvider.Context renderManager, GeoModel<T> model) {
        super(renderManager);
        this.model = model;
    }

    @Override public GeoModel<T> getGeoModel() { return model; }
    @Override public List<GeoRenderLayer<T>> getRenderLayers() { return renderLayers; }
    @Override public long getInstanceId(T animatable) { return animatable.m_19879_(); }

    public GeoEntityRenderer<T> addRenderLayer(GeoRenderLayer<T> renderLayer) {
        renderLayers.add(renderLayer);
        return this;
    }

    @Override public ResourceLocation m_5478_(T animatable) { return getTextureLocation(animatable); }

    @Override
    public void m_7392_(T entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
        entityRenderTranslations.set(poseStack.m_85850_().m_252922_());
        entityX = Mth.m_14139_(partialTick, entity.f_19854_, entity.m_20185_());
        entityY = Mth.m_14139_(partialTick, entity.f_19855_, entity.m_20186_());
        entityZ = Mth.m_14139_(partialTick, entity.f_19856_, entity.m_20189_());
        // GeckoLib's renderFinal calls the base entity render for the name tag and draws any
        // leash. This stub never does, so neither is drawn.
        defaultRender(poseStack, entity, bufferSource, null, null, entityYaw, partialTick, packedLight);
    }

    /** Turns the model to face the entity's (body) yaw, then the shared bone pass. */
    @Override
    public void actuallyRender(PoseStack poseStack, T animatable, BakedGeoModel model, RenderType renderType, MultiBufferSource bufferSource,
            VertexConsumer buffer, boolean isReRender, float partialTick, int packedLight, int packedOverlay,
            float red, float green, float blue, float alpha) {
        poseStack.m_85836_();
        // Only the body yaw turns the model here, with no death tilt. GeckoLib also tilts a living
        // entity sideways while its death time runs.
        float yaw = animatable instanceof LivingEntity living ? Mth.m_14189_(partialTick, living.f_20884_, living.f_20883_)
                : Mth.m_14189_(partialTick, animatable.f_19859_, animatable.m_146908_());
        poseStack.m_252781_(Axis.f_252436_.m_252977_(180f - yaw));
        GeoRenderer.super.actuallyRender(poseStack, animatable, model, renderType, bufferSource, buffer, isReRender, partialTick,
                packedLight, packedOverlay, red, green, blue, alpha);
        poseStack.m_85849_();
    }

    @Override
    public void recordBonePose(PoseStack poseStack, GeoBone bone) {
        Vector4f p = new Vector4f(bone.getPivotX() / 16f, bone.getPivotY() / 16f, bone.getPivotZ() / 16f, 1);
        new Matrix4f(entityRenderTranslations).invert().mul(poseStack.m_85850_().m_252922_()).transform(p);
        bone.setWorldPosition(entityX + p.x, entityY + p.y, entityZ + p.z);
    }
}
