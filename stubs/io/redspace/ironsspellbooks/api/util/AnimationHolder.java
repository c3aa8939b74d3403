// Stand-in for Iron's Spells' AnimationHolder: names a caster animation.
package io.redspace.ironsspellbooks.api.util;

public record AnimationHolder(String path, boolean playOnce) {
    private static final AnimationHolder NONE = new AnimationHolder("", true);

    public static AnimationHolder none() { return NONE; }
}
