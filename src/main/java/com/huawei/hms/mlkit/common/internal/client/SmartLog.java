package com.huawei.hms.mlkit.common.internal.client;

/**
 * The ML kit's log under its readable names; it writes through the SDK's SmartLog.
 */
public class SmartLog {
    public static void i(String tag, String msg) {
        com.huawei.hms.ml.common.utils.SmartLog.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        com.huawei.hms.ml.common.utils.SmartLog.e(tag, msg);
    }

    public static void w(String tag, String msg) {
        com.huawei.hms.ml.common.utils.SmartLog.w(tag, msg);
    }

    public static void d(String tag, String msg, boolean isPrivate) {
        com.huawei.hms.ml.common.utils.SmartLog.d(tag, msg, isPrivate);
    }
}
