// Stand-in for Iron's Spells' StaffItem: a held staff whose tier gives main-hand attack damage, speed and bonuses.
package io.redspace.ironsspellbooks.item.weapons;

import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;
import java.util.UUID;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.Item;

public class StaffItem extends Item {
    private static final UUID DAMAGE_ID = UUID.fromString("6f3c1a80-2b9e-4c1e-9d2f-5a1b7c3e9d01");
    private static final UUID SPEED_ID = UUID.fromString("6f3c1a80-2b9e-4c1e-9d2f-5a1b7c3e9d02");
    private final Multimap<Attribute, AttributeModifier> modifiers;

    public StaffItem(Item.Properties properties, StaffTier tier) {
        super(properties);
        ImmutableMultimap.Builder<Attribute, AttributeModifier> b = ImmutableMultimap.builder();
        b.put(Attributes.f_22281_, new AttributeModifier(DAMAGE_ID, "Weapon modifier", tier.getAttackDamageBonus(), AttributeModifier.Operation.ADDITION));
        b.put(Attributes.f_22283_, new AttributeModifier(SPEED_ID, "Weapon modifier", tier.getSpeed(), AttributeModifier.Operation.ADDITION));
        for (AttributeContainer c : tier.getAdditionalAttributes()) b.put(c.attribute(), c.createModifier("Weapon modifier"));
        this.modifiers = b.build();
    }

    @Override
    public Multimap<Attribute, AttributeModifier> m_7167_(EquipmentSlot slot) {
        return slot == EquipmentSlot.MAINHAND ? modifiers : super.m_7167_(slot);
    }
}
