// Stand-in for Minecraft's LootTable: weighted pools read from loot table JSON, rolled, then passed through Forge's global loot modifiers.
package net.minecraft.world.level.storage.loot;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import it.unimi.dsi.fastutil.objects.ObjectArrayList;
import java.util.*;
import java.util.function.Consumer;
import javax.annotation.Nullable;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraftforge.common.ForgeHooks;

public class LootTable {
    private final ResourceLocation id;
    private final JsonElement pools; // the "pools" array, or null for an empty table

    public LootTable(ResourceLocation id, @Nullable JsonObject json) {
        this.id = id;
        this.pools = json == null ? null : json.get("pools");
    }

    /** Rolls the table and applies the global loot modifiers. */
    public ObjectArrayList<ItemStack> getRandomItems(LootParams params, RandomSource random) {
        LootContext ctx = new LootContext(params, random, id);
        ObjectArrayList<ItemStack> out = new ObjectArrayList<>();
        if (pools != null) for (JsonElement p : pools.getAsJsonArray()) rollPool(p.getAsJsonObject(), ctx, out);
        return ForgeHooks.modifyLoot(id, out, ctx);
    }
    public ObjectArrayList<ItemStack> getRandomItems(LootParams params) { return getRandomItems(params, RandomSource.m_216327_()); }
    public void getRandomItems(LootParams params, Consumer<ItemStack> output) { getRandomItems(params).forEach(output); }

    private static void rollPool(JsonObject pool, LootContext ctx, List<ItemStack> out) {
        if (!conditions(pool, ctx)) return;
        int rolls = number(pool.get("rolls"), ctx.m_230907_());
        List<JsonObject> entries = new ArrayList<>();
        int total = 0;
        for (JsonElement e : pool.getAsJsonArray("entries")) {
            JsonObject o = e.getAsJsonObject();
            if (!conditions(o, ctx)) continue;
            entries.add(o);
            total += weight(o);
        }
        for (int r = 0; r < rolls && total > 0; r++) {
            int pick = ctx.m_230907_().m_188503_(total);
            for (JsonObject o : entries) {
                pick -= weight(o);
                if (pick >= 0) continue;
                // Only item entries yield stacks here; a picked tag, group or nested-table entry
                // yields nothing for that roll, and set_count is the only function applied, unlike
                // Minecraft.
                if (o.get("type").getAsString().endsWith("item")) {
                    Item item = BuiltInRegistries.f_257033_.m_7745_(new ResourceLocation(o.get("name").getAsString()));
                    int count = 1;
                    if (o.has("functions")) for (JsonElement f : o.getAsJsonArray("functions"))
                        if (f.getAsJsonObject().get("function").getAsString().endsWith("set_count")) count = number(f.getAsJsonObject().get("count"), ctx.m_230907_());
                    if (count > 0) out.add(new ItemStack(item, count));
                }
                break;
            }
        }
    }
    private static int weight(JsonObject entry) { return entry.has("weight") ? entry.get("weight").getAsInt() : 1; }

    /** A constant, or a uniform {"min", "max"} range. */
    private static int number(JsonElement e, RandomSource random) {
        if (e == null) return 1;
        if (e.isJsonPrimitive()) return e.getAsInt();
        JsonObject o = e.getAsJsonObject();
        if (o.has("min")) {
            float min = o.get("min").getAsFloat(), max = o.get("max").getAsFloat();
            // A range is rounded from a float draw, so its end values are half as likely as inner
            // ones: min 1 and max 3 give 1 for a draw under 0.25, 2 up to 0.75 and 3 above, unlike
            // Minecraft's even integer pick.
            return Math.round(min + random.m_188501_() * (max - min));
        }
        return o.has("value") ? o.get("value").getAsInt() : 1;
    }

    /** random_chance and killed_by_player conditions; other kinds are not modelled and pass. */
    private static boolean conditions(JsonObject o, LootContext ctx) {
        if (!o.has("conditions")) return true;
        for (JsonElement c : o.getAsJsonArray("conditions")) {
            JsonObject cond = c.getAsJsonObject();
            String kind = cond.get("condition").getAsString();
            if (kind.endsWith("random_chance") && ctx.m_230907_().m_188501_() >= cond.get("chance").getAsFloat()) return false;
            if (kind.endsWith("killed_by_player") && !ctx.m_78936_(LootContextParams.f_81456_)) return false;
        }
        return true;
    }
}
