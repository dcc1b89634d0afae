package com.huawei.hms.ml.common.utils;

import android.util.Log;

/**
 * The ML SDK's log over android.util.Log: e error, i info, w warning, d debug.
 */
public class SmartLog {
    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    /**
     * A debug message; one marked private (it carries addresses or ids) is written only while the
     * tag's debug level is on.
     */
    public static void d(String tag, String msg, boolean isPrivate) {
        if (!isPrivate || Log.isLoggable(tag, Log.DEBUG)) {
            Log.d(tag, msg);
        }
    }
}
