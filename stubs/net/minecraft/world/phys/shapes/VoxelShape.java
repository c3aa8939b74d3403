// Stand-in for Minecraft's VoxelShape: a block's collision shape, a full cube or nothing here.
package net.minecraft.world.phys.shapes;

public class VoxelShape {
    public static final VoxelShape EMPTY = new VoxelShape(true), BLOCK = new VoxelShape(false);
    private final boolean empty;
    private VoxelShape(boolean empty) { this.empty = empty; }
    public boolean m_83281_() { return empty; }
}
