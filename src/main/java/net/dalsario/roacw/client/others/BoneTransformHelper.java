/*
 * Converts a GeckoLib bone's world position into a Vec3. It returns Vec3.f_82478_ when either the
 * bone or its position is null, so callers need no null checks.
 */
package net.dalsario.roacw.client.others;

import net.minecraft.world.phys.Vec3;

import org.joml.Vector3d;

import software.bernie.geckolib.cache.object.GeoBone;

public final class BoneTransformHelper {

    private BoneTransformHelper() {
    }

    public static Vec3 getWorldPosition(GeoBone bone) {
        if (bone == null) {
            return Vec3.f_82478_;
        }

        Vector3d position = bone.getWorldPosition();
        if (position == null) {
            return Vec3.f_82478_;
        }

        return new Vec3(position.x, position.y, position.z);
    }
}
