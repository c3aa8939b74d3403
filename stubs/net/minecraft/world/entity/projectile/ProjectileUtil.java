// Stand-in for Minecraft's ProjectileUtil: hit detection along a projectile's motion and turning it to face its motion.
package net.minecraft.world.entity.projectile;

import java.util.Optional;
import java.util.function.Predicate;
import javax.annotation.Nullable;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public final class ProjectileUtil {
    /** getHitResultOnMoveVector: the first block or (nearer) entity this tick's motion would hit. */
    public static HitResult m_278158_(Entity projectile, Predicate<Entity> filter) {
        Vec3 v = projectile.m_20184_(), from = projectile.m_20182_(), to = from.m_82549_(v);
        Level level = projectile.m_9236_();
        HitResult block = level.m_45547_(new ClipContext(from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, projectile));
        if (block.m_6662_() != HitResult.Type.MISS) to = block.m_82450_();
        EntityHitResult e = m_37304_(level, projectile, from, to, projectile.m_20191_().m_82369_(v).m_82400_(1.0), filter);
        return e != null ? e : block;
    }
    /** getEntityHitResult: the nearest entity whose (slightly grown) box the segment crosses. */
    @Nullable public static EntityHitResult m_37304_(Level level, Entity projectile, Vec3 from, Vec3 to, AABB area, Predicate<Entity> filter) {
        double best = Double.MAX_VALUE;
        EntityHitResult found = null;
        for (Entity e : level.m_6249_(projectile, area, filter)) {
            Optional<Vec3> at = e.m_20191_().m_82400_(0.3).m_82371_(from, to);
            if (at.isPresent() && from.m_82557_(at.get()) < best) { best = from.m_82557_(at.get()); found = new EntityHitResult(e, at.get()); }
        }
        return found;
    }
    /** rotateTowardsMovement: turns yaw and pitch the given fraction toward the motion's direction. */
    public static void m_37284_(Entity e, float amount) {
        Vec3 v = e.m_20184_();
        if (v.m_82556_() == 0) return;
        float yaw = (float) (Math.atan2(v.f_82481_, v.f_82479_) * 180 / Math.PI) - 90F;
        float pitch = (float) -(Math.atan2(v.f_82480_, v.m_165924_()) * 180 / Math.PI);
        e.m_146922_(lerpAngle(e.f_19859_, yaw, amount));
        e.m_146926_(lerpAngle(e.f_19860_, pitch, amount));
    }
    private static float lerpAngle(float from, float to, float t) { return from + (((to - from) % 360 + 540) % 360 - 180) * t; }
}
