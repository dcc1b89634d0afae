// Stands in for the SDK's app-side helpers around the services app. The app's registration with
// the vendor's developer platform (app id, developer id) and the minimum services-app version an
// app may declare are read by the SDK from manifest keys the tree does not name, and this app
// declares none: the ids are empty and the version is 0. The rest does its work: the resolution
// library is present when its spoof resolution class loads, a valid activity is one not finishing,
// and unbinding swallows the error of a connection that is not bound.
package com.huawei.hms.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ServiceConnection;

import com.huawei.hms.support.log.HMSLog;

public class Util {

    public static String getAppId(Context context) {
        return "";
    }

    public static String getCpId(Context context) {
        return "";
    }

    public static int getHmsVersion(Context context) {
        return 0;
    }

    /**
     * The first of the two activities that is there and not finishing, else null.
     */
    public static Activity getValidActivity(Activity first, Activity second) {
        if (first != null && !first.isFinishing()) {
            return first;
        }
        if (second != null && !second.isFinishing()) {
            return second;
        }
        return null;
    }

    public static boolean isAvailableLibExist(Context context) {
        try {
            Class.forName("com.huawei.hms.update.note.AppSpoofResolution", false, context.getClassLoader());
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    public static void unBindServiceCatchException(Context context, ServiceConnection connection) {
        try {
            context.unbindService(connection);
        } catch (Exception e) {
            HMSLog.e("Util", "unbind service failed: " + e.getMessage());
        }
    }
}
