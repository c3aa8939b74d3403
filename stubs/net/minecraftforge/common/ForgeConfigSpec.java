// Stand-in for Forge's ForgeConfigSpec: a built list of named config values that hold values, with save().
package net.minecraftforge.common;

import java.util.*;
import java.util.function.Supplier;
import net.minecraftforge.fml.config.IConfigSpec;

public class ForgeConfigSpec implements IConfigSpec<ForgeConfigSpec> {
    private final List<ConfigValue<?>> values;
    /** The text the last save() wrote (TOML-like: comments, then "path = value"); null until saved. */
    public String savedText;

    private ForgeConfigSpec(List<ConfigValue<?>> values) { this.values = values; }

    /**
     * Only keeps the text in savedText, where Forge's save() writes the config to its file.
     */
    public void save() { savedText = describe(); }
    @Override public String describe() {
        StringBuilder sb = new StringBuilder();
        for (ConfigValue<?> v : values) {
            for (String c : v.comment) sb.append("# ").append(c).append('\n');
            Object o = v.get();
            sb.append(String.join(".", v.path)).append(" = ").append(o instanceof String || o instanceof Enum ? "\"" + o + "\"" : o).append('\n');
        }
        return sb.toString();
    }

    public static class Builder {
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private String[] comment = new String[0];

        public Builder comment(String... lines) { comment = lines; return this; }

        private <V extends ConfigValue<?>> V add(V v) { values.add(v); comment = new String[0]; return v; }
        private List<String> path(String name) { return Arrays.asList(name.split("\\.")); }
        public BooleanValue define(String path, boolean defaultValue) { return add(new BooleanValue(this, path(path), defaultValue)); }
        public IntValue defineInRange(String path, int def, int min, int max) { return add(new IntValue(this, path(path), def, min, max)); }
        public <E extends Enum<E>> EnumValue<E> defineEnum(String path, E defaultValue) { return add(new EnumValue<>(this, path(path), defaultValue)); }
        public ForgeConfigSpec build() { return new ForgeConfigSpec(List.copyOf(values)); }
    }

    public static class ConfigValue<T> implements Supplier<T> {
        final List<String> path;
        final String[] comment;
        private T value;

        ConfigValue(Builder b, List<String> path, T defaultValue) { this.path = List.copyOf(path); this.comment = b.comment; this.value = defaultValue; }
        /**
         * Returns the value even before any load, where Forge's get() throws.
         */
        @Override public T get() { return value; }
        public void set(T v) { value = Objects.requireNonNull(v); }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(Builder b, List<String> p, boolean d) { super(b, p, d); }
    }

    /** An int value; set() keeps it within the range, as the file's correction on load would. */
    public static class IntValue extends ConfigValue<Integer> {
        public final int min, max;
        IntValue(Builder b, List<String> p, int d, int min, int max) { super(b, p, d); this.min = min; this.max = max; }
        /**
         * Forge's own set() stores the value unclamped, leaving correction to the next load.
         */
        @Override public void set(Integer v) { super.set(Math.max(min, Math.min(max, v))); }
    }

    public static class EnumValue<E extends Enum<E>> extends ConfigValue<E> {
        EnumValue(Builder b, List<String> p, E d) { super(b, p, d); }
    }
}
