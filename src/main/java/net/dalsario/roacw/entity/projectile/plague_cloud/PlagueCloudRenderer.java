/*
 * Client renderer for the plague cloud entity. It adds nothing to the base EntityRenderer except a
 * texture lookup.
 */
package net.dalsario.roacw.entity.projectile.plague_cloud;

import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

public class PlagueCloudRenderer extends EntityRenderer<PlagueCloudEntity> {

    public PlagueCloudRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    public ResourceLocation m_5478_(PlagueCloudEntity entity) {
        // The texture lookup returns null, so no texture location is supplied for the cloud.
        return null;
    }
}
