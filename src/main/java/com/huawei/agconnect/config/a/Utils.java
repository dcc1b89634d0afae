package com.huawei.agconnect.config.a;

import android.util.Log;

import java.io.Closeable;
import java.io.IOException;

/**
 * IO helpers of the config reader.
 */
public final class Utils {
    private static final String TAG = "Utils";

    private Utils() {
    }

    /**
     * Closes the closeable, if any, logging instead of throwing.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            Log.w(TAG, "close failed: " + e.getMessage());
        }
    }
}
