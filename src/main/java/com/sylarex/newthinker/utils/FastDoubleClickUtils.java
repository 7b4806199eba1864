package com.sylarex.newthinker.utils;

public class FastDoubleClickUtils {
    private static final long MIN_CLICK_INTERVAL = 800;
    private static long lastClickTime;

    /**
     * True when called again within MIN_CLICK_INTERVAL ms of the last accepted click.
     */
    public static synchronized boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        if (time - lastClickTime < MIN_CLICK_INTERVAL) {
            return true;
        }
        lastClickTime = time;
        return false;
    }
}
