package com.huawei.hms.mlkit.common.internal.client;

/**
 * The ML kit's log under its readable names; it writes through the SDK's SmartLog.
 */
public class SmartLog {
    public static void i(String tag, String msg) {
        com.huawei.hms.ml.common.utils.SmartLog.OooOOo0(tag, msg);
    }

    public static void e(String tag, String msg) {
        com.huawei.hms.ml.common.utils.SmartLog.OooO0oO(tag, msg);
    }

    public static void w(String tag, String msg) {
        com.huawei.hms.ml.common.utils.SmartLog.OooOo(tag, msg);
    }

    public static void d(String tag, String msg, boolean isPrivate) {
        com.huawei.hms.ml.common.utils.SmartLog.OooOo0O(tag, msg, isPrivate);
    }
}
