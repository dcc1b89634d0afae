// Stands in for the SDK's choice of the theme of its dialogs (its UI): the device's alert dialog
// theme, dark in night mode and light otherwise.
package com.huawei.hms.update.ui;

import android.app.Activity;
import android.content.res.Configuration;

public class NotInstalledHmsDialogHelper {

    public static int getDialogThemeId(Activity activity) {
        int nightMode = activity.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return nightMode == Configuration.UI_MODE_NIGHT_YES
                ? android.R.style.Theme_DeviceDefault_Dialog_Alert
                : android.R.style.Theme_DeviceDefault_Light_Dialog_Alert;
    }
}
