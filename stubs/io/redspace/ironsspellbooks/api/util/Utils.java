// Stand-in for Iron's Spells' Utils: number formatting for spell info lines.
package io.redspace.ironsspellbooks.api.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class Utils {
    /** Cuts (not rounds) the value to the given number of decimals, e.g. 37.56 -> "37.5". */
    public static String stringTruncation(double value, int places) {
        return BigDecimal.valueOf(value).setScale(places, RoundingMode.DOWN).toPlainString();
    }
}
