// Stand-in for Forge's FMLEnvironment: the physical side the host runs as.
package net.minecraftforge.fml.loading;

import net.minecraftforge.api.distmarker.Dist;

public class FMLEnvironment {
    /**
     * Fixed here; Forge sets it from the launch.
     */
    public static final Dist dist = Dist.CLIENT;
}
