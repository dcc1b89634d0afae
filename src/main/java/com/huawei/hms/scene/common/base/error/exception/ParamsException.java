package com.huawei.hms.scene.common.base.error.exception;

/**
 * A parameter that is missing or wrong.
 */
public class ParamsException extends BaseException {
    public ParamsException(int code, String message) {
        super(code, message);
    }
}
