// Stand-in for Iron's Spells' spell container: the slots behind ISpellContainer and their NBT form.
package io.redspace.ironsspellbooks.api.spells;

import io.redspace.ironsspellbooks.api.registry.SpellRegistry;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;

public class SpellContainer implements ISpellContainerMutable {
    private final SpellData[] slots;
    private final boolean spellWheel, mustEquip;

    SpellContainer(int maxSpells, boolean spellWheel, boolean mustEquip) {
        this.slots = new SpellData[maxSpells];
        this.spellWheel = spellWheel;
        this.mustEquip = mustEquip;
    }

    public int getMaxSpellCount() { return slots.length; }
    public SpellData getSpellAtIndex(int index) { return index >= 0 && index < slots.length ? slots[index] : null; }

    public ISpellContainerMutable mutableCopy() {
        SpellContainer copy = new SpellContainer(slots.length, spellWheel, mustEquip);
        System.arraycopy(slots, 0, copy.slots, 0, slots.length);
        return copy;
    }

    public ISpellContainer toImmutable() { return mutableCopy(); }

    public boolean addSpell(AbstractSpell spell, int level, boolean locked) {
        int free = -1;
        for (int i = slots.length - 1; i >= 0; i--) {
            if (slots[i] == null) free = i;
            else if (slots[i].getSpell() == spell) return false;
        }
        if (free < 0 || spell == null) return false;
        slots[free] = new SpellData(spell, level, locked);
        return true;
    }

    CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        tag.m_128405_("maxSpells", slots.length);
        tag.m_128379_("spellWheel", spellWheel);
        tag.m_128379_("mustEquip", mustEquip);
        ListTag list = new ListTag();
        for (int i = 0; i < slots.length; i++) {
            if (slots[i] == null) continue;
            CompoundTag s = new CompoundTag();
            s.m_128359_("id", slots[i].getSpell().getSpellId());
            s.m_128405_("level", slots[i].getLevel());
            s.m_128379_("locked", slots[i].isLocked());
            s.m_128405_("index", i);
            list.add(s);
        }
        tag.m_128365_("data", list);
        return tag;
    }

    static SpellContainer load(CompoundTag tag) {
        SpellContainer c = new SpellContainer(tag.m_128451_("maxSpells"), tag.m_128471_("spellWheel"), tag.m_128471_("mustEquip"));
        ListTag list = tag.m_128437_("data", 10);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag s = list.m_128728_(i);
            int index = s.m_128451_("index");
            if (index >= 0 && index < c.slots.length)
                c.slots[index] = new SpellData(SpellRegistry.getSpell(s.m_128461_("id")), s.m_128451_("level"), s.m_128471_("locked"));
        }
        return c;
    }
}
