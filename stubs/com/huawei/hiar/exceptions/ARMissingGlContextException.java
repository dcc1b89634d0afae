package com.huawei.hiar.exceptions;

/** Stand-in for the AR Engine SDK's exception of the same name (unchecked, as the SDK's). */
public class ARMissingGlContextException extends RuntimeException {
    public ARMissingGlContextException() {
        super();
    }

    public ARMissingGlContextException(String message) {
        super(message);
    }
}
