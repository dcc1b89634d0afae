package com.huawei.hms.scene.common.base.utils.check;

import android.os.Build;
import android.os.Looper;

import com.huawei.hms.scene.common.base.error.exception.OperationException;
import com.huawei.hms.scene.common.base.utils.DeviceUtils;

/**
 * Checks on the device and the calling thread.
 *
 */
public class DeviceChecks {
    /**
     * check sdk api level
     *
     * @param apiLevel api level
     */
    public static void checkApiLevel(int apiLevel) {
        // A device whose level equals apiLevel passes. Only a strictly lower level fails.
        if (Build.VERSION.SDK_INT < apiLevel) {
            throw new OperationException(400004, "api level must be higher than: " + apiLevel);
        }
    }

    /**
     * check current thread is main thread
     */
    public static void checkMainThread() {
        // A thread that never prepared a Looper gets null from myLooper(), so it fails this check
        // as well.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new OperationException(400016, "method must be called in ui thread");
        }
    }

    /**
     * check current device is Huawei device
     */
    public static void checkHuaweiDevice() {
        // This relies only on DeviceUtils.isHuaweiDevice(). No other device property is read here.
        if (!DeviceUtils.isHuaweiDevice()) {
            throw new OperationException(400003, "manufacturer of device must be huawei");
        }
    }

    private static final class Placeholder {
    }
}
