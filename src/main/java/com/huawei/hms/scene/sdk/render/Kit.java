/*
 * Kit owns one native kit handle, which it gets through a remote kit API, and every scene,
 * renderer and resource manager it hands out is tied to that handle. getInstance() builds the kit
 * lazily and builds it again while the handle is 0. createScene and createRenderer turn the native
 * ids they get back into cached Java wrappers. The destroy methods release the native object and
 * then drop its cache entry. Each remote call swallows RemoteException, and a failed create passes
 * id 0 on to the cache.
 */
package com.huawei.hms.scene.sdk.render;

import android.os.RemoteException;
import android.view.Surface;

import com.huawei.hms.feature.dynamic.ObjectWrapper;
import com.huawei.hms.scene.api.impl.render.defaults.DefaultKitApi;
import com.huawei.hms.scene.api.render.IKitApi;
import com.huawei.hms.scene.api.render.IRenderApiCreator;
import com.huawei.hms.scene.api.render.RenderInfoApi;
import com.huawei.hms.scene.common.base.error.exception.OperationException;
import com.huawei.hms.scene.common.base.utils.EmptyUtils;
import com.huawei.hms.scene.common.base.utils.SubTagLogger;

/**
 * Renderer engine, a toolkit.
 *
 */
class Kit {
    private static final SubTagLogger logger = SubTagLogger.create("RenderFoundation");

    /**
     * Native kit handle. A value of 0 means kit creation failed, and getInstance() never returns a
     * kit holding it.
     */
    private final long handle;

    private Kit(final long handle) {
        this.handle = handle;
    }

    /**
     * Built on first getInstance(). The backend is passed by its ordinal, together with the
     * current feature flags. A RemoteException leaves the handle at 0, and getInstance() builds
     * the kit again on its next call.
     */
    private static class KitInstanceHolder {
        /**
         * Left non-final so that getInstance() can swap in a rebuilt kit.
         */
        private static Kit instance = create();

        private static Kit create() {
            final SceneKit.Property property = SceneKit.getInstance().getProperty();
            final SceneKit.Property.GraphicsBackend backend = property.getBackend();
            final SceneKit.FeatureFlags flags = property.getFlags();
            final RenderInfoApi info = new RenderInfoApi(flags.updateNeeded, flags.ready);
            long kitHandle;
            try {
                kitHandle = getApi().createKitByInfo(backend.ordinal(), info);
            } catch (RemoteException e) {
                EmptyUtils.doNothing();
                kitHandle = 0L;
            }

            return new Kit(kitHandle);
        }
    }

    /**
     * When kit creation has failed, the kit is built again; the call throws 400016 if that also
     * fails.
     */
    static synchronized Kit getInstance() {
        if (KitInstanceHolder.instance.handle == 0L) {
            KitInstanceHolder.instance = KitInstanceHolder.create();
        }
        if (KitInstanceHolder.instance.handle == 0L) {
            throw new OperationException(400016, "Init Kit failed");
        }
        return KitInstanceHolder.instance;
    }

    /**
     * Resolves the kit API once, on first use, so the result is never null. When the creator is
     * missing or throws, it falls back to DefaultKitApi and logs an error.
     */
    private static class KitApiHolder {
        private static final IKitApi api;

        static {
            final IRenderApiCreator apiCreator = (IRenderApiCreator) ApiCreatorLoader.getInstance().getApiCreator();
            IKitApi iKitApi = null;
            if (apiCreator != null) {
                try {
                    iKitApi = apiCreator.createKitApi();
                } catch (RemoteException e) {
                    EmptyUtils.doNothing();
                }
            }

            if (iKitApi == null) {
                logger.logError("failed to create kit api, SceneKit module is not ready");
                iKitApi = new DefaultKitApi();
            }

            api = iKitApi;
        }
    }

    /**
     * Also used by KitInstanceHolder.create, so the API holder is loaded before the kit handle is
     * requested.
     */
    static IKitApi getApi() {
        return KitApiHolder.api;
    }

    /**
     * Construct Scene object.
     *
     * @return scene.
     */
    Scene createScene() {
        long id;
        try {
            // On RemoteException the id becomes 0 and is still passed to the scene cache.
            id = getApi().createScene(handle);
        } catch (RemoteException e) {
            EmptyUtils.doNothing();
            id = 0;
        }

        return Scene.getSceneCache().getOrCreateScene(id);
    }

    /**
     * Construct Renderer object.
     *
     * @return Renderer.
     */
    Renderer createRenderer(final Surface surface, final int width, final int height) {
        long id;
        try {
            // The surface is wrapped with ObjectWrapper before it is handed to the API.
            id = getApi().createRenderer(handle, ObjectWrapper.wrap(surface), width, height);
        } catch (RemoteException e) {
            EmptyUtils.doNothing();
            id = 0;
        }

        // The renderer cache returns null for id 0, so a failed call yields null, and an id that
        // is already cached yields the existing wrapper.
        return Renderer.getCache().getOrCreate(id);
    }

    void destroyScene(final Scene scene) {
        if (scene == null) {
            return;
        }

        try {
            getApi().destroyScene(handle, scene.getHandle());
        } catch (RemoteException e) {
            EmptyUtils.doNothing();
        }
        // The cache entry is dropped even when the remote destroy threw.
        Scene.getSceneCache().removeScene(scene);
    }

    void destroyRenderer(final Renderer renderer) {
        if (renderer == null) {
            return;
        }

        try {
            getApi().destroyRenderer(handle, renderer.getHandle());
        } catch (RemoteException e) {
            EmptyUtils.doNothing();
        }
        // Same order as destroyScene: native release first, then removal from the cache, whatever
        // the remote call did.
        Renderer.getCache().remove(renderer);
    }

    /**
     * Get resource manager.
     *
     * @return resource manager, or null when the kit handle is 0.
     */
    ResourceManager getNode() {
        // A new ResourceManager is built on each call. A kit obtained from getInstance() has a
        // non-zero handle, so this is non-null there.
        return handle != 0L ? new ResourceManager(handle) : null;
    }

    long getHandle() {
        return handle;
    }
}
