package com.huawei.hms.common.util;

import android.util.Log;

/**
 * The SDK's log wrapper over android.util.Log.
 */
public class Logger {
    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
