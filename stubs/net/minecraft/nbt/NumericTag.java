// Stand-in for Minecraft's NumericTag: a number NBT value (byte, short, int, long, float or double by its id).
package net.minecraft.nbt;

public class NumericTag implements Tag {
    private final byte id;
    private final Number value;

    public NumericTag(int id, Number value) { this.id = (byte) id; this.value = value; }

    public byte m_7060_() { return id; }
    public NumericTag m_6426_() { return this; }
    public Number value() { return value; }
    public boolean equals(Object o) { return o instanceof NumericTag n && n.id == id && n.value.equals(value); }
    public int hashCode() { return value.hashCode() * 31 + id; }
    public String toString() { return value + switch (id) { case TAG_BYTE -> "b"; case TAG_SHORT -> "s"; case TAG_LONG -> "L"; case TAG_FLOAT -> "f"; case TAG_DOUBLE -> "d"; default -> ""; }; }
}
