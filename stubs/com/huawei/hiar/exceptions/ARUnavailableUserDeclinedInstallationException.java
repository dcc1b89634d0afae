package com.huawei.hiar.exceptions;

/** Stand-in for the AR Engine SDK's exception of the same name (unchecked, as the SDK's). */
public class ARUnavailableUserDeclinedInstallationException extends RuntimeException {
    public ARUnavailableUserDeclinedInstallationException() {
        super();
    }

    public ARUnavailableUserDeclinedInstallationException(String message) {
        super(message);
    }
}
