package com.huawei.hms.utils;

/**
 * Argument checks.
 */
public final class Checker {
    private Checker() {
    }

    /**
     * Throws NullPointerException with the message when the object is null.
     */
    public static void checkNonNull(Object object, String message) {
        if (object == null) {
            throw new NullPointerException(message);
        }
    }
}
