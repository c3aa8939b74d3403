/*
 * Checks that the smithing recipe charges Wings of Rebirth and that charged wings save their
 * wearer from death once. wearCharged looks up a smithing recipe for a table holding an empty
 * template, plain wings and a feather. It checks that the result is charged while the input is
 * not, then equips that result in the back slot. Each test then deals 100-point hits to the player
 * and reads health, effects, sounds and particles. The stack returned is the one worn, so reading
 * its charge afterwards shows whether a revive spent it.
 */
package net.dalsario.roacw.curios;

import static net.dalsario.roacw.Steps.*;
import static net.dalsario.roacw.curios.Wear.*;
import static org.junit.jupiter.api.Assertions.*;

import io.redspace.ironsspellbooks.registries.ParticleRegistry;
import net.dalsario.roacw.items.curios.wings_of_rebirth.WingsOfRebirth;
import net.dalsario.roacw.recipes.WingsReviveSmithingRecipe;
import net.dalsario.roacw.registeries.ROACWEffectRegistry;
import net.dalsario.roacw.registeries.ROACWItemRegistry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraftforge.fml.loading.GameHost;
import org.junit.jupiter.api.Test;
import top.theillusivec4.curios.api.CuriosApi;

/** Job I6: the smithing recipe charges the wings; charged wings cancel a death once. */
class WingsOfRebirthReviveTest {
    /**
     * The container's slots are template, base and addition at 0, 1 and 2; the feather is always
     * the addition, so only template and base change between cases.
     */
    private static SimpleContainer table(ItemStack template, ItemStack base) {
        return new SimpleContainer(template, base, new ItemStack(ROACWItemRegistry.YHARON_FEATHER.get()));
    }

    /** Smiths wings with a feather and wears the result. */
    private static ItemStack wearCharged(GameHost.World w) {
        SimpleContainer table = table(ItemStack.f_41583_, new ItemStack(ROACWItemRegistry.WINGS_OF_REBIRTH.get()));
        // orElseThrow fails the test if no smithing recipe matches an empty template with plain
        // wings.
        var recipe = w.server.m_129894_().m_44015_(RecipeType.f_44113_, table, w.level).orElseThrow();
        assertInstanceOf(WingsReviveSmithingRecipe.class, recipe);
        // Slot 1 is checked right after this, to make sure assembling did not mark the input stack
        // as charged.
        ItemStack wings = recipe.m_5874_(table, RegistryAccess.EMPTY);
        assertTrue(WingsOfRebirth.isCharged(wings));
        assertFalse(WingsOfRebirth.isCharged(table.m_8020_(1)));
        assertTrue(CuriosApi.getCuriosInventory(w.player).resolve().orElseThrow().equipFromScreen("back", 0, wings));
        w.tick();
        return wings;
    }

    @Test
    void chargedWingsCancelADeathOnce() {
        GameHost.World w = world();
        ItemStack wings = wearCharged(w);
        w.player.m_7292_(new MobEffectInstance(ROACWEffectRegistry.ELEMENTAL_MIX.get(), 200));
        // Records how many sounds were already played, so the rebirth sound is read at exactly the
        // next index.
        int sounds = w.minecraft.m_91106_().played.size();

        // 100 points is far more than the player's health, so surviving at full health can only
        // come from the revive.
        w.player.m_6469_(w.level.m_269111_().m_269425_(), 100);
        assertFalse(w.player.m_21224_());
        assertEquals(w.player.m_21233_(), w.player.m_21223_());
        assertFalse(WingsOfRebirth.isCharged(wings));
        MobEffectInstance resistance = w.player.m_21124_(MobEffects.f_19606_);
        // Amplifier 4 is the fifth level of Resistance, and it lasts 60 ticks.
        assertEquals(4, resistance.m_19564_());
        assertEquals(60, resistance.m_19557_());
        assertNull(w.player.m_21124_(ROACWEffectRegistry.ELEMENTAL_MIX.get()), "harmful effects cleared");
        assertEquals("roacw:pheonix_rebirth", w.minecraft.m_91106_().played.get(sounds).sound().toString());
        // Five ticks later the dragon fire particles come to a 40-particle burst ring plus 3 aura
        // particles per tick: 40 + 5 * 3 = 55.
        w.tick(5);
        long fire = w.minecraft.f_91061_.particles().stream().filter(p -> p.options == ParticleRegistry.DRAGON_FIRE_PARTICLE.get()).count();
        assertEquals(40 + 5 * 3, fire, "burst ring and aura");

        // Waits out the 60 ticks of resistance, so nothing but a charge could absorb the second
        // hit.
        w.tick(60);
        w.player.m_6469_(w.level.m_269111_().m_269425_(), 100);
        assertTrue(w.player.m_21224_(), "the charge is spent");
    }

    @Test
    void theVoidIsFinalAndChargedWingsCannotBeRecharged() {
        GameHost.World w = world();
        ItemStack wings = wearCharged(w);
        var recipes = w.server.m_129894_();
        // Wings that are already charged match no smithing recipe as the base, so they cannot be
        // charged twice.
        assertTrue(recipes.m_44015_(RecipeType.f_44113_, table(ItemStack.f_41583_, wings), w.level).isEmpty());
        ItemStack plain = new ItemStack(ROACWItemRegistry.WINGS_OF_REBIRTH.get());
        // A bone template with plain wings matches nothing either, so charging needs an empty
        // template slot.
        assertTrue(recipes.m_44015_(RecipeType.f_44113_, table(new ItemStack(ROACWItemRegistry.YHARON_BONE.get()), plain), w.level).isEmpty());

        // This other damage source kills the charged wearer outright, and the wings keep their
        // charge.
        w.player.m_6469_(w.level.m_269111_().m_269341_(), 100);
        assertTrue(w.player.m_21224_());
        assertTrue(WingsOfRebirth.isCharged(wings));
    }
}
