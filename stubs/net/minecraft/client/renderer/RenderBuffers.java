// Stand-in for Minecraft's RenderBuffers: the client's main (recording) buffer source.
package net.minecraft.client.renderer;

public class RenderBuffers {
    private MultiBufferSource.BufferSource bufferSource = new MultiBufferSource.BufferSource();

    public MultiBufferSource.BufferSource m_110104_() { return bufferSource; }

    /** Starts a fresh recording (each frame or each rendered entity) and returns it. */
    public MultiBufferSource.BufferSource fresh() { return bufferSource = new MultiBufferSource.BufferSource(); }
}
