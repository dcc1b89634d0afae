package com.huawei.hms.scene.common.base.error.exception;

/**
 * An operation that the kit's state or backend does not allow.
 */
public class OperationException extends BaseException {
    public OperationException(int code, String message) {
        super(code, message);
    }
}
