package com.huawei.hms.scene.common.base.error.exception;

/**
 * The scene module that cannot be loaded.
 */
public class ModuleException extends BaseException {
    public ModuleException(int code, String message) {
        super(code, message);
    }
}
