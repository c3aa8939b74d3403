package net.dalsario.roacw.items.curios.affinity_ring;

import java.util.function.Consumer;

import net.dalsario.roacw.client.affinityring.ROACWAffinityRingClientExtension;
import net.minecraft.world.item.Item;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

/**
 * A ROACW affinity ring: drawn by ROACWAffinityRingRenderer, whose model follows the ring's spell.
 */
public class ROACWAffinityRing extends Item {
    public ROACWAffinityRing(Properties properties) {
        super(properties);
    }

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        // Every ring shares this one client extension. The item itself holds no renderer.
        consumer.accept(ROACWAffinityRingClientExtension.INSTANCE);
    }
}
