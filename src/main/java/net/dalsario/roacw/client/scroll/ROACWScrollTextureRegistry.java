/*
 * Maps spell tags to scroll model locations in the roacw namespace and finds the model a spell
 * should use. register fills the map, which the model events read to load the models. getModel
 * walks the tags in insertion order and returns the first tag's model that contains the spell.
 */
package net.dalsario.roacw.client.scroll;

import io.redspace.ironsspellbooks.api.registry.SpellRegistry;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;

import java.util.LinkedHashMap;
import java.util.Map;

import net.dalsario.roacw.registeries.ROACWTags;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraftforge.registries.IForgeRegistry;
import net.minecraftforge.registries.tags.ITag;
import net.minecraftforge.registries.tags.ITagManager;

public final class ROACWScrollTextureRegistry {
    /**
     * Keeps insertion order, so a spell in several tags gets the earliest registered one; a spell
     * tagged both plague and earthen resolves to item/scroll_plague.
     */
    private static final Map<TagKey<AbstractSpell>, ResourceLocation> TAG_MODELS = new LinkedHashMap<>();

    private ROACWScrollTextureRegistry() {}

    public static void register() {
        // Clearing first lets repeated calls rebuild the map instead of piling up entries.
        TAG_MODELS.clear();
        registerTag(ROACWTags.PLAGUE_SPELLS, "item/scroll_plague");
        registerTag(ROACWTags.DRAGONFIRE_SPELLS, "item/scroll_dragonfire");
        registerTag(ROACWTags.EARTHEN_SPELLS, "item/scroll_earthen");
    }

    private static void registerTag(TagKey<AbstractSpell> tag, String modelPath) {
        // A null tag or a null or blank path is skipped, so that tag simply gets no model.
        if (tag == null || modelPath == null || modelPath.isBlank()) {
            return;
        }

        ResourceLocation modelLocation = ResourceLocation.fromNamespaceAndPath("roacw", modelPath);
        TAG_MODELS.put(tag, modelLocation);
    }

    public static ResourceLocation getModel(AbstractSpell spell) {
        // An empty map, such as before register has run, means no spell gets a custom model.
        if (spell == null || TAG_MODELS.isEmpty()) {
            return null;
        }

        // The registry or its tags may not be available yet; any failure counts as no match.
        try {
            IForgeRegistry<AbstractSpell> registry = SpellRegistry.REGISTRY.get();
            if (registry == null) {
                return null;
            }

            ITagManager<AbstractSpell> tagManager = registry.tags();
            if (tagManager == null) {
                return null;
            }

            for (Map.Entry<TagKey<AbstractSpell>, ResourceLocation> entry : TAG_MODELS.entrySet()) {
                try {
                    ITag<AbstractSpell> tag = tagManager.getTag(entry.getKey());
                    if (tag != null && tag.contains(spell)) {
                        return entry.getValue();
                    }
                } catch (RuntimeException ignored) {
                    // Treat as "no match" and try the next tag.
                }
            }

            return null;
        } catch (RuntimeException ignored) {
            return null;
        }
    }

    public static Map<TagKey<AbstractSpell>, ResourceLocation> getRegisteredModels() {
        // Returns an unmodifiable snapshot; its iteration order is unspecified, so only getModel
        // relies on registration order.
        return Map.copyOf(TAG_MODELS);
    }
}
