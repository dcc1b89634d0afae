/*
 * Checks and requests the camera runtime permission, with both methods reading the same
 * single-entry permission list.
 */
package com.huawei.hms.scene.sdk.ux.ar.utils;

import android.app.Activity;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.huawei.hms.scene.common.base.utils.SubTagLogger;

import java.util.Collections;
import java.util.List;

public class CameraPermissionHelper {
    static {
        SubTagLogger.create("UX");
    }

    /**
     * As a holder class, the list is built on first use.
     */
    private static final class CameraPermissionList {
        private static final List<String> permissions = Collections.singletonList("android.permission.CAMERA");
    }

    public static boolean hasPermissions(Activity activity) {
        for (String permission : CameraPermissionList.permissions) {
            // Any result other than 0, the granted value, returns false.
            if (ContextCompat.checkSelfPermission(activity, permission) != 0) {
                return false;
            }
        }
        return true;
    }

    public static void requestPermissions(Activity activity) {
        // The answer arrives in the activity's onRequestPermissionsResult under request code
        // 1000002.
        ActivityCompat.requestPermissions(activity, CameraPermissionList.permissions.toArray(new String[0]), 1000002);
    }
}
