package com.huawei.hms.scene.common.base.error.exception;

/**
 * The kit or its engine in a state that cannot serve the call.
 */
public class StateException extends BaseException {
    public StateException(int code, String message) {
        super(code, message);
    }
}
