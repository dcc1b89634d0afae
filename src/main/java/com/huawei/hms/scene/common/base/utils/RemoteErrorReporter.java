package com.huawei.hms.scene.common.base.utils;

/**
 * Reports a failed call to the render engine; the caller goes on with its fallback value.
 */
public class RemoteErrorReporter {
    private static final SubTagLogger logger = SubTagLogger.create("Remote");

    public static void report() {
        logger.logError("remote call to the render engine failed");
    }
}
