package com.huawei.hiar.exceptions;

/** Stand-in for the AR Engine SDK's exception of the same name (unchecked, as the SDK's). */
public class ARUnavailableDeviceNotCompatibleException extends RuntimeException {
    public ARUnavailableDeviceNotCompatibleException() {
        super();
    }

    public ARUnavailableDeviceNotCompatibleException(String message) {
        super(message);
    }
}
