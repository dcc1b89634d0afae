package com.huawei.hms.ml.common.utils;

import android.util.Log;

/**
 * The ML SDK's log over android.util.Log, called under its short names: OooO0oO error, OooOOo0
 * info, OooOo warning, OooOo0O debug.
 */
public class SmartLog {
    public static void OooO0oO(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void OooOOo0(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void OooOo(String tag, String msg) {
        Log.w(tag, msg);
    }

    /**
     * A debug message; one marked private (it carries addresses or ids) is written only while the
     * tag's debug level is on.
     */
    public static void OooOo0O(String tag, String msg, boolean isPrivate) {
        if (!isPrivate || Log.isLoggable(tag, Log.DEBUG)) {
            Log.d(tag, msg);
        }
    }
}
