// Stand-in for GeckoLib's GeoBone: one bone of a baked geo model (pivot, rotation, position, scale, visibility, cubes, children).
package software.bernie.geckolib.cache.object;

import java.util.ArrayList;
import java.util.List;

import org.joml.Vector3d;

public class GeoBone {
    private final String name;
    private final List<GeoBone> children = new ArrayList<>();
    private final List<GeoCube> cubes = new ArrayList<>();
    // Pivot in model pixels (x mirrored into Minecraft space); rotations in radians.
    private final float pivotX, pivotY, pivotZ, initRotX, initRotY, initRotZ;
    private float rotX, rotY, rotZ, posX, posY, posZ, scaleX = 1, scaleY = 1, scaleZ = 1;
    private boolean hidden;
    private final Vector3d worldPosition = new Vector3d();

    public GeoBone(String name, float pivotX, float pivotY, float pivotZ, float rotX, float rotY, float rotZ) {
        this.name = name;
        this.pivotX = pivotX; this.pivotY = pivotY; this.pivotZ = pivotZ;
        this.rotX = initRotX = rotX; this.rotY = initRotY = rotY; this.rotZ = initRotZ = rotZ;
    }

    public String getName() { return name; }
    public List<GeoBone> getChildBones() { return children; }
    public List<GeoCube> getCubes() { return cubes; }

    public float getPivotX() { return pivotX; }
    public float getPivotY() { return pivotY; }
    public float getPivotZ() { return pivotZ; }

    public float getRotX() { return rotX; }
    public float getRotY() { return rotY; }
    public float getRotZ() { return rotZ; }
    public void setRotX(float v) { rotX = v; }
    public void setRotY(float v) { rotY = v; }
    public void setRotZ(float v) { rotZ = v; }

    public float getPosX() { return posX; }
    public float getPosY() { return posY; }
    public float getPosZ() { return posZ; }

    public float getScaleX() { return scaleX; }
    public float getScaleY() { return scaleY; }
    public float getScaleZ() { return scaleZ; }

    /** A hidden bone draws neither its cubes nor its children. */
    public boolean isHidden() { return hidden; }
    public void setHidden(boolean hidden) { this.hidden = hidden; }

    /** World position of the bone's pivot as of its last main render pass (origin before any). */
    public Vector3d getWorldPosition() { return new Vector3d(worldPosition); }
    public void setWorldPosition(double x, double y, double z) { worldPosition.set(x, y, z); }

    /** Back to the pose from the geo file (visibility is left alone). */
    public void resetPose() {
        rotX = initRotX; rotY = initRotY; rotZ = initRotZ;
        posX = posY = posZ = 0;
        scaleX = scaleY = scaleZ = 1;
    }

    /** Keyframe values of one frame: rotation in degrees (added to the file pose), position in pixels, scale factors. */
    public void applyAnimation(float[] rotation, float[] position, float[] scale) {
        if (rotation != null) {
            rotX = initRotX - (float) Math.toRadians(rotation[0]);
            rotY = initRotY - (float) Math.toRadians(rotation[1]);
            rotZ = initRotZ + (float) Math.toRadians(rotation[2]);
        }
        if (position != null) { posX = position[0]; posY = position[1]; posZ = position[2]; }
        if (scale != null) { scaleX = scale[0]; scaleY = scale[1]; scaleZ = scale[2]; }
    }

    @Override public String toString() { return "GeoBone[" + name + "]"; }
}
