/*
 * Writes debug lines to Logcat; String.valueOf turns a null message into "null".
 */
package com.smart.scan.library.log;

import android.util.Log;

/**
 * The app's debug log.
 */
public class AppLogger {

    public static void debug(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }
}
