package com.huawei.hms.mlsdk.internal.client;

import java.util.Arrays;

public final class ObjectsHelper {
    private ObjectsHelper() {
    }

    /**
     * The hash of the values together (nulls count as 0).
     */
    public static int hash(Object... values) {
        return Arrays.hashCode(values);
    }
}
