// Stand-in for Minecraft's SavedData: data saved with a level, written to NBT when dirty.
package net.minecraft.world.level.saveddata;

import net.minecraft.nbt.CompoundTag;

public abstract class SavedData {
    private boolean dirty;

    /** save */
    public abstract CompoundTag m_7176_(CompoundTag tag);
    /** setDirty */
    public void m_77762_() { dirty = true; }
    /** setDirty(value) */
    public void m_77760_(boolean d) { dirty = d; }
    /** isDirty */
    public boolean m_77764_() { return dirty; }
}
