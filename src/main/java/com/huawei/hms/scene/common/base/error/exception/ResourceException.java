package com.huawei.hms.scene.common.base.error.exception;

/**
 * A resource (model, texture) that cannot be loaded.
 */
public class ResourceException extends BaseException {
    public ResourceException(int code, String message) {
        super(code, message);
    }
}
