// Stand-in for Minecraft's Mth: the math helpers (clamp, lerp, trig, angle wrapping).
package net.minecraft.util;

public class Mth {
    /** sin of radians */
    public static float m_14031_(float r) { return (float) Math.sin(r); }
    /** cos of radians */
    public static float m_14089_(float r) { return (float) Math.cos(r); }
    /**
     * Exact, unlike Minecraft's table-based atan2.
     */
    public static double m_14136_(double y, double x) { return Math.atan2(y, x); }
    public static int m_14107_(double v) { return (int) Math.floor(v); }
    public static int m_14165_(double v) { return (int) Math.ceil(v); }
    public static int m_14045_(int v, int min, int max) { return Math.min(Math.max(v, min), max); }
    public static float m_14036_(float v, float min, float max) { return v < min ? min : Math.min(v, max); }
    public static double m_14008_(double v, double min, double max) { return v < min ? min : Math.min(v, max); }
    public static double m_14139_(double delta, double start, double end) { return start + delta * (end - start); }
    public static float m_14179_(float delta, float start, float end) { return start + delta * (end - start); }
    /** wrapDegrees into [-180, 180) */
    public static float m_14177_(float deg) {
        float f = deg % 360.0F;
        if (f >= 180.0F) f -= 360.0F;
        if (f < -180.0F) f += 360.0F;
        return f;
    }
    /** rotLerp: interpolates angles the short way round */
    public static float m_14189_(float delta, float start, float end) { return start + delta * m_14177_(end - start); }
    /** approachDegrees: turns current toward target by at most maxDelta */
    public static float m_14148_(float current, float target, float maxDelta) {
        float end = current + m_14177_(target - current);
        maxDelta = Math.abs(maxDelta);
        return current < end ? m_14036_(current + maxDelta, current, end) : m_14036_(current - maxDelta, end, current);
    }
}
