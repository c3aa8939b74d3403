// Stand-in for GeckoLib's RawAnimation: an ordered list of animation names with how each one plays.
package software.bernie.geckolib.core.animation;

import java.util.ArrayList;
import java.util.List;

public final class RawAnimation {
    /** DEFAULT takes the animation file's own "loop" setting. */
    public enum LoopType { DEFAULT, PLAY_ONCE, HOLD_ON_LAST_FRAME, LOOP }
    /**
     * Stage here has no wait-tick count, so this stub offers no thenWait; GeckoLib's stage carries
     * one.
     */
    public record Stage(String animationName, LoopType loopType) {}

    private final List<Stage> stages = new ArrayList<>();

    private RawAnimation() {}

    public static RawAnimation begin() { return new RawAnimation(); }

    public RawAnimation thenPlay(String animationName) { return add(animationName, LoopType.DEFAULT); }
    public RawAnimation thenLoop(String animationName) { return add(animationName, LoopType.LOOP); }
    public RawAnimation thenPlayAndHold(String animationName) { return add(animationName, LoopType.HOLD_ON_LAST_FRAME); }

    private RawAnimation add(String animationName, LoopType loopType) {
        stages.add(new Stage(animationName, loopType));
        return this;
    }

    public List<Stage> getAnimationStages() { return stages; }

    @Override public boolean equals(Object o) { return o instanceof RawAnimation r && r.stages.equals(stages); }
    @Override public int hashCode() { return stages.hashCode(); }
    @Override public String toString() { return "RawAnimation" + stages; }
}
