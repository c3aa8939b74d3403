// Stand-in for Curios' render layer: draws each worn curio that has a registered renderer while its wearer is drawn.
package top.theillusivec4.curios.client;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.world.entity.LivingEntity;
import top.theillusivec4.curios.api.client.CuriosRendererRegistry;
import top.theillusivec4.curios.common.CurioInventory;

public class CuriosLayer<T extends LivingEntity, M extends EntityModel<T>> extends RenderLayer<T, M> {
    private final RenderLayerParent<T, M> parent;

    public CuriosLayer(RenderLayerParent<T, M> parent) {
        super(parent);
        this.parent = parent;
    }

    @Override
    public void m_6494_(PoseStack poseStack, MultiBufferSource buffer, int light, T entity, float limbSwing, float limbSwingAmount,
                        float partialTicks, float ageInTicks, float netHeadYaw, float headPitch) {
        CurioInventory inventory = CurioInventory.existing(entity);
        if (inventory == null) return;
        inventory.findCurios(stack -> true).forEach(result -> CuriosRendererRegistry.getRenderer(result.stack().m_41720_()).ifPresent(renderer -> {
            // This draws only the worn stacks, as this stub has no cosmetic stacks; Curios draws a
            // slot's cosmetic stack instead when one is set.
            if (!result.slotContext().visible()) return;
            poseStack.m_85836_();
            renderer.render(result.stack(), result.slotContext(), poseStack, parent, buffer, light, limbSwing, limbSwingAmount, partialTicks, ageInTicks, netHeadYaw, headPitch);
            poseStack.m_85849_();
        }));
    }
}
