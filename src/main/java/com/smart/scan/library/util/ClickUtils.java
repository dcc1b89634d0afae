package com.smart.scan.library.util;

import android.os.SystemClock;

public class ClickUtils {

    private static final long MIN_INTERVAL_MS = 500L;

    private static long lastClickTime = 0L;

    /**
     * True for a click that comes less than MIN_INTERVAL_MS after the last one that was let
     * through; such a click should be dropped.
     */
    public static boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        long elapsed = now - lastClickTime;
        if (lastClickTime != 0L && elapsed >= 0 && elapsed < MIN_INTERVAL_MS) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
