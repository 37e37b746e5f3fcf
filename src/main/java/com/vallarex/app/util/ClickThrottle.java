package com.vallarex.app.util;

/**
 * Written for the missing util.ClickThrottle (util.ClickUtil is the same under another name):
 * tells a click that follows the previous one within 500 ms, so a double tap acts once.
 */
public class ClickThrottle {
    private static final long MIN_CLICK_DELAY_TIME = 500;
    private static long lastClickTime = 0;

    public static synchronized boolean isFastClick() {
        long now = System.currentTimeMillis();
        boolean fast = now - lastClickTime < MIN_CLICK_DELAY_TIME;
        if (!fast) {
            lastClickTime = now;
        }
        return fast;
    }
}
