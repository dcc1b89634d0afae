package com.smart.scan.library.util;

import android.util.Log;

import com.smart.scan.BuildConfig;

/**
 * Debug log lines, written while the build has logging on.
 */
public class Logger {

    public static void d(String tag, String message) {
        if (BuildConfig.LOG_ENABLED) {
            Log.d(tag, String.valueOf(message));
        }
    }
}
