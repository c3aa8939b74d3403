// Stand-in for Forge's LazyOptional: a capability value resolved on first use, or empty.
package net.minecraftforge.common.util;

import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

public final class LazyOptional<T> {
    private static final LazyOptional<?> EMPTY = new LazyOptional<>(null);
    private final Supplier<T> supplier;
    private T resolved;

    private LazyOptional(Supplier<T> supplier) { this.supplier = supplier; }

    public static <T> LazyOptional<T> of(Supplier<T> supplier) { return supplier == null ? empty() : new LazyOptional<>(supplier); }
    @SuppressWarnings("unchecked") public static <T> LazyOptional<T> empty() { return (LazyOptional<T>) EMPTY; }

    /**
     * A supplier's null reads as empty, and the supplier is called again next time; Forge throws
     * instead.
     */
    private T get() { if (resolved == null && supplier != null) resolved = supplier.get(); return resolved; }
    public void ifPresent(Consumer<? super T> consumer) { T v = get(); if (v != null) consumer.accept(v); }
    public <U> LazyOptional<U> map(Function<? super T, ? extends U> f) { T v = get(); return v == null ? empty() : of(() -> f.apply(v)); }
    public T orElse(T other) { T v = get(); return v != null ? v : other; }
    public Optional<T> resolve() { return Optional.ofNullable(get()); }
}
