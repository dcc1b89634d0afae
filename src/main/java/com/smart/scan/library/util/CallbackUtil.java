/*
 * Null-checks any callback object; true only when the reference is null.
 */
package com.smart.scan.library.util;

public class CallbackUtil {

    public static boolean isNull(Object callback) {
        return callback == null;
    }
}
