// Stand-in for GeckoLib's AnimationController: runs its predicate each frame and plays the chosen RawAnimation's stages.
package software.bernie.geckolib.core.animation;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import software.bernie.geckolib.cache.BakedAnimations;
import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.object.PlayState;

public class AnimationController<T extends GeoAnimatable> {
    public enum State { RUNNING, TRANSITIONING, STOPPED }

    @FunctionalInterface
    public interface AnimationStateHandler<A extends GeoAnimatable> {
        PlayState handle(AnimationState<A> state);
    }

    private final String name;
    private final AnimationStateHandler<T> handler;
    private final Map<String, RawAnimation> triggerable = new HashMap<>();
    private int transitionTicks;
    private double speed = 1;
    private RawAnimation current, triggered;
    private boolean restart, forceReset;
    private State state = State.STOPPED;
    private double startTick, animTime;
    private String playing;

    public AnimationController(T animatable, String name, int transitionTickTime, AnimationStateHandler<T> handler) {
        this.name = name;
        this.transitionTicks = transitionTickTime;
        this.handler = handler;
    }

    public String getName() { return name; }
    public State getAnimationState() { return state; }

    public AnimationController<T> setAnimationSpeed(double speed) { this.speed = speed; return this; }
    public AnimationController<T> transitionLength(int ticks) { this.transitionTicks = ticks; return this; }
    public AnimationController<T> triggerableAnim(String animName, RawAnimation animation) {
        triggerable.put(animName, animation);
        return this;
    }

    /** Starts the animation unless it is already the current one (or a reset was forced). */
    public void setAnimation(RawAnimation animation) {
        if (animation == null) { stop(); return; }
        if (forceReset || !animation.equals(current)) {
            current = animation;
            restart = true;
            forceReset = false;
        }
    }

    /** The next setAnimation restarts even the same animation. */
    public void forceAnimationReset() { forceReset = true; }

    public void stop() {
        current = null;
        triggered = null;
        playing = null;
        state = State.STOPPED;
    }

    boolean tryTrigger(String animName) {
        RawAnimation anim = triggerable.get(animName);
        if (anim == null) return false;
        triggered = current = anim;
        restart = true;
        return true;
    }

    /** One frame: ask the predicate (unless a triggered animation runs), then advance through the stages. */
    void process(AnimationState<T> frame, double tick, Map<String, BakedAnimations.Animation> animations) {
        frame.withController(this);
        if (triggered == null && handler.handle(frame) == PlayState.STOP) { stop(); return; }
        if (current == null) { stop(); return; }
        if (restart) {
            restart = false;
            startTick = tick;
            state = State.RUNNING;
        }
        if (state == State.STOPPED) return;
        double t = (tick - startTick) * speed - transitionTicks;
        List<RawAnimation.Stage> stages = current.getAnimationStages();
        if (t < 0) {
            state = State.TRANSITIONING;
            animTime = 0;
            playing = stages.isEmpty() ? null : stages.get(0).animationName();
            return;
        }
        state = State.RUNNING;
        for (RawAnimation.Stage stage : stages) {
            BakedAnimations.Animation anim = animations.get(stage.animationName());
            if (anim == null) break;
            RawAnimation.LoopType loop = stage.loopType() == RawAnimation.LoopType.DEFAULT ? anim.loopType() : stage.loopType();
            double len = anim.lengthTicks();
            playing = stage.animationName();
            if (loop == RawAnimation.LoopType.LOOP) { animTime = len > 0 ? t % len : 0; return; }
            if (t < len) { animTime = t; return; }
            if (loop == RawAnimation.LoopType.HOLD_ON_LAST_FRAME) { animTime = len; return; }
            t -= len;
        }
        // Every stage has played out (or names an animation the file lacks).
        state = State.STOPPED;
        playing = null;
        if (triggered != null) { triggered = null; current = null; }
    }

    void applyPose(BakedGeoModel model, Map<String, BakedAnimations.Animation> animations) {
        if (state == State.STOPPED || playing == null) return;
        BakedAnimations.Animation anim = animations.get(playing);
        if (anim != null) anim.apply(model, animTime);
    }
}
