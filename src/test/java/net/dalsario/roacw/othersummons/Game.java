package net.dalsario.roacw.othersummons;

import net.dalsario.roacw.Steps;
import net.dalsario.roacw.entity.mob.earthen_paladin.EarthenPaladinEntity;
import net.dalsario.roacw.registeries.ROACWEntityRegistry;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.fml.loading.GameHost;

/** Shared steps: a fresh game whose player can't be hurt, a foe, a chunk reload, a walk. */
final class Game {
    private Game() {}

    static GameHost.World world() {
        GameHost.World w = Steps.world();
        w.player.m_150110_().f_35934_ = true; // creative: the foe's blows don't kill the owner
        return w;
    }

    /** An Earthen Paladin (a hostile mob) standing dz blocks in front of the player. */
    static EarthenPaladinEntity foe(GameHost.World w, double dz) {
        return Steps.spawn(w, ROACWEntityRegistry.EARTHEN_PALADIN.get(), w.player.m_20185_(), w.player.m_20189_() + dz);
    }

    /** The entity saved, unloaded and loaded into a fresh one of its type, as a chunk reload does. */
    @SuppressWarnings("unchecked")
    static <T extends Entity> T reload(GameHost.World w, T entity) {
        // The state is saved before removal, so the tag holds the entity as it was live.
        CompoundTag saved = entity.m_20240_(new CompoundTag());
        // UNLOADED_TO_CHUNK is the removal a chunk unload makes, not a death.
        entity.m_142687_(Entity.RemovalReason.UNLOADED_TO_CHUNK);
        // The cast holds because the new entity comes from this entity's own type.
        T loaded = (T) entity.m_6095_().m_20615_(w.level);
        // The saved tag is loaded before the entity joins the level, so it joins with its old
        // state.
        loaded.m_20258_(saved);
        w.level.m_7967_(loaded);
        return loaded;
    }

    /** The player walks to (x, z) (the client moves, the server follows) and the game runs on. */
    static void walk(GameHost.World w, double x, double z, int ticks) {
        // Only the client player is moved, and y is always 0. The server player follows over the
        // ticks.
        w.localPlayer.m_6034_(x, 0, z);
        w.tick(ticks);
    }
}
