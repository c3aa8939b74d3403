/*
 * Renders affinity ring items by choosing one baked model per stack and drawing it through the
 * shared item renderer. getModel reads the first spell in the stack's affinity data and tries
 * three models in turn: a model mapped from that spell's tags by ROACWAffinityRingTextureRegistry,
 * the ring model for the spell's school, and a fixed default ring. GUI drawing uses a fixed light
 * value and extra lighting calls, while other display contexts pass the caller's light and overlay
 * through unchanged.
 */
package net.dalsario.roacw.client.affinityring;

import com.mojang.blaze3d.platform.Lighting;
import com.mojang.blaze3d.vertex.PoseStack;

import io.redspace.ironsspellbooks.api.item.curios.AffinityData;
import io.redspace.ironsspellbooks.api.registry.SpellRegistry;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.api.spells.SchoolType;
import io.redspace.ironsspellbooks.render.AffinityRingRenderer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

/**
 * Custom renderer for ROACW Affinity Rings with custom models per spell tag,
 * falling back to the spell school's ring model
 */
public class ROACWAffinityRingRenderer extends BlockEntityWithoutLevelRenderer {
    
    /**
     * Fallback used when the stack has no usable affinity data or the spell id is not registered,
     * and when neither a tag model nor a school model is found.
     */
    private static final ResourceLocation DEFAULT_MODEL = ResourceLocation.fromNamespaceAndPath(
        "irons_spellbooks", "item/affinity_ring_evocation");
    
    /**
     * Used both to look up baked models and to draw the chosen one.
     */
    private final ItemRenderer renderer;
    
    public ROACWAffinityRingRenderer(ItemRenderer renderer, EntityModelSet entityModelSet) {
        super(Minecraft.m_91087_().m_167982_(), entityModelSet);
        this.renderer = renderer;
    }
    
    @Override
    public void m_108829_(ItemStack stack, ItemDisplayContext displayContext, PoseStack poseStack, 
                          MultiBufferSource bufferSource, int packedLight, int packedOverlay) {
        // Paired with the call in the finally block, so the pose stack stays balanced even if
        // drawing throws.
        poseStack.m_85836_();
        try {
            poseStack.m_252880_(0.5f, 0.5f, 0.5f);
            BakedModel model = getModel(stack);
            // In GUI the light argument is a fixed constant instead of packedLight, and the
            // Lighting and buffer calls around this draw run only in this branch.
            if (displayContext == ItemDisplayContext.GUI) {
                Lighting.m_84930_();
                this.renderer.m_115143_(stack, displayContext, false, poseStack, bufferSource, 15728880, OverlayTexture.f_118083_, model);
                Minecraft.m_91087_().m_91269_().m_110104_().m_109911_();
                Lighting.m_84931_();
            } else {
                // Only the two left-hand contexts set this flag; every other non-GUI context
                // passes false.
                boolean leftHand = displayContext == ItemDisplayContext.FIRST_PERSON_LEFT_HAND 
                    || displayContext == ItemDisplayContext.THIRD_PERSON_LEFT_HAND;
                this.renderer.m_115143_(stack, displayContext, leftHand, poseStack, bufferSource, packedLight, packedOverlay, model);
            }
        } finally {
            poseStack.m_85849_();
        }
    }
    
    private BakedModel getModel(ItemStack stack) {
        BakedModel defaultModel = this.renderer.m_115103_()
            .m_109393_()
            .getModel(DEFAULT_MODEL);
        
        if (!AffinityData.hasAffinityData(stack)) {
            return defaultModel;
        }

        AffinityData affinityData = AffinityData.getAffinityData(stack);
        if (affinityData == null || affinityData.affinityData() == null || affinityData.affinityData().isEmpty()) {
            return defaultModel;
        }
        
        // Only the first key the affinity map yields is used, so a ring holding several spells
        // takes its model from that one spell alone.
        ResourceLocation spellId = affinityData.affinityData().keySet().stream().findFirst().orElse(null);
        if (spellId == null) {
            return defaultModel;
        }
        
        AbstractSpell spell = SpellRegistry.getSpell(spellId);
        if (spell == null) {
            return defaultModel;
        }
        
        ResourceLocation customModel = ROACWAffinityRingTextureRegistry.getModel(spell);
        if (customModel != null) {
            BakedModel bakedCustomModel = this.renderer.m_115103_()
                .m_109393_()
                .getModel(customModel);
            BakedModel missingModel = this.renderer.m_115103_()
                .m_109393_()
                .m_119409_();
            
            // A custom location that resolves to the same object that m_119409_ returns is treated
            // as not found, and the school model is tried next. For example, a spell in the plague
            // tag whose roacw:item/affinity_ring_plague model did not load falls through to its
            // school's ring.
            if (bakedCustomModel != missingModel) {
                return bakedCustomModel;
            }
        }
        
        SchoolType school = spell.getSchoolType();
        if (school != null) {
            ResourceLocation schoolModel = AffinityRingRenderer.getAffinityRingModelLocation(school);
            if (schoolModel != null) {
                return this.renderer.m_115103_()
                    .m_109393_()
                    .getModel(schoolModel);
            }
        }
        
        return defaultModel;
    }
}
