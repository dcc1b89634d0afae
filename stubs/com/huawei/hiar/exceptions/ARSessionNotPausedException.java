package com.huawei.hiar.exceptions;

/** Stand-in for the AR Engine SDK's exception of the same name (unchecked, as the SDK's). */
public class ARSessionNotPausedException extends RuntimeException {
    public ARSessionNotPausedException() {
        super();
    }

    public ARSessionNotPausedException(String message) {
        super(message);
    }
}
