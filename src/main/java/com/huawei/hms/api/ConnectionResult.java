package com.huawei.hms.api;

import android.app.PendingIntent;

/**
 * The outcome of a connection or availability check: an error code, 0 for success, and for an
 * error the user can resolve the PendingIntent that starts the resolution.
 */
public final class ConnectionResult {
    private final int errorCode;
    private final PendingIntent resolution;

    public ConnectionResult(int errorCode, PendingIntent resolution) {
        this.errorCode = errorCode;
        this.resolution = resolution;
    }

    /**
     * The error code.
     */
    public int getErrorCode() {
        return errorCode;
    }

    /**
     * The name of an error code. Codes this SDK does not give are named by their
     * number.
     */
    public static String getErrorString(int errorCode) {
        switch (errorCode) {
            case 0:
                return "SUCCESS";
            case 1:
                return "SERVICE_MISSING";
            case 2:
                return "SERVICE_VERSION_UPDATE_REQUIRED";
            case 3:
                return "SERVICE_DISABLED";
            case 6:
                return "BINDFAIL_RESOLUTION_REQUIRED";
            case 7:
                return "BINDFAIL_IN_BACKGROUND";
            case 9:
                return "SERVICE_INVALID";
            case 10:
                return "SERVICE_INTERFACE_INVALID";
            case 13:
                return "CANCELED";
            case 14:
                return "TIMEOUT";
            case 15:
                return "INTERRUPTED";
            default:
                return "UNKNOWN_ERROR_CODE(" + errorCode + ")";
        }
    }
}
