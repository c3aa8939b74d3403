/*
 * Records which boss entity types have died, as one persistent set shared by the server. get loads
 * the data or creates it empty. markKilled adds an id and flags the data for saving. The hasKilled
 * overloads query the set. Saving writes the ids as a string list under KilledBosses, and load
 * rebuilds the set from that list.
 */
package net.dalsario.roacw.progression;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraftforge.registries.ForgeRegistries;

public class BossGateData extends SavedData {

    private static final String DATA_NAME = "roacw_boss_gates";
    private static final String KILLED_KEY = "KilledBosses";

    private final Set<ResourceLocation> killedBosses = new HashSet<>();

    /**
     * Always uses the data store of the level from m_129783_, so the same instance is returned no
     * matter which level calls. BossGateData::load handles existing saved data, and
     * BossGateData::new supplies an empty set otherwise.
     */
    public static BossGateData get(MinecraftServer server) {
        ServerLevel overworld = server.m_129783_();

        return overworld.m_8895_().m_164861_(
                BossGateData::load,
                BossGateData::new,
                DATA_NAME
        );
    }

    public static boolean hasKilled(ServerLevelAccessor level, EntityType<?> bossType) {
        ResourceLocation id = ForgeRegistries.ENTITY_TYPES.getKey(bossType);

        // An entity type with no registry key counts as never killed.
        if (id == null) {
            return false;
        }

        return hasKilled(level, id);
    }

    public static boolean hasKilled(ServerLevelAccessor level, ResourceLocation bossId) {
        MinecraftServer server = level.m_6018_().m_7654_();

        // With no server reachable, the answer is false rather than a lookup.
        if (server == null) {
            return false;
        }

        return get(server).killedBosses.contains(bossId);
    }

    public static void markKilled(MinecraftServer server, ResourceLocation bossId) {
        BossGateData data = get(server);

        // Set.add returns false for an id already present, so a repeat kill leaves the data
        // unflagged and causes no extra save.
        if (data.killedBosses.add(bossId)) {
            data.m_77762_();
        }
    }

    private static BossGateData load(CompoundTag tag) {
        BossGateData data = new BossGateData();

        ListTag list = tag.m_128437_(KILLED_KEY, Tag.TAG_STRING);

        for (int i = 0; i < list.size(); i++) {
            ResourceLocation id = ResourceLocation.m_135820_(list.m_128778_(i));

            // Strings that m_135820_ cannot parse into a ResourceLocation are dropped silently
            // instead of failing the whole load.
            if (id != null) {
                data.killedBosses.add(id);
            }
        }

        return data;
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        ListTag list = new ListTag();

        // HashSet iteration order is unspecified, so the list order varies between saves. load
        // does not depend on that order.
        for (ResourceLocation id : this.killedBosses) {
            list.add(StringTag.m_129297_(id.toString()));
        }

        tag.m_128365_(KILLED_KEY, list);
        return tag;
    }
}
