/*
 * Flies a player wearing the wings of rebirth through the test host. It checks the server's charge
 * and the client's copy of it, the fall modes, and the charge meter with its editor screen. fly
 * equips the wings, puts the client player at height 10 and holds jump for a given number of
 * ticks. charge reads the server's remaining ticks out of 200, and spend keeps ticking until the
 * charge is gone. The fall mode config and the jump key are shared across tests, so an after-each
 * step puts both back.
 */
package net.dalsario.roacw.curios;

import static net.dalsario.roacw.Steps.*;
import static net.dalsario.roacw.curios.Wear.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import net.dalsario.roacw.ClientConfig;
import net.dalsario.roacw.Config;
import net.dalsario.roacw.items.curios.wings.FlightWings;
import net.dalsario.roacw.items.curios.wings.FlightWingsClient;
import net.dalsario.roacw.items.curios.wings.FlightWingsHandler;
import net.dalsario.roacw.items.curios.wings.FlightWingsHud;
import net.dalsario.roacw.items.curios.wings.FlightWingsHudEditScreen;
import net.dalsario.roacw.registeries.ROACWItemRegistry;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraftforge.client.ConfigScreenHandler;
import net.minecraftforge.fml.loading.GameHost;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Job I5: Wings of Rebirth flight: thrust while jump is held drains the 200-tick charge, then the fall mode; the meter and its editor. */
class FlightWingsTest {
    /**
     * Runs after each test, pass or fail, so the next world starts in glide mode.
     */
    @AfterEach
    void defaults() {
        Config.WINGS_FALL_MODE.set(FlightWings.FallMode.GLIDE);
        GameHost.boot().minecraft.f_91066_.f_92089_.setDown(false); // jump released for the next game
    }

    /** Wears the wings, steps off a ledge 10 blocks up and holds jump for the given ticks. */
    private static GameHost.World fly(int ticks) {
        GameHost.World w = world();
        put(w, "back", 0, ROACWItemRegistry.WINGS_OF_REBIRTH);
        w.localPlayer.m_6034_(0, 10, 0);
        w.hold(w.minecraft.f_91066_.f_92089_, true);
        w.tick(ticks);
        return w;
    }

    private static int charge(GameHost.World w) {
        // Server side: the charge the player has left, measured against a full 200.
        return FlightWingsHandler.getWingTime(w.player, 200);
    }

    /** Holds on until the charge is spent; returns the ticks it took. */
    private static int spend(GameHost.World w) {
        int n = 0;
        // Stops after 300 ticks even if the charge never reaches 0, so a drain that stalls fails
        // an assertion instead of hanging.
        for (; charge(w) > 0 && n < 300; n++) w.tick();
        return n;
    }

    private static List<GuiGraphics.Blit> meter(GameHost.World w) {
        // Only blits using the default meter sprite's texture count. The tests read the first one
        // as the meter's place and the second one's height as the fill.
        return w.renderGui().of(GuiGraphics.Blit.class).stream().filter(b -> b.texture().equals(FlightWings.DEFAULT_METER_SPRITE.texture())).toList();
    }

    @Test
    void holdingJumpThrustsUpAndDrainsTheChargeThenGlides() {
        GameHost.World w = fly(21);
        assertTrue(w.delivered.contains("C2S PacketFlightWingsThrustC2S"));
        // The client reads the key in its first tick (a jump); thrust and the drain start with the second.
        assertEquals(180, charge(w));
        assertEquals(180, FlightWingsClient.getWingTime());
        assertTrue(w.localPlayer.m_20186_() > 13, "rose: " + w.localPlayer.m_20186_());

        // The drain is one charge per tick, so the 180 left take 180 ticks.
        assertEquals(180, spend(w));
        assertEquals(0, FlightWingsClient.getWingTime());
        // Allows up to 40 ticks for the player to start descending and switch to gliding.
        for (int i = 0; i < 40 && !w.player.m_21255_(); i++) w.tick();
        assertTrue(w.player.m_21255_(), "glides once spent and descending");
        assertTrue(w.localPlayer.m_21255_());

        // Caelus's attribute keeps the glide going: in NONE mode the wings take it away and the glide ends.
        Config.WINGS_FALL_MODE.set(FlightWings.FallMode.NONE);
        w.tick();
        // In NONE mode the glide is gone after a single tick.
        assertFalse(w.player.m_21255_());
    }

    @Test
    void slowFallClampsTheDescentWhileHeldAndLandingRefills() {
        Config.WINGS_FALL_MODE.set(FlightWings.FallMode.SLOW_FALL);
        GameHost.World w = fly(1);
        spend(w);
        // After 15 ticks of holding jump, a single tick's drop equals SLOW_FALL_SPEED exactly.
        w.tick(15);
        double y = w.localPlayer.m_20186_();
        w.tick();
        assertEquals(-FlightWings.SLOW_FALL_SPEED, w.localPlayer.m_20186_() - y, 1e-6);
        assertFalse(w.player.m_21255_());

        w.hold(w.minecraft.f_91066_.f_92089_, false);
        w.tick(2);
        y = w.localPlayer.m_20186_();
        w.tick();
        assertTrue(w.localPlayer.m_20186_() - y < -FlightWings.SLOW_FALL_SPEED, "released: falls freely");
        // Allows up to 200 ticks to reach the ground, then one more tick for the refill to show on
        // both sides.
        for (int i = 0; i < 200 && !w.localPlayer.m_20096_(); i++) w.tick();
        w.tick();
        assertEquals(200, charge(w));
        assertEquals(200, FlightWingsClient.getWingTime());
        assertEquals(w.player.m_21233_(), w.player.m_21223_(), "no fall damage with wings");
    }

    @Test
    void meterShowsTheChargeAndTheEditorMovesResetsAndSaves() {
        GameHost.World w = world();
        put(w, "back", 0, ROACWItemRegistry.WINGS_OF_REBIRTH);
        // On the ground with a full charge, no meter blit is drawn at all.
        assertEquals(List.of(), meter(w), "hidden on the ground with a full charge");
        w.localPlayer.m_6034_(0, 10, 0);
        w.hold(w.minecraft.f_91066_.f_92089_, true);
        // 31 ticks: one for the jump and 30 of drain leave 170, so the fill is round(28 × 170 /
        // 200) = round(23.8) = 24 pixels high.
        w.tick(31);
        int width = w.minecraft.m_91268_().m_85445_(), height = w.minecraft.m_91268_().m_85446_();
        List<GuiGraphics.Blit> drawn = meter(w);
        // The default place sits left of the hotbar. On a 320-wide screen x is 160 - 91 - 55 = 14,
        // and y is 42 above the bottom.
        assertEquals(width / 2 - 91 - 55, drawn.get(0).x());
        assertEquals(height - 2 - 40, drawn.get(0).y());
        assertEquals(Math.round(28 * charge(w) / 200f), drawn.get(1).height());

        Screen screen = ConfigScreenHandler.getScreenFor("roacw", null).orElseThrow();
        assertInstanceOf(FlightWingsHudEditScreen.class, screen);
        screen.m_6575_(w.minecraft, width, height);
        int x = drawn.get(0).x(), y = drawn.get(0).y();
        // Presses 5, 5 inside the meter and drags that point to (width - 30, 30). The meter's
        // corner then sits at (width - 35, 25), which the saved offsets must reproduce.
        assertTrue(screen.m_6375_(x + 5, y + 5, 0));
        assertTrue(screen.m_7979_(width - 30, 30, 0, 0, 0));
        screen.m_6348_(width - 30, 30, 0);
        screen.m_7379_();
        assertNull(w.minecraft.f_91080_);
        // Dropping the meter near the top right switches the anchor to TOP_RIGHT. Offsets are then
        // stored from that anchor: x against anchorX for a width of 23, and y against 20.
        assertEquals(FlightWings.MeterAnchor.TOP_RIGHT, ClientConfig.WINGS_METER_ANCHOR.get());
        int left = width - 35, top = 25;
        assertEquals(left - FlightWingsHud.anchorX(FlightWings.MeterAnchor.TOP_RIGHT, width, 23), ClientConfig.WINGS_METER_OFFSET_X.get());
        assertEquals(top - 20, ClientConfig.WINGS_METER_OFFSET_Y.get());
        // The saved config text holds the new anchor, so the change went past the in-memory value.
        assertTrue(ClientConfig.SPEC.savedText.contains("wingsMeterAnchor = \"TOP_RIGHT\""));
        // The next frame draws the meter at the dragged spot.
        assertEquals(left, meter(w).get(0).x());
        assertEquals(top, meter(w).get(0).y());

        screen = ConfigScreenHandler.getScreenFor("roacw", null).orElseThrow();
        screen.m_6575_(w.minecraft, width, height);
        // This click on a fresh editor returns the anchor to HOTBAR_LEFT and sets both offsets to
        // 0.
        screen.m_6375_(width / 2 - 100, height / 2 + 35, 0);
        screen.m_7379_();
        assertEquals(FlightWings.MeterAnchor.HOTBAR_LEFT, ClientConfig.WINGS_METER_ANCHOR.get());
        assertEquals(0, ClientConfig.WINGS_METER_OFFSET_X.get());
        assertEquals(0, ClientConfig.WINGS_METER_OFFSET_Y.get());
    }
}
