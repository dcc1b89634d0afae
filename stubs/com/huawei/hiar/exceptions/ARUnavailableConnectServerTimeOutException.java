package com.huawei.hiar.exceptions;

/** Stand-in for the AR Engine SDK's exception of the same name (unchecked, as the SDK's). */
public class ARUnavailableConnectServerTimeOutException extends RuntimeException {
    public ARUnavailableConnectServerTimeOutException() {
        super();
    }

    public ARUnavailableConnectServerTimeOutException(String message) {
        super(message);
    }
}
