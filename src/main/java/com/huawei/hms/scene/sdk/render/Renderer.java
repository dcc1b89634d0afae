/*
 * Renderer wraps one native renderer handle and forwards each operation to an IRendererApi that is
 * resolved once, falling back to a default implementation. Instances are made only through
 * RendererCache, which keeps a single wrapper per non-zero handle, so Kit and callers share the
 * same object for a handle. Remote failures are swallowed. The setters return this for chaining,
 * and pick maps the native node id it gets back through the SceneNode registry.
 */
package com.huawei.hms.scene.sdk.render;

import android.os.RemoteException;
import android.view.Surface;

import com.huawei.hms.feature.dynamic.ObjectWrapper;
import com.huawei.hms.scene.api.impl.render.defaults.DefaultRendererApi;
import com.huawei.hms.scene.api.render.IRenderApiCreator;
import com.huawei.hms.scene.api.render.IRendererApi;
import com.huawei.hms.scene.common.base.utils.EmptyUtils;
import com.huawei.hms.scene.common.base.utils.SubTagLogger;
import com.huawei.hms.scene.math.Vector4;

import java.util.HashMap;
import java.util.Map;

/**
 * Rendering logic, control rendering of a single frame in the thread.
 *
 */
class Renderer {
    private static final SubTagLogger logger = SubTagLogger.create("RenderFoundation");

    /**
     * Process-wide map from native handle to wrapper, created lazily through its holder class.
     */
    static class RendererCache {
        private static final class InstanceHolder {
            private static final RendererCache instance = new RendererCache();
        }

        private final Map<Long, Renderer> renderers = new HashMap<>();

        private RendererCache() {}

        /**
         * Id 0 means failure and yields null without storing anything. For example,
         * getOrCreate(42) called twice returns the same Renderer object both times.
         */
        Renderer getOrCreate(final long handle) {
            if (handle == 0L) {
                return null;
            }

            if (renderers.containsKey(handle)) {
                return renderers.get(handle);
            }

            final Renderer renderer = new Renderer(handle);
            renderers.put(handle, renderer);
            return renderer;
        }

        /**
         * Removes by the wrapper's handle. A handle that is not cached leaves the map unchanged.
         */
        void remove(final Renderer renderer) {
            renderers.remove(renderer.getHandle());
        }
    }

    static RendererCache getCache() {
        return RendererCache.InstanceHolder.instance;
    }

    private final long handle;

    private Renderer(final long handle) {
        this.handle = handle;
    }

    long getHandle() {
        return handle;
    }

    /**
     * Resolved on the first renderer call; when the creator is missing or throws, it falls back to
     * DefaultRendererApi, so api is never null.
     */
    private static class RendererApiHolder {
        private static final IRendererApi api;

        static {
            final IRenderApiCreator apiCreator = (IRenderApiCreator) ApiCreatorLoader.getInstance().getApiCreator();
            IRendererApi iRendererApi = null;
            if (apiCreator != null) {
                try {
                    iRendererApi = apiCreator.createRendererApi();
                } catch (RemoteException e) {
                    EmptyUtils.doNothing();
                }
            }

            if (iRendererApi == null) {
                logger.logError("failed to create renderer api, SceneKit module is not ready");
                iRendererApi = new DefaultRendererApi();
            }

            api = iRendererApi;
        }
    }

    /**
     * A null scene returns null without any remote call. On RemoteException, id 0 is passed to the
     * SceneNode registry.
     */
    SceneNode pick(final long x, final long y, final Scene scene) {
        if (scene == null) {
            return null;
        }

        long id;
        try {
            id = RendererApiHolder.api.pick(handle, x, y, scene.getHandle());
        } catch (RemoteException e) {
            EmptyUtils.doNothing();
            id = 0L;
        }

        return SceneNode.getRegistry().obtain(id);
    }

    /**
     * Returns this whether or not the remote call succeeded, so chained setters keep going after a
     * failure.
     */
    Renderer setOutlineSize(final int outlineSize) {
        try {
            RendererApiHolder.api.setOutlineSize(handle, outlineSize);
        } catch (RemoteException e) {
            EmptyUtils.doNothing();
        }
        return this;
    }

    Renderer setBackgroundColor(final Vector4 color) {
        try {
            RendererApiHolder.api.setBackgroundColor(handle, color);
        } catch (RemoteException e) {
            EmptyUtils.doNothing();
        }
        return this;
    }

    /**
     * A null scene makes this a no-op; no frame is requested.
     */
    void renderOneFrame(final Scene scene) {
        if (scene == null) {
            return;
        }

        try {
            RendererApiHolder.api.renderOneFrame(handle, scene.getHandle());
        } catch (RemoteException e) {
            EmptyUtils.doNothing();
        }
    }

    /**
     * The surface is wrapped with ObjectWrapper, as in Kit.createRenderer, and passed with the new
     * size.
     */
    void resize(final Surface surface, final int width, final int height) {
        try {
            RendererApiHolder.api.resize(handle, ObjectWrapper.wrap(surface), width, height);
        } catch (RemoteException e) {
            EmptyUtils.doNothing();
        }
    }

    Renderer setDefaultBackgroundColor() {
        try {
            RendererApiHolder.api.setDefaultBackgroundColor(handle);
        } catch (RemoteException e) {
            EmptyUtils.doNothing();
        }
        return this;
    }

    Renderer setOutlineColor(final Vector4 color) {
        try {
            RendererApiHolder.api.setOutlineColor(handle, color);
        } catch (RemoteException e) {
            EmptyUtils.doNothing();
        }
        return this;
    }
}
