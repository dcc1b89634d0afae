package com.huawei.hiar.exceptions;

/** Stand-in for the AR Engine SDK's exception of the same name (unchecked, as the SDK's). */
public class ARFatalException extends RuntimeException {
    public ARFatalException() {
        super();
    }

    public ARFatalException(String message) {
        super(message);
    }
}
