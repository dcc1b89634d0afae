/*
 * Reads one value from the app's manifest meta-data through the package manager and returns it as
 * text, with "" standing for every kind of absence.
 */
package com.smart.scan.library.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class MetaDataUtils {

    /**
     * The application's meta-data value under key from the manifest, or "" without one.
     */
    public static String getString(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            // metaData is null when the manifest declares no meta-data at all. A non-string value
            // such as the integer 5 comes back as "5".
            Object value = metaData == null ? null : metaData.get(key);
            return value == null ? "" : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            // Looking up this app's own package by its own name.
            return "";
        }
    }
}
