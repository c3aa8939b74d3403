// Stand-in for Iron's Spells' SpellBook: a curio with spell slots whose attribute bonuses apply in the spellbook slot.
package io.redspace.ironsspellbooks.item;

import com.google.common.collect.LinkedHashMultimap;
import com.google.common.collect.Multimap;
import io.redspace.ironsspellbooks.api.spells.IPresetSpellContainer;
import io.redspace.ironsspellbooks.api.spells.ISpellContainer;
import io.redspace.ironsspellbooks.item.curios.CurioBaseItem;
import io.redspace.ironsspellbooks.item.weapons.AttributeContainer;
import java.util.UUID;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import top.theillusivec4.curios.api.SlotContext;

public class SpellBook extends CurioBaseItem implements IPresetSpellContainer {
    private final int spellSlots;
    private AttributeContainer[] attributes = new AttributeContainer[0];

    public SpellBook(int spellSlots, Item.Properties properties) {
        super(properties);
        this.spellSlots = spellSlots;
    }

    public SpellBook withSpellbookAttributes(AttributeContainer... attributes) {
        this.attributes = attributes;
        return this;
    }

    /** A new book gets an empty container of its slot count. */
    @Override
    public void initializeSpellContainer(ItemStack stack) {
        if (stack != null && !ISpellContainer.isSpellContainer(stack)) ISpellContainer.set(stack, ISpellContainer.create(spellSlots, true, true));
    }

    @Override
    public Multimap<Attribute, AttributeModifier> getAttributeModifiers(SlotContext slotContext, UUID uuid, ItemStack stack) {
        Multimap<Attribute, AttributeModifier> map = LinkedHashMultimap.create();
        if ("spellbook".equals(slotContext.identifier()))
            for (AttributeContainer c : attributes) map.put(c.attribute(), c.createModifier("Spellbook " + uuid));
        return map;
    }
}
