package net.dalsario.roacw.items.curios.wings_of_rebirth;

import io.redspace.ironsspellbooks.registries.ParticleRegistry;

import java.util.function.Supplier;

import net.dalsario.roacw.registeries.ROACWSoundRegistry;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.SlotResult;

/**
 * Server-side revive: a charged pair of wings spends its charge to cancel a player's death.
 */
@Mod.EventBusSubscriber(modid = "roacw")
public final class WingsOfRebirthRevive {

    /** Protection and aura duration after a revive. */
    private static final int REVIVE_PROTECTION_TICKS = 60;
    /**
     * One aura tick is used up per player tick, so this gives 60 ticks of particles.
     */
    private static final int REVIVE_AURA_TICKS = 60;
    private static final double REVIVE_AURA_RADIUS = 0.9;
    private static final Supplier<? extends ParticleOptions> REVIVE_PARTICLE =
            () -> ParticleRegistry.DRAGON_FIRE_PARTICLE.get();

    /** Persists the server-side aura duration on the resurrected player. */
    private static final String REVIVE_AURA_TAG = "roacw_wing_revive_aura";

    private WingsOfRebirthRevive() {
    }

    /**
     * A death would be fatal while charged wings are curio-equipped. Consumes the
     * charge, cancels the death, heals to full with a short Resistance effect and
     * a burst of dragonfire particles.
     *
     * <p>Priority LOW so a death already prevented by another handler has canceled
     * the event and the charge is left untouched.
     */
    @SubscribeEvent(priority = EventPriority.LOW)
    public static void onDeath(LivingDeathEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        // Damage in this tag cannot be undone by the wings.
        if (event.getSource().m_269533_(DamageTypeTags.f_268738_)) {
            return;
        }

        ItemStack wings = findChargedWings(player);
        if (wings.m_41619_()) {
            return;
        }

        // Spend the charge and cancel the death.
        WingsOfRebirth.setCharged(wings, false);
        event.setCanceled(true);

        player.m_21153_(player.m_21233_());    // full restore
        player.m_20095_();          // extinguish
        // Resets fall distance so falling doesn't hit again right after the revive.
        player.f_19789_ = 0f;
        // Wipe harmful effects before applying fresh protection.
        // Beneficial effects are left intact.
        player.m_21220_().stream()
                .filter(effect -> effect.m_19544_().m_19483_() == MobEffectCategory.HARMFUL)
                .map(MobEffectInstance::m_19544_)
                .toList()
                .forEach(player::m_21195_);
        // Amplifier 4 is Resistance level V, lasting 60 ticks.
        player.m_7292_(new MobEffectInstance(MobEffects.f_19606_, REVIVE_PROTECTION_TICKS, 4));

        player.m_9236_().m_5594_(null, player.m_20183_(),
                ROACWSoundRegistry.PHEONIX_REBIRTH.get(), SoundSource.PLAYERS, 1f, 1f);
        spawnReviveBurst(player);
        // The tick handler below keeps the aura running.
        player.getPersistentData().m_128405_(REVIVE_AURA_TAG, REVIVE_AURA_TICKS);
    }

    /**
     * Keeps the rebirth visual going after a revive: a small column of
     * dragonfire particles around the resurrected player.
     */
    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Runs once per tick, in the END phase, on the server only.
        if (event.phase != TickEvent.Phase.END || !(event.player instanceof ServerPlayer player)) {
            return;
        }
        CompoundTag data = player.getPersistentData();
        int remaining = data.m_128451_(REVIVE_AURA_TAG);
        if (remaining <= 0) {
            return;
        }
        // Decrements before spawning, so a starting value of 60 gives exactly 60 aura ticks.
        data.m_128405_(REVIVE_AURA_TAG, remaining - 1);
        spawnReviveAura(player, remaining);
    }

    private static void spawnReviveBurst(ServerPlayer player) {
        ServerLevel level = player.m_284548_();
        // A ring of 40 particles, 9 degrees apart, pushed outward at about 0.9 blocks above the
        // feet.
        int count = 40;
        for (int i = 0; i < count; i++) {
            double angle = i * (Math.PI * 2 / count);
            level.m_8767_(REVIVE_PARTICLE.get(),
                    player.m_20185_(),
                    player.m_20186_() + REVIVE_AURA_RADIUS,
                    player.m_20189_(),
                    0,
                    Math.cos(angle), 0.2, Math.sin(angle), 0.3);
        }
    }

    /**
     * An upward trickle of dragonfire particles around the player for the
     * remainder of the aura — a visual cue that the rebirth is still running.
     */
    private static void spawnReviveAura(ServerPlayer player, int ticksLeft) {
        ServerLevel level = player.m_284548_();
        // A small spiral: three particles per tick orbiting the player at varying heights.
        for (int i = 0; i < 3; i++) {
            // Three particles 120 degrees apart, turning 0.5 radians per tick.
            double angle = ticksLeft * 0.5 + i * (Math.PI * 2 / 3);
            double x = player.m_20185_() + Math.cos(angle) * REVIVE_AURA_RADIUS;
            double z = player.m_20189_() + Math.sin(angle) * REVIVE_AURA_RADIUS;
            // Height cycles through 0.1 to 1.9 above the feet; each particle is offset 0.6 from
            // the last and the height rises 0.05 per tick.
            double y = player.m_20186_() + 0.1 + ((ticksLeft * 0.05) + i * 0.6) % 1.8;
            level.m_8767_(REVIVE_PARTICLE.get(), x, y, z, 0, 0.0, 1.0, 0.0, 0.04);
        }
    }

    /**
     * Gives EMPTY when there is no curios inventory or no charged wings, and the first match when
     * several are equipped.
     */
    private static ItemStack findChargedWings(ServerPlayer player) {
        return CuriosApi.getCuriosInventory(player).resolve()
                .flatMap(handler -> handler.findFirstCurio(WingsOfRebirth::isCharged))
                .map(SlotResult::stack)
                .orElse(ItemStack.f_41583_);
    }
}
