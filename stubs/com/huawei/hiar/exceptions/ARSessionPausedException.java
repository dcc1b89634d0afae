package com.huawei.hiar.exceptions;

/** Stand-in for the AR Engine SDK's exception of the same name (unchecked, as the SDK's). */
public class ARSessionPausedException extends RuntimeException {
    public ARSessionPausedException() {
        super();
    }

    public ARSessionPausedException(String message) {
        super(message);
    }
}
