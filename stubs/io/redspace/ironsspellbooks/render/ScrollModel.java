// Stand-in for Iron's Spells' ScrollModel: picks a scroll's item model from the school of its first spell.
package io.redspace.ironsspellbooks.render;

import io.redspace.ironsspellbooks.api.spells.ISpellContainer;
import io.redspace.ironsspellbooks.api.spells.SpellData;
import java.util.Optional;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public class ScrollModel {
    public Optional<ResourceLocation> getModelFromTag(ItemStack stack, CompoundTag tag) {
        ISpellContainer container = ISpellContainer.get(stack);
        SpellData data = container == null ? null : container.getSpellAtIndex(0);
        if (data == null || data.getSpell().getSchoolType() == null) return Optional.empty();
        return Optional.of(ResourceLocation.fromNamespaceAndPath("irons_spellbooks", "item/scroll_" + data.getSpell().getSchoolType().getId().m_135815_()));
    }
}
