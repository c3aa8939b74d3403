// Stand-in for Minecraft's MultiBufferSource: a VertexConsumer per RenderType; BufferSource records every vertex per type.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.VertexConsumer;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public interface MultiBufferSource {
    VertexConsumer m_6299_(RenderType renderType);

    /** Recording buffer source: vertices stay inspectable per RenderType after their batch is ended. */
    class BufferSource implements MultiBufferSource {
        private final Map<RenderType, BufferBuilder> pending = new LinkedHashMap<>();
        private final Map<RenderType, List<BufferBuilder.Vertex>> drawn = new LinkedHashMap<>();

        public BufferSource() {}

        @Override public VertexConsumer m_6299_(RenderType renderType) {
            // Batches stay apart; vanilla ends the last non-fixed batch when another type is
            // requested.
            return pending.computeIfAbsent(renderType, rt -> {
                BufferBuilder b = new BufferBuilder();
                b.m_166779_(rt.mode(), rt.format());
                return b;
            });
        }

        /** Draws everything pending. */
        public void m_109911_() { new ArrayList<>(pending.keySet()).forEach(this::m_109912_); }

        /** Draws one render type's pending vertices: its state is set up, the vertices kept as drawn, the state cleared. */
        public void m_109912_(RenderType renderType) {
            BufferBuilder b = pending.remove(renderType);
            if (b == null) return;
            List<BufferBuilder.Vertex> v = b.m_231175_().vertices();
            renderType.m_110185_();
            // Kept after drawing, unlike vanilla.
            drawn.computeIfAbsent(renderType, rt -> new ArrayList<>()).addAll(v);
            renderType.m_110188_();
        }

        /** Every vertex given to this render type, drawn or still pending, in order. */
        public List<BufferBuilder.Vertex> vertices(RenderType renderType) {
            List<BufferBuilder.Vertex> out = new ArrayList<>(drawn.getOrDefault(renderType, List.of()));
            BufferBuilder b = pending.get(renderType);
            if (b != null) out.addAll(b.vertices());
            return out;
        }

        /** Render types that received a buffer request, first use first. */
        public List<RenderType> renderTypes() {
            List<RenderType> out = new ArrayList<>(drawn.keySet());
            pending.keySet().stream().filter(rt -> !out.contains(rt)).forEach(out::add);
            return out;
        }

        public int vertexCount() { return renderTypes().stream().mapToInt(rt -> vertices(rt).size()).sum(); }
    }
}
