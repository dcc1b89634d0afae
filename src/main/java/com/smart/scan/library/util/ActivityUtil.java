package com.smart.scan.library.util;

import android.app.Activity;

public class ActivityUtil {

    /**
     * True when the activity is missing, finishing or destroyed, so no UI may be shown on it.
     */
    public static boolean isInvalid(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    public static boolean isActivityInvalid(Activity activity) {
        return isInvalid(activity);
    }
}
