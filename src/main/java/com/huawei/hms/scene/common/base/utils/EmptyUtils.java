/*
 * Offers a static method with an empty body that does nothing when called.
 */
package com.huawei.hms.scene.common.base.utils;

public class EmptyUtils {
    public static void doNothing() {
    }
}
