package com.huawei.hiar;

import android.content.Context;

/**
 * Stand-in for the AR Engine SDK (com.huawei.hiar, not served): whether the engine's service app is installed.
 * Answers what the run set with {@link #setApkReady} (default: ready).
 */
public class AREnginesApk {
    private static boolean ready = true;

    public static boolean isAREngineApkReady(Context context) {
        return ready;
    }

    public static void setApkReady(boolean isReady) {
        ready = isReady;
    }
}
