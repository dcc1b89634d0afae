/*
 * Static pass-throughs to android.util.Log at the debug, info, warning and error levels, each
 * forwarding its tag and message unchanged.
 */
package com.huawei.hms.support.log;

import android.util.Log;

/**
 * The SDK's log wrapper over android.util.Log.
 */
public class HMSLog {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
