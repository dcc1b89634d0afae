package com.smart.scan.utils;

import com.smart.scan.library.util.Prefs;

/**
 * The time the app was first used, once the user had agreed to the privacy policy.
 */
public class ActiveTimeUtils {

    private static final String KEY_ACTIVE_TIME = "key_active_time";

    public static void start() {
        recordActiveTime();
    }

    /**
     * Keeps the first recorded time; later calls do not move it.
     */
    public static void recordActiveTime() {
        if (!Prefs.contains(KEY_ACTIVE_TIME)) {
            Prefs.putLong(KEY_ACTIVE_TIME, System.currentTimeMillis());
        }
    }

    public static long getActiveTime() {
        return Prefs.getLong(KEY_ACTIVE_TIME, 0L);
    }
}
