// Stand-in for Minecraft's Camera: first-person eye position and rotation of the entity it follows.
package net.minecraft.client;

import com.mojang.math.Axis;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;
import org.joml.Quaternionf;

public class Camera {
    private Vec3 position = Vec3.f_82478_;
    private float xRot, yRot;

    /** Places the camera at the entity's interpolated eye position, looking where it looks. */
    public void setup(Entity entity, float partialTick) {
        // Always first person here; Minecraft's camera also pulls back for third-person views.
        this.xRot = entity.m_146909_();
        this.yRot = entity.m_146908_();
        this.position = new Vec3(Mth.m_14139_(partialTick, entity.f_19854_, entity.m_20185_()),
                Mth.m_14139_(partialTick, entity.f_19855_, entity.m_20186_()) + (entity.m_20188_() - entity.m_20186_()),
                Mth.m_14139_(partialTick, entity.f_19856_, entity.m_20189_()));
    }

    public Vec3 m_90583_() { return position; }

    public float m_90590_() { return yRot; }

    /** World-to-view rotation applied to the level's pose stack: pitch about X, then yaw + 180 about Y. */
    public Quaternionf viewRotation() {
        return Axis.f_252529_.m_252977_(xRot).mul(Axis.f_252436_.m_252977_(yRot + 180f));
    }
}
