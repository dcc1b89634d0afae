package com.huawei.secure.android.common.ssl.util;

import android.util.Log;

/**
 * Logging for the SSL helpers.
 */
public final class LogUtil {
    private LogUtil() {
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }
}
