// Stand-in for GeckoLib's PlayState: what an animation predicate tells its controller to do.
package software.bernie.geckolib.core.object;

public enum PlayState { CONTINUE, STOP }
