package com.vallarex.app.framework.util;

/**
 * Written for the missing framework.util.CountFormatter (other app version): a like count as shown
 * on the vote buttons; plain digits below ten thousand (the buttons add one to the shown digits),
 * above that in 万 with one decimal.
 */
public class CountFormatter {

    public static String format(Integer count) {
        int value = count == null ? 0 : count;
        if (value < 10000) {
            return String.valueOf(value);
        }
        return String.format(java.util.Locale.ROOT, "%.1f万", value / 10000f);
    }
}
