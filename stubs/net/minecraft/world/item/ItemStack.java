// Stand-in for Minecraft's ItemStack: an item with count and NBT tag (custom name), its name and tooltip lines.
package net.minecraft.world.item;

import com.google.common.collect.Multimap;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;
import javax.annotation.Nullable;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ItemLike;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;

public final class ItemStack {
    /** EMPTY */
    public static final ItemStack f_41583_ = new ItemStack((Item) null, 0, null);
    private static final List<Consumer<ItemStack>> CREATION_HOOKS = new CopyOnWriteArrayList<>();
    @Nullable private final Item item;
    private int count;
    @Nullable private CompoundTag tag;

    public ItemStack(ItemLike item) { this(item, 1); }
    public ItemStack(ItemLike item, int count) {
        this(item == null ? null : item.m_5456_(), count, null);
        if (!m_41619_()) CREATION_HOOKS.forEach(h -> h.accept(this));
    }
    private ItemStack(@Nullable Item item, int count, @Nullable CompoundTag tag) {
        this.item = item;
        this.count = count;
        this.tag = tag;
    }

    /** Runs for every new non-empty stack made from an item (libraries fill preset data this way, e.g. spell containers). */
    public static void onStackCreated(Consumer<ItemStack> hook) { CREATION_HOOKS.add(hook); }

    /** isEmpty */
    public boolean m_41619_() { return this == f_41583_ || item == null || item == Items.f_41852_ || count <= 0; }
    /** getItem (air when empty) */
    public Item m_41720_() { return m_41619_() ? Items.f_41852_ : item; }
    /** is(item) */
    public boolean m_150930_(Item i) { return m_41720_() == i; }
    /** is(tag) */
    public boolean m_204117_(TagKey<Item> tag) { return BuiltInRegistries.f_257033_.isIn(tag, m_41720_()); }
    public int m_41613_() { return m_41619_() ? 0 : count; }
    public void m_41764_(int n) { count = n; }
    /** grow */
    public void m_41769_(int n) { count += n; }
    /** shrink */
    public void m_41774_(int n) { count -= n; }
    /** getMaxStackSize */
    public int m_41741_() { return m_41720_().m_41459_(); }

    /** copy: count and a deep copy of the tag */
    public ItemStack m_41777_() {
        return m_41619_() ? f_41583_ : new ItemStack(item, count, tag == null ? null : tag.m_6426_());
    }
    /** hasTag */
    public boolean m_41782_() { return !m_41619_() && tag != null && !tag.m_128456_(); }
    /** getTag */
    @Nullable public CompoundTag m_41783_() { return tag; }
    /** getOrCreateTag */
    public CompoundTag m_41784_() { if (tag == null) tag = new CompoundTag(); return tag; }
    /** setTag */
    public void m_41751_(@Nullable CompoundTag t) { tag = t; }


    /** getRarity */
    public Rarity m_41791_() { return m_41720_().m_41460_(this); }
    /** hasCustomHoverName */
    public boolean m_41788_() { return tag != null && tag.m_128469_("display").m_128425_("Name", 8); }
    /** getHoverName: the custom name, else the item's name */
    public Component m_41786_() {
        // Minecraft parses Name as a JSON text component; this stub shows the raw string as
        // literal text.
        return m_41788_() ? Component.m_237113_(tag.m_128469_("display").m_128461_("Name")) : m_41720_().m_7626_(this);
    }

    /** getTooltipLines: coloured name, the item's hover text, then ItemTooltipEvent on the Forge bus */
    public List<Component> m_41651_(@Nullable Player player, TooltipFlag flag) {
        // Unlike Minecraft, no enchantment, attribute-modifier or advanced lines come between the
        // hover text and the event.
        List<Component> lines = new ArrayList<>();
        MutableComponent name = Component.m_237119_().m_7220_(m_41786_()).m_130938_(m_41791_().getStyleModifier());
        if (m_41788_()) name.m_130938_(s -> s.m_131155_(true));
        lines.add(name);
        m_41720_().m_7373_(this, player == null ? null : player.m_9236_(), lines, flag);
        MinecraftForge.EVENT_BUS.post(new ItemTooltipEvent(this, player, lines));
        return lines;
    }

    /** getAttributeModifiers (Forge: asks the item with this stack) */
    public Multimap<Attribute, AttributeModifier> m_41638_(EquipmentSlot slot) { return m_41720_().getAttributeModifiers(slot, this); }

    /** isSameItem */
    public static boolean m_41656_(ItemStack a, ItemStack b) { return a.m_41720_() == b.m_41720_(); }
    /** isSameItemSameTags */
    public static boolean m_150942_(ItemStack a, ItemStack b) {
        if (a.m_41619_() || b.m_41619_()) return a.m_41619_() && b.m_41619_();
        return m_41656_(a, b) && Objects.equals(a.tag, b.tag);
    }
    /** matches: same item, tag and count */
    public static boolean m_41728_(ItemStack a, ItemStack b) { return m_150942_(a, b) && a.m_41613_() == b.m_41613_(); }

    public String toString() { return m_41613_() + " " + m_41720_(); }
}
