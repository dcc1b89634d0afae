/*
 * Loads a native library on class initialisation and represents loaded models as wrappers around
 * native handles. A per-handle cache hands out one wrapper per handle. newLoader returns a builder
 * whose load routes a URI by scheme: file URIs are loaded from the file system, URIs without a
 * scheme are loaded from application assets, and any other scheme is reported to the listener as
 * an exception. release destroys the model's asset bundle through the node API and then evicts the
 * wrapper from the cache.
 */
package com.huawei.hms.scene.sdk.render;

import android.content.Context;
import android.net.Uri;

import app.optional.Optional2;

import com.huawei.hms.scene.common.base.error.exception.ParamsException;
import com.huawei.hms.scene.common.base.error.exception.ResourceException;
import com.huawei.hms.scene.common.base.utils.LibraryUtils;
import com.huawei.hms.scene.common.base.utils.check.Preconditions2;

import java.util.HashMap;
import java.util.Map;

public class ModelResource implements Resource {
    static {
        // Runs once, when the class is first initialised, so the library is loaded before any
        // handle-based call is made.
        LibraryUtils.loadLibrary("RenderFoundation");
    }

    private final long handle;

    static class ModelCache {
        private final Map<Long, ModelResource> cache = new HashMap<>();

        private static final class CacheHolder {
            private static final ModelCache INSTANCE = new ModelCache();
        }

        private ModelCache() {
        }

        /**
         * Handle 0 gives null. Otherwise, repeated calls with the same handle return the same
         * wrapper, and the first call for a handle creates and stores it.
         */
        ModelResource getOrCreate(long handle) {
            if (handle == 0) {
                return null;
            }
            if (this.cache.containsKey(handle)) {
                return this.cache.get(handle);
            }
            ModelResource modelResource = new ModelResource(handle);
            this.cache.put(handle, modelResource);
            return modelResource;
        }

        /**
         * Removes the entry by handle, so a later getOrCreate with that handle builds a new
         * wrapper.
         */
        void evict(ModelResource modelResource) {
            this.cache.remove(modelResource.getHandle());
        }
    }

    private static class ModelLoader extends Resource.Builder<ModelResource> {
        private ModelLoader() {
        }

        @Override
        public void load(Context context, Resource.OnLoadEventListener<ModelResource> onLoadEventListener) {
            RenderFoundation instance = RenderFoundation.getInstance();
            Context applicationContext = context.getApplicationContext();
            Resource.ResourceData data = getData();
            Optional2<Uri> uri = data.getUri();
            // A true result from any check helper ends load early. The checks are chained with ||
            // so that the later ones, which call ofNullable2.get(), only run after the path has
            // been found present.
            if (RenderView.RenderHelper.checkUriPresent(uri, onLoadEventListener)) {
                return;
            }
            Optional2 ofNullable = Optional2.ofNullable(uri.get().getScheme());
            if (ofNullable.isPresent()) {
                // For example, a file URI with path /sdcard/a.glb takes this branch, while a
                // content URI falls through to the unsupported-protocol exception.
                if (((String) ofNullable.get()).equals("file")) {
                    Optional2 ofNullable2 = Optional2.ofNullable(uri.get().getPath());
                    if (RenderView.RenderHelper.checkPathPresent(ofNullable2, onLoadEventListener) || RenderView.RenderHelper.checkExtensionSupported((String) ofNullable2.get(), RenderFoundation.FileExtensions.MODEL_EXTENSIONS, onLoadEventListener) || RenderView.RenderHelper.checkPathExists((String) ofNullable2.get(), onLoadEventListener)) {
                        return;
                    }
                    // File-system loads report back through SceneLoadCallback, while asset loads
                    // below use ModelLoadListenerAdapter. Both wrap the same listener.
                    Kit.getInstance().getNode().loadModelFromFileSystem((String) ofNullable2.get(), new SceneLoadCallback(instance, onLoadEventListener));
                    return;
                }
                onLoadEventListener.onException(new ResourceException(300001, "protocol is unsupported"));
            } else {
                // No scheme: the path is resolved through the application context
                Optional2 ofNullable3 = Optional2.ofNullable(uri.get().getPath());
                // Unlike the file branch, existence is checked against the application context,
                // because the path names an asset rather than a file on disk.
                if (RenderView.RenderHelper.checkPathPresent(ofNullable3, onLoadEventListener) || RenderView.RenderHelper.checkExtensionSupported((String) ofNullable3.get(), RenderFoundation.FileExtensions.MODEL_EXTENSIONS, onLoadEventListener) || RenderView.RenderHelper.checkFileExists(applicationContext, (String) ofNullable3.get(), onLoadEventListener)) {
                    return;
                }
                Kit.getInstance().getNode().loadModelFromAssets((String) ofNullable3.get(), applicationContext, new ModelLoadListenerAdapter(instance, onLoadEventListener));
            }
        }
    }

    private ModelResource(long handle) {
        this.handle = handle;
    }

    static ModelCache getCache() {
        return ModelCache.CacheHolder.INSTANCE;
    }

    public static Resource.Builder<ModelResource> newLoader() {
        return new ModelLoader();
    }

    /**
     * The native bundle is destroyed before the wrapper is evicted, so the handle is still
     * readable from the wrapper while the bundle is torn down.
     */
    public static void release(ModelResource modelResource) {
        Preconditions2.requireNotNullOrThrow(modelResource, new ParamsException(500001, "model can not be null"));
        RenderFoundation.getInstance().getClass();
        Kit.getInstance().getNode().destroyAssetBundle(modelResource);
        ModelCache.CacheHolder.INSTANCE.evict(modelResource);
    }

    long getHandle() {
        return this.handle;
    }
}
