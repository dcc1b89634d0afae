/*
 * Abstract base that keeps a native handle, fixed at construction and readable within the package.
 */
package com.huawei.hms.scene.sdk.render;

/**
 * The native-managed object.
 *
 */
public abstract class NativeObject {
    private final long handle;

    NativeObject(final long handle) {
        this.handle = handle;
    }

    long getHandle() {
        return handle;
    }
}
