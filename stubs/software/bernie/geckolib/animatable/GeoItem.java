// Stand-in for GeckoLib's GeoItem: an animated item, one animation instance shared by its stacks, clocked by render time.
package software.bernie.geckolib.animatable;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.util.RenderUtils;

public interface GeoItem extends GeoAnimatable {
    /** Instance id of stacks that carry no id of their own. */
    long DEFAULT_ID = Long.MAX_VALUE;

    @Override
    default double getTick(Object itemStack) {
        return RenderUtils.getCurrentTick();
    }
}
