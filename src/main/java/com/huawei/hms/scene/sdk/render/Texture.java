/*
 * Texture wraps a native texture handle, with a cache that keeps one wrapper per handle. Its
 * loader checks the URI, then sends file-scheme paths to a file-system load and scheme-less paths
 * to an asset load; both go through the kit's resource manager and report to the listener. create
 * makes an OES texture and is allowed only on the GLES backend. destroy releases the native
 * texture and then drops it from the cache. getTextureId asks the texture API for the GL id and
 * gives -1 on RemoteException.
 */
package com.huawei.hms.scene.sdk.render;

import android.content.Context;
import android.net.Uri;
import android.os.RemoteException;

import com.huawei.hms.scene.api.impl.render.defaults.DefaultTextureApi;
import com.huawei.hms.scene.api.render.IRenderApiCreator;
import com.huawei.hms.scene.api.render.ITextureApi;
import com.huawei.hms.scene.common.base.error.exception.OperationException;
import com.huawei.hms.scene.common.base.error.exception.ParamsException;
import com.huawei.hms.scene.common.base.error.exception.ResourceException;
import com.huawei.hms.scene.common.base.utils.EmptyUtils;
import com.huawei.hms.scene.common.base.utils.SubTagLogger;
import com.huawei.hms.scene.common.base.utils.check.Preconditions2;

import app.optional.Optional2;

import java.util.HashMap;
import java.util.Map;

/**
 * This class provides APIs for obtaining the texture ID from the Texture object loaded from the file.
 *
 */
public class Texture implements Resource {
    private static final SubTagLogger logger = SubTagLogger.create("RenderFoundation");

    private final long handle;

    private Texture(final long handle) {
        this.handle = handle;
    }

    /**
     * Returns a new TextureLoader on each call, so the builder's data is never shared between
     * loads.
     */
    public static Builder<Texture> loader() {
        return new TextureLoader();
    }

    static class TextureCache {
        private static final class InstanceHolder {
            private static final TextureCache instance = new TextureCache();
        }

        private final Map<Long, Texture> textures = new HashMap<>();

        private TextureCache() {}

        /**
         * Same rule as the renderer cache: id 0 gives null, and a repeated handle gives the
         * existing Texture.
         */
        Texture getOrCreate(final long handle) {
            if (handle == 0L) {
                return null;
            }

            if (textures.containsKey(handle)) {
                return textures.get(handle);
            }

            final Texture texture = new Texture(handle);
            textures.put(handle, texture);
            return texture;
        }

        void remove(final Texture texture) {
            textures.remove(texture.getHandle());
        }
    }

    static TextureCache cache() {
        return TextureCache.InstanceHolder.instance;
    }

    /**
     * Each RenderHelper check returns true when loading must stop, and the method then returns
     * without calling the kit.
     */
    private static class TextureLoader extends Builder<Texture> {
        @Override
        public void load(final Context context, final OnLoadEventListener<Texture> listener) {
            RenderFoundation factory = RenderFoundation.getInstance();
            Context appContext = context.getApplicationContext();
            Optional2<Uri> mUri = getData().getUri();
            if (RenderView.RenderHelper.checkUriPresent(mUri, listener)) {
                return;
            }
            Optional2<String> mScheme = Optional2.ofNullable(mUri.get().getScheme());
            if (mScheme.isPresent()) {
                if (mScheme.get().equals("file")) {
                    Optional2<String> mPath = Optional2.ofNullable(mUri.get().getPath());
                    if (RenderView.RenderHelper.checkPathPresent(mPath, listener)) {
                        return;
                    }

                    if (RenderView.RenderHelper.checkExtensionSupported(mPath.get(),
                            RenderFoundation.FileExtensions.TEXTURE_EXTENSIONS, listener)) {
                        return;
                    }

                    // File-system paths are checked with checkPathExists, while asset paths below
                    // use checkFileExists with the application context.
                    if (RenderView.RenderHelper.checkPathExists(mPath.get(), listener)) {
                        return;
                    }

                    // getNode() is non-null here because Kit.getInstance() throws instead of
                    // returning a kit with handle 0.
                    Kit.getInstance().getNode().loadTextureFromFileSystem(mPath.get(),
                            new TextureCallback(factory, listener));
                } else {
                    listener.onException(new ResourceException(300001, "protocol is unsupported"));
                }
            } else {
                Optional2<String> mPath = Optional2.ofNullable(mUri.get().getPath());
                if (RenderView.RenderHelper.checkPathPresent(mPath, listener)) {
                    return;
                }

                if (RenderView.RenderHelper.checkExtensionSupported(mPath.get(),
                        RenderFoundation.FileExtensions.TEXTURE_EXTENSIONS, listener)) {
                    return;
                }

                if (RenderView.RenderHelper.checkFileExists(appContext, mPath.get(), listener)) {
                    return;
                }

                Kit.getInstance().getNode().loadTextureFromAssets(mPath.get(), appContext,
                        new TextureLoadCallback(factory, listener));
            }
        }
    }

    /**
     * Create a texture with given name, width and height.
     *
     * @param name The texture name.
     * @param width Texture width.
     * @param height Texture height.
     * @return The texture.
     * @throws OperationException Interface not supported.
     * @throws ParamsException Interface parameter exception.
     */
    public static Texture create(final String name, final int width, final int height) {
        if (SceneKit.getInstance().getProperty().getBackend()
                != SceneKit.Property.GraphicsBackend.GLES) {
            throw new OperationException(400002, "operation is not support vulkan");
        }

        Preconditions2.requireNotNullOrThrow(name, new ParamsException(500001, "name can not be null"));

        // Called only for its side effect; the returned instance is not used.
        RenderFoundation.getInstance();
        return Kit.getInstance().getNode().createOesTexture(name, width, height);
    }

    /**
     * Create a texture with given width and height.
     *
     * @param width Texture width.
     * @param height Texture height.
     * @return The texture.
     * @throws OperationException Interface not supported.
     * @throws ParamsException Interface parameter exception.
     */
    public static Texture create(final int width, final int height) {
        // Uses an empty name.
        return create("", width, height);
    }

    /**
     * Destroy texture.
     * @param texture The texture need to destroy.
     * @throws ParamsException Interface parameter exception.
     */
    public static void destroy(final Texture texture) {
        Preconditions2.requireNotNullOrThrow(texture, new ParamsException(500001, "texture can not be null"));

        RenderFoundation.getInstance();
        // The native release comes first, then the cache entry is dropped, so a later getOrCreate
        // with the same handle builds a fresh wrapper.
        Kit.getInstance().getNode().destroyTexture(texture);
        TextureCache.InstanceHolder.instance.remove(texture);
    }

    long getHandle() {
        return this.handle;
    }

    /**
     * Get textureId.
     *
     * @return textureId int.
     */
    public int getTextureId() {
        int textureId;
        try {
            // Any RemoteException becomes -1.
            textureId = TextureApiHolder.api.getTexIdGL(handle);
        } catch (RemoteException e) {
            EmptyUtils.doNothing();
            textureId = -1;
        }

        return textureId;
    }

    /**
     * Resolved on the first getTextureId call; when the creator is missing or throws, it falls
     * back to DefaultTextureApi, so api is never null.
     */
    private static class TextureApiHolder {
        private static final ITextureApi api;

        static {
            final IRenderApiCreator apiCreator = (IRenderApiCreator) ApiCreatorLoader.getInstance().getApiCreator();
            ITextureApi iTextureApi = null;
            if (apiCreator != null) {
                try {
                    iTextureApi = apiCreator.createTextureApi();
                } catch (RemoteException e) {
                    EmptyUtils.doNothing();
                }
            }

            if (iTextureApi == null) {
                logger.logError("failed to create texture api, SceneKit module is not ready");
                iTextureApi = new DefaultTextureApi();
            }

            api = iTextureApi;
        }
    }
}
