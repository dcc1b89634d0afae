package com.huawei.hms.scene.sdk.render;

/**
 * A resource that is managed natively.
 *
 */
public abstract class NativeResource {
    /**
     * Factory that creates a {@link NativeResource}
     *
     * @param <T> The type of {@link NativeResource} that {@link #create} returns
     */
    public abstract static class Factory<T extends NativeResource> {

        /**
         * Creates a {@link NativeResource}.
         *
         * @param destroyTarget The scene.
         * @return The created {@link NativeResource}
         */
        public abstract T create(final Scene destroyTarget);

    }

    /**
     * Set once by the package-private constructor and read through getHandle().
     */
    private final long handle;

    NativeResource(final long handle) {
        this.handle = handle;
    }

    long getHandle() {
        return handle;
    }
}
