// Stand-in for Forge's ITag: the entries of one tag, read from the data/ tag JSON.
package net.minecraftforge.registries.tags;

import java.util.stream.Stream;

public interface ITag<V> {
    boolean contains(V value);
    Stream<V> stream();
}
