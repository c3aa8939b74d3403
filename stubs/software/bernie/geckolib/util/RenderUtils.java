// Stand-in for GeckoLib's RenderUtils: moves a PoseStack into a bone's space; the render clock in ticks.
package software.bernie.geckolib.util;

import com.mojang.blaze3d.vertex.PoseStack;

import org.joml.Quaternionf;

import software.bernie.geckolib.cache.object.GeoBone;

public final class RenderUtils {
    private static final long START = System.nanoTime();

    /** Real time since start-up in ticks (20 per second), as the render loop's clock. */
    public static double getCurrentTick() { return (System.nanoTime() - START) / 50_000_000d; }

    /** Bone offset, then rotation (Z, Y, X) and scale about the bone's pivot. */
    public static void prepMatrixForBone(PoseStack poseStack, GeoBone bone) {
        float px = bone.getPivotX() / 16f, py = bone.getPivotY() / 16f, pz = bone.getPivotZ() / 16f;
        poseStack.m_85837_(px - bone.getPosX() / 16f, py + bone.getPosY() / 16f, pz + bone.getPosZ() / 16f);
        if (bone.getRotX() != 0 || bone.getRotY() != 0 || bone.getRotZ() != 0)
            poseStack.m_252781_(new Quaternionf().rotationZYX(bone.getRotZ(), bone.getRotY(), bone.getRotX()));
        if (bone.getScaleX() != 1 || bone.getScaleY() != 1 || bone.getScaleZ() != 1)
            poseStack.m_85841_(bone.getScaleX(), bone.getScaleY(), bone.getScaleZ());
        poseStack.m_85837_(-px, -py, -pz);
    }
}
