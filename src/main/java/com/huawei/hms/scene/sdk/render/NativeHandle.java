package com.huawei.hms.scene.sdk.render;

/**
 * Holds the handle of a native object.
 */
public abstract class NativeHandle {
    /**
     * Fixed at construction; subclasses send it with each API call.
     */
    private final long handle;

    NativeHandle(long handle) {
        this.handle = handle;
    }

    long getHandle() {
        return handle;
    }
}
