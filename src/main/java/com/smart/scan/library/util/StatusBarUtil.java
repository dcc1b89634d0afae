package com.smart.scan.library.util;

import android.app.Activity;
import android.view.View;
import android.view.Window;

/**
 * Colours of the status bar's icons and text.
 */
public class StatusBarUtil {

    /**
     * light true gives dark icons for a light status bar, false gives light icons.
     */
    public static void setLightStatusBar(Activity activity, boolean light) {
        if (activity == null || activity.getWindow() == null) {
            return;
        }
        Window window = activity.getWindow();
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        if (light) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }

    /**
     * dark true gives dark status bar text and icons.
     */
    public static void setDarkMode(Activity activity, boolean dark) {
        setLightStatusBar(activity, dark);
    }
}
