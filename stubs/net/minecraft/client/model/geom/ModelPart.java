// Stand-in for Minecraft's ModelPart: a posed part with box cubes and named children; renders quads into a VertexConsumer.
package net.minecraft.client.model.geom;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;

public final class ModelPart {
    /** Pivot in pixels (1/16 block) and rotation in radians. */
    public float f_104200_, f_104201_, f_104202_, f_104203_, f_104204_, f_104205_;
    public boolean f_104207_ = true;
    private final List<Cube> cubes;
    private final Map<String, ModelPart> children;

    public ModelPart(List<Cube> cubes, Map<String, ModelPart> children) { this.cubes = cubes; this.children = children; }

    public ModelPart m_171324_(String name) {
        ModelPart p = children.get(name);
        if (p == null) throw new NoSuchElementException("Can't find part " + name);
        return p;
    }

    public void m_104315_(ModelPart other) {
        f_104200_ = other.f_104200_; f_104201_ = other.f_104201_; f_104202_ = other.f_104202_;
        f_104203_ = other.f_104203_; f_104204_ = other.f_104204_; f_104205_ = other.f_104205_;
    }

    public void m_104299_(PoseStack poseStack) {
        poseStack.m_252880_(f_104200_ / 16f, f_104201_ / 16f, f_104202_ / 16f);
        if (f_104203_ != 0 || f_104204_ != 0 || f_104205_ != 0)
            poseStack.m_252781_(new Quaternionf().rotationZYX(f_104205_, f_104204_, f_104203_));
    }

    public void m_104306_(PoseStack poseStack, VertexConsumer buffer, int light, int overlay, float r, float g, float b, float a) {
        if (!f_104207_ || cubes.isEmpty() && children.isEmpty()) return;
        poseStack.m_85836_();
        m_104299_(poseStack);
        for (Cube c : cubes) c.render(poseStack.m_85850_(), buffer, light, overlay, r, g, b, a);
        for (ModelPart child : children.values()) child.m_104306_(poseStack, buffer, light, overlay, r, g, b, a);
        poseStack.m_85849_();
    }

    /** An axis-aligned box in pixels (grown by inflate on every side), textured from (u, v) on a texW x texH texture. */
    public static final class Cube {
        private final float x0, y0, z0, x1, y1, z1, u0, v0, u1, v1;

        public Cube(float x, float y, float z, float w, float h, float d, float inflate, int u, int v, float texW, float texH) {
            x0 = x - inflate; y0 = y - inflate; z0 = z - inflate; x1 = x + w + inflate; y1 = y + h + inflate; z1 = z + d + inflate;
            u0 = u / texW; v0 = v / texH; u1 = (u + 2 * (d + w)) / texW; v1 = (v + d + h) / texH;
        }

        /** Six faces, four vertices each, in pose space (pixels / 16). */
        void render(PoseStack.Pose pose, VertexConsumer buffer, int light, int overlay, float r, float g, float b, float a) {
            float[][] c = new float[8][];
            for (int i = 0; i < 8; i++) c[i] = new float[]{(i & 1) == 0 ? x0 : x1, (i & 2) == 0 ? y0 : y1, (i & 4) == 0 ? z0 : z1};
            int[][] faces = {{0, 2, 6, 4}, {1, 5, 7, 3}, {0, 4, 5, 1}, {2, 3, 7, 6}, {0, 1, 3, 2}, {4, 6, 7, 5}};
            float[][] normals = {{-1, 0, 0}, {1, 0, 0}, {0, -1, 0}, {0, 1, 0}, {0, 0, -1}, {0, 0, 1}};
            // Every face gets the whole box's texture area; Minecraft maps each face to its own
            // region of the box layout.
            float[][] uv = {{u0, v0}, {u1, v0}, {u1, v1}, {u0, v1}};
            Matrix4f m = pose.m_252922_();
            Matrix3f n = pose.m_252943_();
            for (int f = 0; f < 6; f++) {
                Vector3f nn = n.transform(new Vector3f(normals[f]));
                for (int k = 0; k < 4; k++) {
                    float[] p = c[faces[f][k]];
                    buffer.m_252986_(m, p[0] / 16f, p[1] / 16f, p[2] / 16f).m_85950_(r, g, b, a).m_7421_(uv[k][0], uv[k][1])
                            .m_86008_(overlay).m_85969_(light).m_5601_(nn.x, nn.y, nn.z).m_5752_();
                }
            }
        }
    }
}
