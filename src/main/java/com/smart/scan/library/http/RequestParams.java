package com.smart.scan.library.http;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.HashMap;
import java.util.Map;

public class RequestParams {

    /**
     * The form parameters of a request: a copy of params, and with withAppInfo also the app's
     * package and version name.
     */
    public static Map<String, String> build(Context context, Map<String, String> params, boolean withAppInfo) {
        Map<String, String> result = new HashMap<>();
        if (params != null) {
            result.putAll(params);
        }
        if (withAppInfo && context != null) {
            result.put("packageName", context.getPackageName());
            try {
                result.put("versionName", context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return result;
    }
}
