/*
 * Reads loosely written boolean strings, falling back to a default.
 */
package com.smart.scan.library.util;

import android.text.TextUtils;

public class ConvertUtils {

    /**
     * "true"/"false" (any case) or "1"/"0"; anything else gives def.
     */
    public static boolean parseBoolean(String value, boolean def) {
        if (TextUtils.isEmpty(value)) {
            return def;
        }
        // The value is trimmed before matching, so " TRUE " gives true and "yes" gives def.
        String trimmed = value.trim();
        if ("true".equalsIgnoreCase(trimmed) || "1".equals(trimmed)) {
            return true;
        }
        if ("false".equalsIgnoreCase(trimmed) || "0".equals(trimmed)) {
            return false;
        }
        return def;
    }
}
