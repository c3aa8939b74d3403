package net.dalsario.roacw.client.affinityring;

import io.redspace.ironsspellbooks.api.registry.SpellRegistry;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;

import java.util.LinkedHashMap;
import java.util.Map;

import net.dalsario.roacw.registeries.ROACWTags;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraftforge.registries.IForgeRegistry;
import net.minecraftforge.registries.tags.ITagManager;

/**
 * Registry for ROACW Affinity Ring textures organized by Minecraft tags
 * This allows easy mapping of spell tags to their corresponding ring textures
 */
public final class ROACWAffinityRingTextureRegistry {

    /**
     * Insertion order is kept, so when a spell belongs to several tags, the tag registered first
     * decides its model.
     */
    private static final Map<TagKey<AbstractSpell>, ResourceLocation> TAG_MODELS = new LinkedHashMap<>();
    
    private ROACWAffinityRingTextureRegistry() {
        // No instances
    }
    
    /**
     * Register all custom affinity rings with their associated Minecraft tags
     * This should be called during ModelEvent.RegisterAdditional
     */
    public static void register() {
        // Clearing first means a second model-load pass rebuilds the table instead of stacking
        // entries.
        TAG_MODELS.clear();
            
        registerTag(ROACWTags.PLAGUE_SPELLS, "item/affinity_ring_plague");
        registerTag(ROACWTags.DRAGONFIRE_SPELLS, "item/affinity_ring_dragonfire");
        registerTag(ROACWTags.EARTHEN_SPELLS, "item/affinity_ring_earthen");
    }
    
    /**
     * Register a texture for a spell tag
     */
    private static void registerTag(TagKey<AbstractSpell> tag, String modelPath) {
        // All custom ring models live in the "roacw" namespace; modelPath is the path inside it.
        ResourceLocation modelLocation = ResourceLocation.fromNamespaceAndPath("roacw", modelPath);
        TAG_MODELS.put(tag, modelLocation);
    }
    
    /**
     * Get the appropriate model for a spell based on its tags
     * @param spell The spell to get the model for
     * @return The model ResourceLocation, or null if no custom model found
     */
    public static ResourceLocation getModel(AbstractSpell spell) {
        // Returns null when the spell registry or its tag manager is not available yet, so callers
        // fall back instead of failing.
        if (spell == null) return null;
        
        IForgeRegistry<AbstractSpell> registry = SpellRegistry.REGISTRY.get();
        if (registry == null) return null;
        
        ITagManager<AbstractSpell> tagManager = registry.tags();
        if (tagManager == null) return null;

        for (Map.Entry<TagKey<AbstractSpell>, ResourceLocation> entry : TAG_MODELS.entrySet()) {
            if (tagManager.getTag(entry.getKey()).contains(spell)) {
                return entry.getValue();
            }
        }
        
        return null;
    }
    
    /**
     * Get all registered models
     */
    public static Map<TagKey<AbstractSpell>, ResourceLocation> getRegisteredModels() {
        // Returns an immutable snapshot, so callers cannot change the live table and later
        // register() calls do not show through.
        return Map.copyOf(TAG_MODELS);
    }
}
