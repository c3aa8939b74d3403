// Stand-in for Minecraft's PlayerRenderer: a player drawn as the humanoid mesh with its skin, worn armour as a layer.
package net.minecraft.client.renderer.entity.player;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.layers.HumanoidArmorLayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;

public class PlayerRenderer extends LivingEntityRenderer<Player, HumanoidModel<Player>> {
    private final ResourceLocation skin;

    public PlayerRenderer(EntityRendererProvider.Context context, boolean slim) {
        super(context, new HumanoidModel<>(HumanoidModel.plainRoot(0)), 0.5F);
        this.skin = new ResourceLocation("minecraft", slim ? "textures/entity/player/slim/alex.png" : "textures/entity/player/wide/steve.png");
        m_115326_(new HumanoidArmorLayer<>(this, new HumanoidModel<>(HumanoidModel.plainRoot(0.5F)), new HumanoidModel<>(HumanoidModel.plainRoot(1.0F))));
    }

    /**
     * Every player gets a default skin here. The real renderer uses the player's own skin and also
     * adds held-item, cape and other layers.
     */
    @Override public ResourceLocation m_5478_(Player player) { return skin; }
}
