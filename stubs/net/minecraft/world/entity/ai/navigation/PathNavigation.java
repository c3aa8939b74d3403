// Stand-in for Minecraft's PathNavigation: straight-line navigation handing the next point to the move control each tick.
package net.minecraft.world.entity.ai.navigation;

import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.world.phys.Vec3;

public class PathNavigation {
    protected final Mob f_26494_;
    @Nullable protected Path f_26496_;
    protected double f_26497_;

    public PathNavigation(Mob mob, Level level) { this.f_26494_ = mob; }

    /**
     * Any position gives a one-point path here, so no route ever fails; Minecraft's searches
     * terrain and may return null.
     */
    @Nullable public Path m_7864_(BlockPos pos, int accuracy) { return new Path(pos); }
    public boolean m_26519_(double x, double y, double z, double speed) { return m_26536_(m_7864_(BlockPos.m_274446_(new Vec3(x, y, z)), 1), speed); }
    public boolean m_5624_(Entity e, double speed) { return m_26519_(e.m_20185_(), e.m_20186_(), e.m_20189_(), speed); }
    public boolean m_26536_(@Nullable Path path, double speed) {
        f_26496_ = path; f_26497_ = speed;
        return path != null;
    }
    public boolean m_26571_() { return f_26496_ == null; }
    public void m_26573_() { f_26496_ = null; }
    /** Whether the mob has reached the path's end (walkers: horizontally close; flyers also in height). */
    protected boolean arrived(Vec3 end) {
        double dx = end.f_82479_ - f_26494_.m_20185_(), dz = end.f_82481_ - f_26494_.m_20189_();
        double reach = Math.max(0.5, f_26494_.m_20205_() / 2);
        return dx * dx + dz * dz < reach * reach;
    }
    /** tick */
    public void m_7638_() {
        if (f_26496_ == null) return;
        Vec3 end = f_26496_.end();
        if (arrived(end)) { f_26496_ = null; return; }
        f_26494_.m_21566_().m_6849_(end.f_82479_, end.f_82480_, end.f_82481_, f_26497_);
    }
}
