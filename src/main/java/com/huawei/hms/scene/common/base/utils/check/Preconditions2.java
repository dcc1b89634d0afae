package com.huawei.hms.scene.common.base.utils.check;

/**
 *  A static utility class that encapsulates various state checks are placed on the front in method implementations,
 *  such as null checks.
 *
 */
public class Preconditions2 {
    /**
     * Requires an object must not null. If it is, a {@link RuntimeException} will
     * be thrown.
     *
     * @param value     The object to requireNotNull.
     * @param exception The checked exception.
     * @param <T>       The type of checked object.
     * @param <E>       Type of {@link RuntimeException}.
     */
    public static <T, E extends RuntimeException> void requireNotNullOrThrow(T value, E exception) {
        // The exception is built by the caller before this check, so it is created even when the
        // value is not null. It is thrown as the same instance that was passed in.
        if (value == null) {
            throw exception;
        }
    }

    /**
     * Requires an object must not null. If it is, a {@link NullPointerException}
     * will be thrown.
     *
     * @param value The object to requireNotNull.
     * @param msg   The message for {@link NullPointerException}.
     * @param <T>   The type of checked object.
     */
    public static <T> void requireNotNull(T value, String msg) {
        // A null message is allowed and gives a NullPointerException with no detail message.
        if (value == null) {
            throw new NullPointerException(msg);
        }
    }
}
