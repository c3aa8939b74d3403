// Stand-in for Minecraft's Registry (and Forge's registry behind IForgeRegistry): id <-> object store with tags from data/ JSON.
package net.minecraft.core;

import com.google.gson.*;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.stream.Stream;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraftforge.registries.IForgeRegistry;
import net.minecraftforge.registries.tags.ITag;
import net.minecraftforge.registries.tags.ITagManager;

public class Registry<T> implements IForgeRegistry<T> {
    /** Every registry made, by its key's id, in creation order. */
    public static final Map<ResourceLocation, Registry<?>> ALL = new LinkedHashMap<>();
    private final ResourceKey<? extends Registry<T>> key;
    private final ResourceLocation defaultKey;
    private final Map<ResourceLocation, T> byId = new LinkedHashMap<>();
    private final Map<T, ResourceLocation> byValue = new IdentityHashMap<>();
    private final Map<ResourceLocation, Set<ResourceLocation>> tagCache = new HashMap<>();

    public Registry(ResourceKey<? extends Registry<T>> key, ResourceLocation defaultKey) {
        this.key = key; this.defaultKey = defaultKey;
        ALL.put(key.m_135782_(), this);
    }

    @SuppressWarnings("unchecked")
    public static <T> Registry<T> byKey(ResourceKey<? extends Registry<T>> key) { return (Registry<T>) ALL.get(key.m_135782_()); }

    public static <V, T extends V> T m_122961_(Registry<V> registry, String name, T value) {
        registry.put(name.contains(":") ? ResourceLocation.m_135820_(name) : ResourceLocation.fromNamespaceAndPath("minecraft", name), value);
        return value;
    }

    public void put(ResourceLocation id, T value) {
        Objects.requireNonNull(value, "null registry entry " + id);
        if (byId.containsKey(id)) throw new IllegalStateException("Duplicate registration " + id + " in " + key.m_135782_());
        if (byValue.containsKey(value)) throw new IllegalStateException("Object registered twice: " + id + " and " + byValue.get(value));
        byId.put(id, value); byValue.put(value, id);
    }

    // vanilla view (a defaulted registry answers unknown ids / objects with its default entry)
    public T m_7745_(ResourceLocation id) { T v = id == null ? null : byId.get(id); return v != null || defaultKey == null ? v : byId.get(defaultKey); }
    public ResourceLocation m_7981_(T value) { ResourceLocation id = byValue.get(value); return id != null || defaultKey == null ? id : defaultKey; }

    // Forge view
    @Override public ResourceLocation getKey(T value) { return m_7981_(value); }
    @Override public T getValue(ResourceLocation id) { return m_7745_(id); }
    public boolean containsValue(T value) { return byValue.containsKey(value); }
    @Override public Set<ResourceLocation> getKeys() { return Collections.unmodifiableSet(byId.keySet()); }
    @Override public ResourceKey<Registry<T>> getRegistryKey() { return ResourceKey.m_135788_(key.m_135782_()); }
    public ResourceLocation getRegistryName() { return key.m_135782_(); }

    // tags: data/<ns>/tags/<folder>/<path>.json read from the class path, resolved to entry ids
    @Override public ITagManager<T> tags() {
        return tag -> new ITag<T>() {
            @Override public boolean contains(T value) { ResourceLocation id = byValue.get(value); return id != null && tagIds(tag.f_203868_()).contains(id); }
            @Override public Stream<T> stream() { return tagIds(tag.f_203868_()).stream().map(byId::get).filter(Objects::nonNull); }
        };
    }
    public boolean isIn(TagKey<T> tag, T value) { return tags().getTag(tag).contains(value); }

    private List<String> tagFolders() {
        ResourceLocation r = key.m_135782_();
        String p = r.m_135815_();
        if (r.m_135827_().equals("minecraft")) {
            return switch (p) { case "block", "item", "entity_type", "fluid", "game_event" -> List.of(p + "s"); default -> List.of(p); };
        }
        return List.of(r.m_135827_() + "/" + p, p);
    }
    private List<URL> tagFiles(ResourceLocation tag) {
        List<URL> urls = new ArrayList<>();
        ClassLoader cl = Registry.class.getClassLoader();
        for (String folder : tagFolders()) {
            try { urls.addAll(Collections.list(cl.getResources("data/" + tag.m_135827_() + "/tags/" + folder + "/" + tag.m_135815_() + ".json"))); }
            catch (java.io.IOException e) { throw new RuntimeException(e); }
        }
        return urls;
    }
    /**
     * Tags are read from the class path the first time they are queried and then cached for good.
     * They are not loaded on a data-pack reload as in the game, so tag files changed later are
     * never seen. A tag that refers back to itself gets the empty placeholder, where the real
     * loader rejects the cycle.
     */
    private synchronized Set<ResourceLocation> tagIds(ResourceLocation tag) {
        Set<ResourceLocation> cached = tagCache.get(tag);
        if (cached != null) return cached;
        tagCache.put(tag, Set.of()); // guards against cycles
        Set<ResourceLocation> ids = new LinkedHashSet<>();
        for (URL url : tagFiles(tag)) {
            JsonObject json;
            try (var r = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) { json = JsonParser.parseReader(r).getAsJsonObject(); }
            catch (java.io.IOException e) { throw new RuntimeException("Reading " + url, e); }
            if (json.has("replace") && json.get("replace").getAsBoolean()) ids.clear();
            // Entries are taken as written and "required" is ignored. An unknown id or a missing
            // nested tag adds nothing or is silently dropped by stream. The real loader fails the
            // whole tag for a required entry it cannot resolve.
            for (JsonElement e : json.getAsJsonArray("values")) {
                String s = e.isJsonObject() ? e.getAsJsonObject().get("id").getAsString() : e.getAsString();
                if (s.startsWith("#")) ids.addAll(tagIds(ResourceLocation.m_135820_(s.substring(1))));
                else ids.add(ResourceLocation.m_135820_(s));
            }
        }
        Set<ResourceLocation> result = Collections.unmodifiableSet(ids);
        tagCache.put(tag, result);
        return result;
    }
}
