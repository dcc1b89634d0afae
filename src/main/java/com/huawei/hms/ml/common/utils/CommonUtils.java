/*
 * A holder with a private constructor, so it is never instantiated.
 */
package com.huawei.hms.ml.common.utils;

/**
 * Common utilities.
 */
public final class CommonUtils {
    private CommonUtils() {
    }
}
