/*
 * Gives each mod effect through EffectTestSupport.give with the player as source, ticks the world,
 * and checks health, attributes, absorption and particles against numbers worked out in the
 * comments. Earthen paladins have 60 health and 10 armour, so damage that goes through armour
 * appears scaled by 0.6. The player starts at 20 health. The milk stack is passed to
 * curePotionEffects to check which effects it clears and what they leave behind.
 */
package net.dalsario.roacw.effects;

import static net.dalsario.roacw.Steps.world;
import static net.dalsario.roacw.effects.EffectTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import io.redspace.ironsspellbooks.api.registry.AttributeRegistry;
import net.dalsario.roacw.registeries.ROACWEffectRegistry;
import net.dalsario.roacw.registeries.ROACWParticleRegistry;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.fml.loading.GameHost;
import org.junit.jupiter.api.Test;

/** Jobs B3 to B9: each effect given as /effect would, then the game ticked. */
class EffectsTest {
    /**
     * Shared by the milk tests as the item handed to curePotionEffects.
     */
    private static final ItemStack MILK = new ItemStack(Items.f_42455_);

    /**
     * The attribute's base value, before any modifier, is the reference that each effect's
     * multiplier or bonus is checked against.
     */
    private static double base(LivingEntity e, Attribute a) { return e.m_21051_(a).m_22115_(); }

    @Test
    void horrifiedMobFleesTheFearSourceUntilTheEffectEnds() {
        GameHost.World w = world();
        Mob mob = paladin(w, 5, 0, false);
        // The fear source is set before the effect is given; the second give below sets no source,
        // so the mob staying put shows that removal forgot it.
        HorrifiedEffect.setFearSource(mob, w.player);
        give(mob, ROACWEffectRegistry.HORRIFIED.get(), 100, 0, w.player);
        w.tick(40);
        double fledTo = mob.m_20185_();
        assertTrue(fledTo > 6, "fled to " + fledTo);

        // the source is forgotten with the effect: given again alone, it scares no one
        mob.m_21195_(ROACWEffectRegistry.HORRIFIED.get());
        give(mob, ROACWEffectRegistry.HORRIFIED.get(), 100, 0, w.player);
        w.tick(40);
        assertTrue(mob.m_20185_() < fledTo - 1, "back to " + mob.m_20185_());
    }

    @Test
    void auricRebukeHurtsEachSecondMoreWhileMovingThenStrikes() {
        GameHost.World w = world();
        ServerPlayer caster = w.player;
        // A base lightning spell power of 1.5 scales every figure that follows: a hit is 2 * 1.5 =
        // 3, and the expiry bolt is 10 * 1.5 = 15.
        caster.m_21051_(AttributeRegistry.LIGHTNING_SPELL_POWER.get()).m_22100_(1.5);
        LivingEntity mob = paladin(w, 4, 0, true);
        AuricRebukeEffect.setSource(mob, caster);
        give(mob, ROACWEffectRegistry.AURIC_REBUKE.get(), 41, 0, caster);
        w.tick(2); // 40 ticks left: 2 * 1.5
        assertEquals(60 - 3, mob.m_21223_(), 1e-4);
        // Pushing the mob along x makes it count as moving for the next hit: 3 * 2.5 = 7.5.
        mob.m_5997_(0.5, 0, 0);
        w.tick(20); // moving: 2.5 times as much
        assertEquals(60 - 3 - 7.5, mob.m_21223_(), 1e-4);
        w.tick(19); // expiry: a bolt of 10 * 1.5, through 10 armour
        assertFalse(mob.m_21023_(ROACWEffectRegistry.AURIC_REBUKE.get()));
        // The bolt's 15 through 10 armour is 15 * 0.6 = 9, leaving 60 - 3 - 7.5 - 9 = 40.5.
        assertEquals(60 - 3 - 7.5 - 15 * 0.6, mob.m_21223_(), 1e-4);
        // Exactly one lightning bolt lies within a one-block margin of the mob's box.
        assertEquals(1, w.level.m_6443_(LightningBolt.class, mob.m_20191_().m_82400_(1), e -> true).size());
        // Expiry also puts the mob on a cooldown.
        assertTrue(AuricRebukeEffect.isOnCooldown(mob));
    }

    @Test
    void dragonfireStacksUpAndDetonatesAtTen() {
        GameHost.World w = world();
        LivingEntity carrier = paladin(w, 20, 0, true), near = paladin(w, 23, 0, true), far = paladin(w, 30, 0, true);
        // Nine stacks read as amplifier 8 with a 300-tick duration, and a tick later they have
        // done no damage.
        for (int i = 0; i < 9; i++) DragonfireEffect.addStack(carrier);
        assertEquals(8, carrier.m_21124_(ROACWEffectRegistry.DRAGONFIRE.get()).m_19564_());
        assertEquals(300, carrier.m_21124_(ROACWEffectRegistry.DRAGONFIRE.get()).m_19557_());
        w.tick();
        assertEquals(60, carrier.m_21223_());

        // The tenth stack detonates.
        DragonfireEffect.addStack(carrier);
        w.tick(); // 25 to the carrier and 10 around it, through 10 armour
        assertEquals(60 - 25 * 0.6, carrier.m_21223_(), 1e-4);
        // The paladin 3 blocks away takes 10 * 0.6 = 6 and is pushed along +x; the one 10 blocks
        // away is untouched.
        assertEquals(60 - 10 * 0.6, near.m_21223_(), 1e-4);
        assertTrue(near.m_20184_().f_82479_ > 1, "pushed " + near.m_20184_());
        assertEquals(60, far.m_21223_());
        assertFalse(carrier.m_21023_(ROACWEffectRegistry.DRAGONFIRE.get()));
        assertEquals(0, DragonfireEffect.getStacks(carrier));
    }

    @Test
    void shadowflameBurnsAndCutsHealing() {
        GameHost.World w = world();
        ServerPlayer p = w.player;
        int particlesBefore = w.minecraft.f_91061_.added.size();
        give(p, ROACWEffectRegistry.SHADOWFLAME.get(), 80, 1, p);
        w.tick(41); // 80 and 40 ticks left: 1 + 1 each
        assertEquals(20 - 4, p.m_21223_(), 1e-4);
        assertEquals(9 * 5, particles(w, particlesBefore, ROACWParticleRegistry.SHADOWFLAME.get()), "5 at each multiple of 5 ticks left, 80 to 40");
        p.m_5634_(5);
        // At amplifier 1 healing is cut by 0.2 * 2: 5 * 0.6 = 3, so health reaches 16 + 3 = 19.
        assertEquals(16 + 5 * (1 - 0.2 * 2), p.m_21223_(), 1e-4);
    }

    @Test
    void voidfrostSlowsAndHurtsByLevel() {
        GameHost.World w = world();
        ServerPlayer p = w.player;
        give(p, ROACWEffectRegistry.VOIDFROST.get(), 80, 1, p);
        // Amplifier 1 is two levels, so speed is base * (1 - 0.5).
        assertEquals(base(p, Attributes.f_22279_) * (1 - 0.25 * 2), p.m_21133_(Attributes.f_22279_), 1e-9);
        w.tick(41);
        // 41 ticks hold two hits of 2 each, so health falls to 16.
        assertEquals(20 - 2 * 2, p.m_21223_(), 1e-4);
    }

    @Test
    void indulgenceBoostsHealsAndLendsAbsorptionWhileItLasts() {
        GameHost.World w = world();
        ServerPlayer p = w.player;
        // Taking 5 first leaves 15 health, so the effect's healing can be seen.
        p.m_6469_(p.m_269291_().m_269425_(), 5);
        give(p, ROACWEffectRegistry.INDULGENCE.get(), 81, 0, p);
        assertEquals(base(p, Attributes.f_22281_) + 15, p.m_21133_(Attributes.f_22281_), 1e-9);
        assertEquals(base(p, Attributes.f_22284_) + 10, p.m_21133_(Attributes.f_22284_), 1e-9);
        assertEquals(base(p, Attributes.f_22279_) * 1.2, p.m_21133_(Attributes.f_22279_), 1e-9);
        assertEquals(base(p, AttributeRegistry.SPELL_POWER.get()) * 1.1, p.m_21133_(AttributeRegistry.SPELL_POWER.get()), 1e-9);
        assertEquals(base(p, AttributeRegistry.MANA_REGEN.get()) * 1.1, p.m_21133_(AttributeRegistry.MANA_REGEN.get()), 1e-9);
        // The effect lends 10 absorption as soon as it is given.
        assertEquals(10, p.m_6103_());
        w.tick(81); // heals 1 at 80 and 40 ticks left, then expires
        assertEquals(15 + 2, p.m_21223_(), 1e-4);
        assertEquals(0, p.m_6103_());
        assertEquals(base(p, Attributes.f_22281_), p.m_21133_(Attributes.f_22281_), 1e-9);
    }

    @Test
    void indulgenceTakesBackOnlyTheAbsorptionItGaveThatIsLeft() {
        ServerPlayer p = world().player;
        // 4 absorption from elsewhere plus the 10 lent makes 14; milk takes back only the 10.
        p.m_7911_(4);
        give(p, ROACWEffectRegistry.INDULGENCE.get(), 200, 0, p);
        assertEquals(14, p.m_6103_());
        p.curePotionEffects(MILK);
        assertEquals(4, p.m_6103_());

        give(p, ROACWEffectRegistry.INDULGENCE.get(), 200, 0, p);
        // 12 damage takes 12 of the 14 absorption and leaves health at 20; on removal only the 2
        // still left is taken, so absorption ends at 0 and not below.
        p.m_6469_(p.m_269291_().m_269425_(), 12);
        p.m_21195_(ROACWEffectRegistry.INDULGENCE.get());
        assertEquals(0, p.m_6103_());
        assertEquals(20, p.m_21223_());

        // Given again while it lasts, it still lends 10 in all, and takes all of it back.
        give(p, ROACWEffectRegistry.INDULGENCE.get(), 200, 0, p);
        give(p, ROACWEffectRegistry.INDULGENCE.get(), 300, 0, p);
        assertEquals(10, p.m_6103_());
        p.m_21195_(ROACWEffectRegistry.INDULGENCE.get());
        assertEquals(0, p.m_6103_());
    }

    @Test
    void evasionBuffScalesByLevelAndMilkLeavesAuricExhaustion() {
        ServerPlayer p = world().player;
        // At amplifier 1, each of the three attributes in the loop reads base * 1.4.
        give(p, ROACWEffectRegistry.EVASION_SCARF_BUFF.get(), 100, 1, p);
        give(p, ROACWEffectRegistry.AURIC_EXHAUSTION.get(), 100, 0, p);
        for (Attribute a : new Attribute[] {Attributes.f_22281_, AttributeRegistry.SPELL_POWER.get(), Attributes.f_22279_})
            assertEquals(base(p, a) * 1.4, p.m_21133_(a), 1e-9);
        // Milk clears the evasion buff and its bonus but leaves Auric Exhaustion in place.
        p.curePotionEffects(MILK);
        assertFalse(p.m_21023_(ROACWEffectRegistry.EVASION_SCARF_BUFF.get()));
        assertEquals(base(p, Attributes.f_22281_), p.m_21133_(Attributes.f_22281_), 1e-9);
        assertTrue(p.m_21023_(ROACWEffectRegistry.AURIC_EXHAUSTION.get()));
    }
}
