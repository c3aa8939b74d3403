package net.dalsario.roacw.mobs;

import static org.junit.jupiter.api.Assertions.assertEquals;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.fml.loading.GameHost;

/** Shared step: a mob hatched from its egg by the player. */
final class Mobs {
    private Mobs() {}

    /** The player uses the egg on the ground block under (x, z); returns the one mob it spawned there. */
    static <T extends Entity> T hatch(GameHost.World w, Item egg, int x, int z, Class<T> type) {
        w.player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(egg));
        // The ground block is at y = -1, under the spawn height of 0.
        BlockPos ground = new BlockPos(x, -1, z);
        // The use must consume the egg and empty the hand.
        assertEquals(InteractionResult.CONSUME, egg.m_6225_(new UseOnContext(w.player, InteractionHand.MAIN_HAND,
                new BlockHitResult(new Vec3(x + 0.5, 0, z + 0.5), ground, false))));
        assertEquals(0, w.player.m_21120_(InteractionHand.MAIN_HAND).m_41613_());
        // Spawned standing on the clicked ground block, at its centre.
        var found = w.level.m_6443_(type, null, e -> e.m_20182_().equals(new Vec3(x + 0.5, 0, z + 0.5)));
        assertEquals(1, found.size());
        return found.get(0);
    }
}
