package net.dalsario.roacw.abilities;

import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.fml.loading.GameHost;
import net.minecraftforge.registries.RegistryObject;

/** Shared steps of the ability tests. */
public final class Steps {
    private Steps() {
    }

    /** Puts each piece on in its own slot. */
    public static void wear(Player player, List<RegistryObject<Item>> pieces) {
        for (RegistryObject<Item> piece : pieces) {
            player.m_8061_(((ArmorItem) piece.get()).m_40402_(), new ItemStack(piece.get()));
        }
    }

    /** A mob summoned at the point with NoAI, as /summon ... {NoAI:1b} does. */
    public static <T extends Mob> T still(GameHost.World world, EntityType<T> type, double x, double y, double z) {
        T mob = type.m_20615_(world.level);
        mob.m_6034_(x, y, z);
        CompoundTag tag = mob.m_20240_(new CompoundTag());
        tag.m_128379_("NoAI", true);
        mob.m_20258_(tag);
        world.level.m_7967_(mob);
        return mob;
    }

    /** How many messages of the class the client has sent. */
    public static long sent(GameHost.World world, Class<?> message) {
        return world.delivered.stream().filter(("C2S " + message.getSimpleName())::equals).count();
    }
}
