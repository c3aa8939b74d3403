package net.dalsario.roacw;

import static org.junit.jupiter.api.Assertions.assertTrue;

import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.api.spells.CastSource;
import java.util.List;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.fml.loading.GameHost;
import net.minecraftforge.registries.RegistryObject;

/** Steps the tests of every area share: a fresh game, what a player or a command does in it, what it holds. */
public final class Steps {
    private Steps() {}

    public static GameHost.World world() {
        return GameHost.boot().newWorld();
    }

    /** Puts each piece on in its own slot. */
    public static void wear(Player player, List<RegistryObject<Item>> pieces) {
        // Each piece goes into its armour item's own slot; a piece that is not an ArmorItem fails
        // the cast.
        for (RegistryObject<Item> piece : pieces) player.m_8061_(((ArmorItem) piece.get()).m_40402_(), new ItemStack(piece.get()));
    }

    /** An entity of the type put at (x, 0, z), as /summon does. */
    public static <T extends Entity> T spawn(GameHost.World w, EntityType<T> type, double x, double z) {
        T mob = type.m_20615_(w.level);
        // Yaw and pitch are both 0.
        mob.m_7678_(x, 0, z, 0, 0);
        w.level.m_7967_(mob);
        return mob;
    }

    /** A mob summoned at (x, 0, z) with NoAI, as /summon ... {NoAI:1b} does. */
    public static <T extends Mob> T still(GameHost.World w, EntityType<T> type, double x, double z) {
        T mob = type.m_20615_(w.level);
        mob.m_6034_(x, 0, z);
        // NoAI is set by saving the mob, flipping the flag and loading it back, the way /summon
        // applies its data tag.
        CompoundTag tag = mob.m_20240_(new CompoundTag());
        tag.m_128379_("NoAI", true);
        mob.m_20258_(tag);
        w.level.m_7967_(mob);
        return mob;
    }

    /** A second player standing at the spot, as a target. */
    public static ServerPlayer target(GameHost.World w, double x, double y, double z) {
        ServerPlayer t = new ServerPlayer(w.server, w.level, "Target");
        t.m_6034_(x, y, z);
        w.level.m_7967_(t);
        return t;
    }

    /** The player casts the spell and the game runs through its cast time. */
    public static void cast(GameHost.World w, AbstractSpell spell, int level) {
        // The test fails at once if the cast is refused.
        assertTrue(spell.attemptInitiateCast(w.level, level, w.player, CastSource.SPELLBOOK, true));
        // Ticks through the level's cast time so a charged cast has finished before the caller
        // checks.
        w.tick(spell.getCastTime(level));
    }

    /** The entities of the class in the level. */
    public static <T extends Entity> List<T> all(GameHost.World w, Class<T> type) {
        // No entity is excluded and every entity passes the filter.
        return w.level.m_6443_(type, null, e -> true);
    }

    /** How many messages of the class the client has sent. */
    public static long sent(GameHost.World w, Class<?> message) {
        // Entries are recorded as "C2S <SimpleName>"; only exact matches count.
        return w.delivered.stream().filter(("C2S " + message.getSimpleName())::equals).count();
    }
}
