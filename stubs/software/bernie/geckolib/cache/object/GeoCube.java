// Stand-in for GeckoLib's GeoCube: a baked cube, its six quads (positions in blocks, uv 0..1, normal) and its own pivot/rotation.
package software.bernie.geckolib.cache.object;

import org.joml.Vector3f;

public record GeoCube(Quad[] quads, Vector3f pivot, Vector3f rotation, Vector3f size, double inflate) {
    /** pos: 4 vertices x (x,y,z); uv: 4 x (u,v); normal of the face. */
    public record Quad(float[] pos, float[] uv, Vector3f normal) {}
}
