// Stand-in for Minecraft's BufferBuilder: records every finished vertex (no GPU upload).
package com.mojang.blaze3d.vertex;

import java.util.ArrayList;
import java.util.List;

public class BufferBuilder implements VertexConsumer {
    /**
     * Vertices are kept here as objects in a list, whereas Minecraft's BufferBuilder packs them
     * into a byte buffer for upload.
     */
    private final List<Vertex> vertices = new ArrayList<>();
    private Vertex current;
    private VertexFormat.Mode mode = VertexFormat.Mode.QUADS;
    private VertexFormat format = DefaultVertexFormat.f_85812_;
    private boolean building;

    public BufferBuilder() {}

    public void m_166779_(VertexFormat.Mode mode, VertexFormat format) {
        if (building) throw new IllegalStateException("Already building!");
        this.mode = mode;
        this.format = format;
        this.building = true;
        vertices.clear();
    }

    /**
     * Ending without a prior begin is not rejected here, whereas Minecraft's BufferBuilder throws
     * an IllegalStateException.
     */
    public RenderedBuffer m_231175_() {
        if (current != null) throw new IllegalStateException("Vertex not ended");
        building = false;
        RenderedBuffer out = new RenderedBuffer(mode, format, List.copyOf(vertices));
        vertices.clear();
        return out;
    }

    /** Vertices recorded so far (since begin or the last end). */
    public List<Vertex> vertices() { return vertices; }

    private Vertex cur() {
        if (current == null) throw new IllegalStateException("No vertex started");
        return current;
    }

    @Override public VertexConsumer m_5483_(double x, double y, double z) {
        if (current != null) throw new IllegalStateException("Previous vertex not ended");
        current = new Vertex();
        current.x = (float) x; current.y = (float) y; current.z = (float) z;
        return this;
    }

    @Override public VertexConsumer m_6122_(int r, int g, int b, int a) {
        Vertex v = cur(); v.r = r; v.g = g; v.b = b; v.a = a; return this;
    }

    @Override public VertexConsumer m_7421_(float u, float v) { Vertex c = cur(); c.u = u; c.v = v; return this; }

    @Override public VertexConsumer m_7122_(int u, int v) { cur().overlay = u | v << 16; return this; }

    @Override public VertexConsumer m_7120_(int u, int v) { cur().light = u | v << 16; return this; }

    @Override public VertexConsumer m_5601_(float x, float y, float z) {
        Vertex v = cur(); v.nx = x; v.ny = y; v.nz = z; return this;
    }

    @Override public void m_5752_() { vertices.add(cur()); current = null; }

    /** One recorded vertex: position (after the pose), colour 0-255, uv, packed overlay and light, normal. */
    public static final class Vertex {
        public float x, y, z, u, v, nx, ny, nz;
        public int r = 255, g = 255, b = 255, a = 255, overlay, light;

        @Override public String toString() {
            return String.format("(%.3f, %.3f, %.3f) rgba=%d,%d,%d,%d uv=%.3f,%.3f light=%x", x, y, z, r, g, b, a, u, v, light);
        }
    }

    /** What end() hands to the uploader. */
    public record RenderedBuffer(VertexFormat.Mode mode, VertexFormat format, List<Vertex> vertices) {}
}
