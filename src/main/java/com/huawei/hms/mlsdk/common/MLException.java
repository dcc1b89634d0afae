package com.huawei.hms.mlsdk.common;

/**
 * An ML SDK failure with its error code (for example 2 internal, 3 network or server, 5 bad
 * parameter, 9 quota or subscription, 15 authentication, 19 token invalid or expired).
 */
public class MLException extends Exception {
    private final int errCode;

    public MLException(String message, int errCode) {
        super(message);
        this.errCode = errCode;
    }

    public int getErrCode() {
        return errCode;
    }
}
