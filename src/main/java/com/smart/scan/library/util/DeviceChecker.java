package com.smart.scan.library.util;

import android.os.Build;

/**
 * Whether this device can run AR measuring: the engines need a 64-bit Android 7.0 or newer, and some low-end
 * models are left out.
 */
public final class DeviceChecker {
    /** Model prefixes too weak for the AR measuring engine. */
    private static final String[] UNSUPPORTED_MODEL_PREFIXES = {"LYA"};

    private DeviceChecker() {
    }

    /** The model is not one of the excluded ones and the device runs 64-bit code. */
    public static boolean isModelSupported() {
        String model = Build.MODEL == null ? "" : Build.MODEL;
        for (String prefix : UNSUPPORTED_MODEL_PREFIXES) {
            if (model.startsWith(prefix)) {
                return false;
            }
        }
        return Build.SUPPORTED_64_BIT_ABIS != null && Build.SUPPORTED_64_BIT_ABIS.length > 0;
    }

    /** Supported model on Android 7.0 or newer. */
    public static boolean check() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && isModelSupported();
    }
}
