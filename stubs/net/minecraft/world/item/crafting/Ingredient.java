// Stand-in for Minecraft's Ingredient: a test for the item stacks a recipe slot accepts (items or item tags).
package net.minecraft.world.item.crafting;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import java.util.*;
import java.util.function.Predicate;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.core.registries.Registries;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/**
 * Unlike Minecraft's Ingredient, a tag entry is resolved once, when the JSON is read, so later tag
 * contents are never seen, and an ingredient with no items matches no stack, whereas vanilla's
 * empty ingredient matches an empty stack.
 */
public class Ingredient implements Predicate<ItemStack> {
    private final List<Item> items;

    private Ingredient(List<Item> items) { this.items = items; }

    /** of(items) */
    public static Ingredient m_43929_(Item... items) { return new Ingredient(List.of(items)); }

    /** fromJson: {"item": id}, {"tag": id} or an array of those */
    public static Ingredient m_43917_(JsonElement json) {
        List<Item> items = new ArrayList<>();
        if (json.isJsonArray()) {
            for (JsonElement e : json.getAsJsonArray()) addValue(e, items);
            if (items.isEmpty()) throw new JsonSyntaxException("Item array cannot be empty, at least one item must be defined");
        } else addValue(json, items);
        return new Ingredient(List.copyOf(items));
    }
    private static void addValue(JsonElement e, List<Item> out) {
        if (!e.isJsonObject()) throw new JsonSyntaxException("Expected item to be object or array of objects");
        JsonObject o = e.getAsJsonObject();
        if (o.has("item")) {
            ResourceLocation id = new ResourceLocation(o.get("item").getAsString());
            Item item = BuiltInRegistries.f_257033_.m_7745_(id);
            if (item == null || item == Items.f_41852_) throw new JsonSyntaxException("Unknown item '" + id + "'");
            out.add(item);
        } else if (o.has("tag")) {
            TagKey<Item> tag = TagKey.m_203882_(Registries.f_256913_, new ResourceLocation(o.get("tag").getAsString()));
            BuiltInRegistries.f_257033_.tags().getTag(tag).stream().forEach(out::add);
        } else throw new JsonSyntaxException("An ingredient entry needs either a tag or an item");
    }

    /** getItems */
    public ItemStack[] m_43908_() { return items.stream().map(ItemStack::new).toArray(ItemStack[]::new); }
    public boolean test(ItemStack stack) { return stack != null && !stack.m_41619_() && items.contains(stack.m_41720_()); }

    /** toNetwork */
    public void m_43923_(FriendlyByteBuf buf) {
        buf.m_130130_(items.size());
        for (Item i : items) buf.m_130055_(new ItemStack(i));
    }
    /** fromNetwork */
    public static Ingredient m_43940_(FriendlyByteBuf buf) {
        int n = buf.m_130242_();
        List<Item> items = new ArrayList<>();
        for (int i = 0; i < n; i++) items.add(buf.m_130267_().m_41720_());
        return new Ingredient(List.copyOf(items));
    }
}
