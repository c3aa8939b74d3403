/*
 * Tests how this mod's weapons and discs show their names and tooltips in a booted game world. The
 * Belladonna staff's lore must be split into yellow lines no wider than 240 pixels, and only for
 * the client's local player, while the Murasama gets one dark red lore line for both players. The
 * two Phase swords' names and a Mars set item's name line must be per-character rainbows, and a
 * test disc must get an extra line that a plain disc lacks. Each test boots its own world through
 * GameHost, and the hue and assertWave helpers read colours back out of styled components.
 */
package net.dalsario.roacw.weapons;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import net.dalsario.roacw.registeries.ROACWItemRegistry;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.network.chat.TextColor;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.RecordItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraftforge.fml.loading.GameHost;
import net.minecraftforge.registries.RegistryObject;
import org.junit.jupiter.api.Test;

/** Job H2: lore tooltips wrapped on the client, the Phase swords' rainbow names, the Exo-Engineered tooltip name. */
class WeaponTooltipTest {
    /**
     * Splits the packed 0xRRGGBB value into its three channels and returns only the hue, a
     * fraction from 0 up to 1; for example 0x00FF00 gives about 0.333.
     */
    static float hue(TextColor c) {
        int rgb = c.m_131265_();
        return Color.RGBtoHSB(rgb >> 16 & 255, rgb >> 8 & 255, rgb & 255, null)[0];
    }

    /** One piece a character, spelling the text, the hue moving on by the same step from each to the next. */
    static void assertWave(Component wave, String text) {
        List<String> pieces = new ArrayList<>();
        List<Float> hues = new ArrayList<>();
        // Visits every styled piece in order, with the empty style as the parent. Returning empty
        // each time keeps the visit going to the end, and empty pieces are skipped so they add no
        // hue.
        wave.m_7451_((style, piece) -> {
            if (piece.isEmpty()) return Optional.empty();
            pieces.add(piece);
            hues.add(hue(style.m_131135_()));
            return Optional.empty();
        }, Style.f_131099_);
        // The pieces must spell the text exactly, and each must be one character long, so the
        // colour changes on every character.
        assertEquals(text, String.join("", pieces));
        assertTrue(pieces.stream().allMatch(p -> p.length() == 1));
        // Each hue step is taken modulo 1 and then shifted into [0,1), so the wrap from red back
        // to red still counts as a step. For example, 0.98 to 0.03 gives ((0.03 - 0.98) % 1 + 1) %
        // 1 = 0.05, which is within the 0.01 tolerance.
        for (int i = 1; i < hues.size(); i++)
            assertEquals(0.05, ((hues.get(i) - hues.get(i - 1)) % 1 + 1) % 1, 0.01, text + " at " + i);
    }

    @Test
    void loreIsWrappedAt240PixelsInYellowOnTheClientOnly() {
        GameHost.World w = GameHost.boot().newWorld();
        ItemStack staff = new ItemStack(ROACWItemRegistry.BELLADONNA_SPIRIT_STAFF.get());
        String lore = Component.m_237115_("item.roacw.belladonna_spirit_staff.desc").getString();
        List<Component> lines = staff.m_41651_(w.localPlayer, TooltipFlag.NORMAL);
        // The wrapped lore sits between the name at index 0 and the first empty spacer line. If
        // there is no empty line, indexOf gives -1 and subList throws.
        List<Component> wrapped = lines.subList(1, lines.indexOf(Component.m_237119_()));
        assertTrue(wrapped.size() > 1, "wraps");
        // Rejoining the lines with single spaces must give back the whole lore, so wrapping may
        // only break at spaces and may drop nothing.
        assertEquals(lore, String.join(" ", wrapped.stream().map(Component::getString).toList()));
        for (Component line : wrapped) {
            // Each line is measured with the client's font, and 240 is inclusive, so a line
            // exactly 240 pixels wide passes.
            assertTrue(w.minecraft.f_91062_.m_92895_(line.getString()) <= 240, line.getString());
            assertEquals(TextColor.m_131270_(ChatFormatting.YELLOW), line.m_7383_().m_131135_());
        }
        // The tooltip built for w.player must hold no line that starts with the lore's first ten
        // characters. A lore shorter than ten characters would make substring throw here.
        assertTrue(staff.m_41651_(w.player, TooltipFlag.NORMAL).stream().noneMatch(l -> l.getString().startsWith(lore.substring(0, 10))), "server side: no lore");

        // The Murasama's one-line dark red lore is added on either side.
        List<Component> murasama = new ItemStack(ROACWItemRegistry.MURASAMA_BLADE.get()).m_41651_(w.player, TooltipFlag.NORMAL);
        // Index 1 is the line right after the name. It is asked of w.player, so this lore is not
        // limited to the client.
        assertEquals(Component.m_237115_("item.roacw.murasama_blade.desc").getString(), murasama.get(1).getString());
        assertEquals(TextColor.m_131270_(ChatFormatting.DARK_RED), murasama.get(1).m_7383_().m_131135_());
    }

    @Test
    void phaseSwordNamesAndExoEngineeredTooltipNamesAreRainbowWaves() {
        GameHost.World w = GameHost.boot().newWorld();
        // The expected name comes from the translation of item.roacw.<registry path>, so it
        // follows the language data rather than a literal in the test.
        for (RegistryObject<Item> sword : List.of(ROACWItemRegistry.PHASEBLADE, ROACWItemRegistry.PHASESLAYER))
            assertWave(new ItemStack(sword.get()).m_41786_(), Component.m_237115_("item.roacw." + sword.getId().m_135815_()).getString());

        // Only the first item of MARS_SET is checked, and only the first tooltip line, which must
        // be a wave spelling the item's name.
        ItemStack mars = new ItemStack(ROACWItemRegistry.MARS_SET.get(0).get());
        assertWave(mars.m_41651_(w.localPlayer, TooltipFlag.NORMAL).get(0), mars.m_41786_().getString());
        // Other rarities keep their colour.
        Component gold = new ItemStack(ROACWItemRegistry.MURASAMA_BLADE.get()).m_41651_(w.localPlayer, TooltipFlag.NORMAL).get(0);
        // Only the line's own top-level style is compared, against a single gold colour.
        assertEquals(TextColor.m_131270_(ChatFormatting.GOLD), gold.m_7383_().m_131135_());
    }

    /**
     * Builds an anonymous RecordItem that reports the given description id, so a test can choose
     * translation keys without registering an item. The other constructor arguments are the same
     * for every disc made here.
     */
    static RecordItem disc(String descriptionId) {
        return new RecordItem(1, () -> null, new Item.Properties(), 100) {
            @Override public String m_5524_() { return descriptionId; }
        };
    }

    @Test
    void aDiscWithADesc2KeyGetsItsSecondLineAfterTheDescription() {
        GameHost.World w = GameHost.boot().newWorld();
        List<String> lines = new ItemStack(disc("item.roacw_test.disc")).m_41651_(w.localPlayer, TooltipFlag.NORMAL)
                .stream().map(Component::getString).toList();
        // The expected lines are the name, the description and the second line, in that order, as
        // the test language data gives them for this key.
        assertEquals(List.of("Test Disc", "Composer - Title", "Second line"), lines);
        List<String> plain = new ItemStack(disc("item.roacw_test.plain_disc")).m_41651_(w.localPlayer, TooltipFlag.NORMAL)
                .stream().map(Component::getString).toList();
        // The plain disc's key has no second line, so its tooltip ends after the description.
        assertEquals(List.of("Plain Disc", "Composer - Other"), plain);
    }
}
