package com.huawei.hiar.exceptions;

/** Stand-in for the AR Engine SDK's exception of the same name (unchecked, as the SDK's). */
public class ARCameraNotAvailableException extends RuntimeException {
    public ARCameraNotAvailableException() {
        super();
    }

    public ARCameraNotAvailableException(String message) {
        super(message);
    }
}
