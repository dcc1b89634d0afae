/*
 * Null-safe emptiness check for any Collection.
 */
package com.huawei.hms.mlsdk.dynamic;

import java.util.Collection;

public class CollectionUtils {
    public static boolean isNullOrEmpty(Collection<?> c) {
        return c == null || c.isEmpty();
    }
}
