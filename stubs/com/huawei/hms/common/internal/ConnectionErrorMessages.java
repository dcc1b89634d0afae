// Stands in for the SDK's texts of the availability error dialog, which are its UI resources (not
// in this build): a message, a button and an optional title for each error code.
package com.huawei.hms.common.internal;

import android.app.Activity;

public class ConnectionErrorMessages {

    public static String getErrorMessage(Activity activity, int errorCode) {
        switch (errorCode) {
            case 1:
                return "The services app is not installed. Install it to use this function.";
            case 2:
                return "The services app must be updated to use this function.";
            case 3:
                return "The services app is disabled. Enable it to use this function.";
            case 6:
                return "Could not connect to the services app.";
            case 9:
                return "The services app on this device is not genuine.";
            default:
                return "The services app can't serve this function (error " + errorCode + ").";
        }
    }

    public static String getErrorDialogButtonMessage(Activity activity, int errorCode) {
        switch (errorCode) {
            case 1:
                return "Install";
            case 2:
                return "Update";
            case 3:
                return "Enable";
            default:
                return "OK";
        }
    }

    public static String getErrorTitle(Activity activity, int errorCode) {
        switch (errorCode) {
            case 6:
                return "Connection failed";
            case 9:
                return "Warning";
            default:
                return null;
        }
    }
}
