/*
 * Applies ELEMENTAL_MIX to a living target hit by a projectile whose shooter is a player wearing
 * the quiver. The handler runs for every projectile impact on the Forge bus. It returns early when
 * the level's f_46443_ flag is set, and for spell projectiles, shooters that are not players,
 * block hits and self hits.
 */
package net.dalsario.roacw.items.curios.elemental_quiver;

import io.redspace.ironsspellbooks.entity.spells.AbstractMagicProjectile;

import net.dalsario.roacw.registeries.ROACWEffectRegistry;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraftforge.event.entity.ProjectileImpactEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "roacw", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class ElementalQuiverEventHandler {

    /**
     * 100 ticks is five seconds at the usual 20 ticks per second, and amplifier 0 is the first
     * effect level.
     */
    private static final int ELEMENTAL_MIX_DURATION = 100;
    private static final int ELEMENTAL_MIX_AMPLIFIER = 0;

    @SubscribeEvent
    public static void onProjectileImpact(ProjectileImpactEvent event) {
        Projectile projectile = event.getProjectile();
        // AbstractMagicProjectile is excluded, so spells never apply the effect.
        if (projectile.m_9236_().f_46443_ || projectile instanceof AbstractMagicProjectile) {
            return;
        }
        // A null owner fails the instanceof test below and is ignored.
        Entity shooter = projectile.m_19749_();
        if (shooter instanceof Player player) {
            if (!ElementalQuiver.isEquipped(player)) {
                return;
            }

            // Only entity hits count; block hits fall through with no effect.
            if (event.getRayTraceResult() instanceof EntityHitResult entityHitResult) {
                Entity hitEntity = entityHitResult.m_82443_();

                if (hitEntity instanceof LivingEntity livingEntity) {
                    // A player hitting themselves is not affected.
                    if (hitEntity == player) {
                        return;
                    }

                    // The effect is not ambient, and it shows particles and its icon.
                    livingEntity.m_7292_(new MobEffectInstance(ROACWEffectRegistry.ELEMENTAL_MIX.get(),
                            ELEMENTAL_MIX_DURATION,
                            ELEMENTAL_MIX_AMPLIFIER,
                            false,
                            true,
                            true));
                }
            }
        }
    }
}
