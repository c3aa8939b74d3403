// Stand-in for Minecraft's Item (with Forge's extensions): an item type with its properties, name, tooltip and attribute modifiers.
package net.minecraft.world.item;

import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;
import java.util.List;
import java.util.UUID;
import java.util.function.Consumer;
import javax.annotation.Nullable;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

public class Item implements ItemLike {
    /** BASE_ATTACK_DAMAGE_UUID */
    protected static final UUID f_41374_ = UUID.fromString("CB3F55D3-645C-4F38-A497-9C13A33DB5CF");
    /** BASE_ATTACK_SPEED_UUID */
    protected static final UUID f_41375_ = UUID.fromString("FA233E1C-4180-4865-B01B-BCCE9785ACA3");
    private final int maxStackSize;
    /**
     * This is returned as set. Unlike Minecraft, enchanting never raises it, and isFoil stays
     * false even for enchanted stacks.
     */
    private final Rarity rarity;

    /**
     * Unlike Minecraft, maxDamage is not kept, so no item here has durability.
     */
    public Item(Properties p) {
        this.maxStackSize = p.maxStackSize;
        this.rarity = p.rarity;
    }

    /** asItem (ItemLike) */
    public Item m_5456_() { return this; }
    /** getMaxStackSize */
    public int m_41459_() { return maxStackSize; }

    /** getDescriptionId: item.<namespace>.<path> */
    public String m_5524_() {
        ResourceLocation id = BuiltInRegistries.f_257033_.m_7981_(this);
        return "item." + id.m_135827_() + "." + id.m_135815_().replace('/', '.');
    }
    /** getDescriptionId of a stack */
    public String m_5671_(ItemStack stack) { return m_5524_(); }
    /** getName */
    public Component m_7626_(ItemStack stack) { return Component.m_237115_(m_5671_(stack)); }
    /** getRarity */
    public Rarity m_41460_(ItemStack stack) { return rarity; }
    /** appendHoverText */
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {}
    /** useOn: the item used on a block. */
    public InteractionResult m_6225_(UseOnContext context) { return InteractionResult.PASS; }
    /** isFoil (enchantment glint) */
    public boolean m_5812_(ItemStack stack) { return false; }
    /** getDefaultInstance */
    public ItemStack m_7968_() { return new ItemStack(this); }

    /** getDefaultAttributeModifiers */
    public Multimap<Attribute, AttributeModifier> m_7167_(EquipmentSlot slot) { return ImmutableMultimap.of(); }
    /** Forge: modifiers the stack gives in that slot. */
    public Multimap<Attribute, AttributeModifier> getAttributeModifiers(EquipmentSlot slot, ItemStack stack) { return m_7167_(slot); }

    /** Forge: hands the item's client extensions (custom renderer, armour model) to the consumer. */
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {}

    public String toString() {
        ResourceLocation id = BuiltInRegistries.f_257033_.m_7981_(this);
        return id == null ? getClass().getSimpleName() : id.m_135815_();
    }

    public static class Properties {
        int maxStackSize = 64;
        int maxDamage;
        Rarity rarity = Rarity.COMMON;

        /** stacksTo */
        public Properties m_41487_(int n) {
            if (maxDamage > 0) throw new RuntimeException("Unable to have damage AND stack.");
            maxStackSize = n;
            return this;
        }
        /** defaultDurability: durability unless one was set */
        public Properties m_41499_(int d) { return maxDamage == 0 ? m_41503_(d) : this; }
        /** durability (stack size becomes 1) */
        public Properties m_41503_(int d) { maxDamage = d; maxStackSize = 1; return this; }
        /** rarity */
        public Properties m_41497_(Rarity r) { rarity = r; return this; }
        /** fireResistant: dropped items never burn here (no fire or lava in the level) */
        public Properties m_41486_() { return this; }
    }
}
