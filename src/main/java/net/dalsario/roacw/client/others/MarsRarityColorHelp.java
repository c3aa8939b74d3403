package net.dalsario.roacw.client.others;

import java.awt.Color;
import java.util.Optional;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;
import net.minecraft.network.chat.TextColor;

/**
 * Rainbow text for names. Common code: item names are built on the server too.
 */
public class MarsRarityColorHelp {
    // Hue change from one character to the next, and the time the wave takes to run through all hues.
    private static final float HUE_STEP = 0.05F;
    /**
     * With a step of 0.05, twenty characters span one full hue cycle. The starting hue also
     * completes one cycle every 2000 ms.
     */
    private static final long PERIOD_MS = 2000L;

    /**
     * The same text, one component per character, the hues running along the characters and
     * shifting with time; each piece keeps its own style but its colour.
     */
    public static Component createRainbowWave(Component text) {
        MutableComponent wave = Component.m_237119_();
        // The start hue runs from 0 to 1 over each period. For example, 500 ms into the period
        // gives 0.25.
        float start = (System.currentTimeMillis() % PERIOD_MS) / (float) PERIOD_MS;
        // The counter is a one-element array so the lambda can advance it. It carries across
        // styled pieces, so the wave runs through the whole text.
        int[] index = {0};
        text.m_7451_((style, piece) -> {
            piece.codePoints().forEach(ch -> {
                // Hues above 1 wrap around, so the index never needs resetting. The mask drops the
                // alpha byte that HSBtoRGB sets.
                int rgb = Color.HSBtoRGB(start + index[0]++ * HUE_STEP, 0.8F, 1.0F) & 0xFFFFFF;
                wave.m_7220_(Component.m_237113_(Character.toString(ch)).m_6270_(style.m_131148_(TextColor.m_131266_(rgb))));
            });
            // Returning empty keeps the visit going through every piece.
            return Optional.empty();
        }, Style.f_131099_);
        return wave;
    }
}
