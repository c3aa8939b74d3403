// Stand-in for Curios' curio inventory: slots from data/<ns>/curios JSON, equip/unequip hooks, attribute bonuses, ticking and client sync.
package top.theillusivec4.curios.common;

import com.google.common.collect.MapMaker;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.function.BiConsumer;
import java.util.function.Predicate;
import java.util.function.Supplier;
import net.minecraft.client.Minecraft;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.resources.ResourceProvider;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.registries.ForgeRegistries;
import top.theillusivec4.curios.Curios;
import top.theillusivec4.curios.api.SlotContext;
import top.theillusivec4.curios.api.SlotResult;
import top.theillusivec4.curios.api.type.capability.ICurioItem;
import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;
import top.theillusivec4.curios.api.type.inventory.ICurioStacksHandler;
import top.theillusivec4.curios.api.type.inventory.IDynamicStackHandler;

public class CurioInventory implements ICuriosItemHandler {
    private static final ICurioItem PLAIN = new ICurioItem() {};
    /**
     * Inventories live only in this weak map, made on first lookup and never saved; Curios
     * attaches them as a capability stored with the entity's data.
     */
    private static final Map<LivingEntity, CurioInventory> ALL = new MapMaker().weakKeys().makeMap(); // identity keys
    private static Map<String, Integer> slotSizes;
    private static Map<ResourceLocation, Set<String>> entitySlots;

    private final LivingEntity wearer;
    private final Map<String, ICurioStacksHandler> curios = new LinkedHashMap<>();

    private CurioInventory(LivingEntity wearer, Set<String> slots) {
        this.wearer = wearer;
        for (String id : slots) curios.put(id, new Slots(id, slotSizes.getOrDefault(id, 1)));
    }

    /** The entity's inventory, made on first use; null when no data gives its type any slot. */
    public static CurioInventory of(LivingEntity entity) {
        if (entity == null) return null;
        CurioInventory inventory = ALL.get(entity);
        if (inventory == null) {
            loadSlotData();
            Set<String> slots = entitySlots.getOrDefault(ForgeRegistries.ENTITY_TYPES.getKey(entity.m_6095_()), Set.of());
            if (slots.isEmpty()) return null;
            ALL.put(entity, inventory = new CurioInventory(entity, slots));
        }
        return inventory;
    }

    /** The inventory if one was made (for ticking and rendering). */
    public static CurioInventory existing(LivingEntity entity) { return ALL.get(entity); }

    public static ICurioItem curio(ItemStack stack) {
        return stack.m_41720_() instanceof ICurioItem curio ? curio : PLAIN;
    }

    public List<SlotResult> findCurios(Predicate<ItemStack> filter) {
        List<SlotResult> found = new ArrayList<>();
        for (ICurioStacksHandler h : curios.values())
            for (int i = 0; i < h.getSlots(); i++) {
                ItemStack stack = h.getStacks().getStackInSlot(i);
                if (!stack.m_41619_() && filter.test(stack)) found.add(new SlotResult(context(h.getIdentifier(), i), stack));
            }
        return found;
    }

    public Optional<SlotResult> findFirstCurio(Predicate<ItemStack> filter) { return findCurios(filter).stream().findFirst(); }

    public boolean equipFromScreen(String identifier, int index, ItemStack stack) {
        ICurioStacksHandler h = curios.get(identifier);
        if (h == null || index < 0 || index >= h.getSlots() || !h.getStacks().isItemValid(index, stack)) return false;
        ItemStack current = h.getStacks().getStackInSlot(index);
        if (!current.m_41619_() && !curio(current).canUnequip(context(identifier, index), current)) return false;
        h.getStacks().setStackInSlot(index, stack);
        return true;
    }

    /**
     * Every slot here reports not cosmetic and visible; Curios keeps cosmetic slots and a render
     * toggle for each slot.
     */
    private SlotContext context(String identifier, int index) { return new SlotContext(identifier, wearer, index, false, true); }

    /**
     * One tick of the wearer (server): a slot whose item changed since the last tick gets the old item's onUnequip and
     * its modifiers removed, the new item's onEquip and its modifiers added; any change is sent to the wearer's client;
     * then every worn curio gets curioTick.
     */
    public void tick() {
        for (ICurioStacksHandler h : curios.values()) {
            Slots s = (Slots) h;
            for (int i = 0; i < s.stacks.length; i++) {
                ItemStack now = s.stacks[i], before = s.previous[i];
                SlotContext ctx = context(s.id, i);
                if (!ItemStack.m_41728_(now, before)) {
                    // Hooks and modifiers change here only when the item itself differs, so a
                    // stack whose data alone changed is just synced; Curios also calls onUnequip
                    // and onEquip when a stack's data changes.
                    if (now.m_41720_() != before.m_41720_()) {
                        UUID uuid = UUID.nameUUIDFromBytes((s.id + i).getBytes(StandardCharsets.UTF_8));
                        if (!before.m_41619_()) { curio(before).onUnequip(ctx, now, before); modifiers(ctx, uuid, before, false); }
                        if (!now.m_41619_()) { curio(now).onEquip(ctx, before, now); modifiers(ctx, uuid, now, true); }
                    }
                    s.previous[i] = now.m_41777_();
                    if (wearer instanceof ServerPlayer player) Curios.send(player, new SyncPacket(s.id, i, now));
                }
                if (!now.m_41619_()) curio(now).curioTick(ctx, now);
            }
        }
    }

    private void modifiers(SlotContext ctx, UUID uuid, ItemStack stack, boolean add) {
        curio(stack).getAttributeModifiers(ctx, uuid, stack).forEach((attribute, modifier) -> {
            AttributeInstance instance = wearer.m_21051_(attribute);
            if (instance == null) return;
            instance.m_22120_(modifier.m_22209_());
            if (add) instance.m_22118_(modifier); // transient
        });
    }

    private final class Slots implements ICurioStacksHandler, IDynamicStackHandler {
        final String id;
        final ItemStack[] stacks, previous;

        Slots(String id, int size) {
            this.id = id;
            stacks = new ItemStack[size];
            previous = new ItemStack[size];
            Arrays.fill(stacks, ItemStack.f_41583_);
            Arrays.fill(previous, ItemStack.f_41583_);
        }

        public String getIdentifier() { return id; }
        public int getSlots() { return stacks.length; }
        public IDynamicStackHandler getStacks() { return this; }
        public ItemStack getStackInSlot(int index) { return stacks[index]; }
        public void setStackInSlot(int index, ItemStack stack) { stacks[index] = stack == null ? ItemStack.f_41583_ : stack; }

        public boolean isItemValid(int index, ItemStack stack) {
            // Only the slot's own curios tag lets an item in here; Curios also lets items tagged
            // curios:curio into any slot.
            return stack.m_41619_() || stack.m_204117_(TagKey.m_203882_(Registries.f_256913_, ResourceLocation.fromNamespaceAndPath("curios", id)))
                    && curio(stack).canEquip(context(id, index), stack);
        }
    }

    /** Server -> client copy of one slot's stack. */
    public record SyncPacket(String identifier, int index, ItemStack stack) {
        public static SyncPacket decode(FriendlyByteBuf buf) { return new SyncPacket(buf.m_130277_(), buf.readInt(), buf.m_130267_()); }

        public void encode(FriendlyByteBuf buf) {
            buf.m_130070_(identifier);
            buf.writeInt(index);
            buf.m_130055_(stack);
        }

        public void handle(Supplier<NetworkEvent.Context> ctx) {
            ctx.get().enqueueWork(() -> {
                CurioInventory inventory = of(Minecraft.m_91087_().f_91074_);
                if (inventory != null && inventory.curios.get(identifier) instanceof Slots s && index < s.stacks.length) {
                    s.stacks[index] = stack;
                    s.previous[index] = stack.m_41777_();
                }
            });
            ctx.get().setPacketHandled(true);
        }
    }

    /** Slot sizes from data/<ns>/curios/slots/<slot>.json ("size", default 1) and each entity type's slots from data/<ns>/curios/entities/*.json, for every loaded mod's namespace. */
    private static synchronized void loadSlotData() {
        // Slot data is read once from the loaded mods' own resources and then kept; Curios reloads
        // it on each data pack reload, so data packs count there.
        if (slotSizes != null) return;
        Map<String, Integer> sizes = new HashMap<>();
        Map<ResourceLocation, Set<String>> entities = new HashMap<>();
        for (String ns : net.minecraftforge.fml.ModList.get().mods.keySet()) {
            readJson("data/" + ns + "/curios/slots", (name, json) -> sizes.merge(name, json.has("size") ? json.get("size").getAsInt() : 1, Math::max));
            readJson("data/" + ns + "/curios/entities", (name, json) -> {
                for (JsonElement entity : json.getAsJsonArray("entities"))
                    for (JsonElement slot : json.getAsJsonArray("slots"))
                        entities.computeIfAbsent(ResourceLocation.m_135820_(entity.getAsString()), k -> new LinkedHashSet<>()).add(slot.getAsString());
            });
        }
        slotSizes = sizes;
        entitySlots = entities;
    }

    /** Each JSON object in the folder, by file name without ".json". */
    private static void readJson(String dir, BiConsumer<String, JsonObject> reader) {
        ResourceProvider.forEachJson(dir, false, (path, r) ->
                reader.accept(path.substring(dir.length() + 1, path.length() - 5), JsonParser.parseReader(r).getAsJsonObject()));
    }
}
