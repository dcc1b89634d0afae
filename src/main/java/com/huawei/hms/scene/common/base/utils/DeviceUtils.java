/*
 * Reports whether the manufacturer string from Build matches one fixed name, ignoring letter case.
 */
package com.huawei.hms.scene.common.base.utils;

import android.os.Build;

public class DeviceUtils {

    private static final class InstanceHolder {
    }

    public static boolean isHuaweiDevice() {
        return Build.MANUFACTURER.equalsIgnoreCase("huawei");
    }
}
