// Stand-in for Minecraft's ClipContext: the segment of a block ray cast (every block is solid to it).
package net.minecraft.world.level;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class ClipContext {
    public final Vec3 from, to;
    /**
     * Block mode, fluid mode and entity are dropped; Minecraft uses them to choose each block's
     * shape.
     */
    public ClipContext(Vec3 from, Vec3 to, Block block, Fluid fluid, Entity entity) { this.from = from; this.to = to; }
    public enum Block { COLLIDER }
    public enum Fluid { NONE }
}
