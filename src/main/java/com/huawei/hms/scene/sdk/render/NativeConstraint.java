/*
 * Common base for constraint wrappers: it keeps the native handle, and its factory contract
 * defines how a constraint is created, found on, and removed from a scene node.
 */
package com.huawei.hms.scene.sdk.render;

public abstract class NativeConstraint {
    private final long handle;

    /**
     * Subclass factories return null from create or find when no component was added or found.
     */
    public static abstract class ConstraintFactory<T extends NativeConstraint> {
        abstract T create(SceneNode sceneNode);

        abstract T find(SceneNode sceneNode);

        abstract void remove(SceneNode sceneNode);
    }

    NativeConstraint(long handle) {
        this.handle = handle;
    }

    long getHandle() {
        return this.handle;
    }
}
