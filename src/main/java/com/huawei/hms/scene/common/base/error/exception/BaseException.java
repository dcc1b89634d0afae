package com.huawei.hms.scene.common.base.error.exception;

/**
 * The scene kit's exceptions: a {@link com.huawei.hms.scene.common.base.error.SceneErrorCode} code and
 * a message. Unchecked, so the kit's checks can throw them from any call.
 */
public class BaseException extends RuntimeException {
    private final int code;

    public BaseException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "(" + code + "): " + getMessage();
    }
}
