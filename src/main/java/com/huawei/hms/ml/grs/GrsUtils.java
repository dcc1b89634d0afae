/*
 * Non-instantiable holder: its private constructor is its only member.
 */
package com.huawei.hms.ml.grs;

public final class GrsUtils {
    private GrsUtils() {
    }
}
