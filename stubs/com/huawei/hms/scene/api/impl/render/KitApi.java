// Part of the scene kit's render-engine stand-in (see Engine): the kit, its scenes and renderers,
// and its resource manager (models and textures from the app's assets or from files).
package com.huawei.hms.scene.api.impl.render;

import android.content.Context;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;
import android.view.Surface;

import com.huawei.hms.feature.dynamic.IObjectWrapper;
import com.huawei.hms.feature.dynamic.ObjectWrapper;
import com.huawei.hms.scene.api.render.IKitApi;
import com.huawei.hms.scene.api.render.RenderInfoApi;
import com.huawei.hms.scene.api.render.listener.IOnModelLoadEventListener;
import com.huawei.hms.scene.api.render.listener.IOnTextureLoadEventListener;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

final class KitApi implements IKitApi {
    private static final String TAG = "SceneEngine";

    private final Engine engine;

    KitApi(Engine engine) {
        this.engine = engine;
    }

    static final class RendererObject {
        Surface surface;
        int width;
        int height;
        long frames;
        long lastFrameNanos;
        com.huawei.hms.scene.math.Vector4 background = new com.huawei.hms.scene.math.Vector4(0f, 0f, 0f, 1f);
        com.huawei.hms.scene.math.Vector4 outlineColor = new com.huawei.hms.scene.math.Vector4(1f, 1f, 1f, 1f);
        int outlineSize = 1;
    }

    static final class ModelObject {
        final GltfReader.Model model;

        ModelObject(GltfReader.Model model) {
            this.model = model;
        }
    }

    static final class TextureObject {
        final String name;
        final int width;
        final int height;
        final int glId;
        final boolean oes;

        TextureObject(String name, int width, int height, int glId, boolean oes) {
            this.name = name;
            this.width = width;
            this.height = height;
            this.glId = glId;
            this.oes = oes;
        }
    }

    @Override
    public IBinder asBinder() {
        // This stub returns null rather than a binder, unlike an AIDL-generated Stub, whose
        // asBinder returns the Stub itself as its Binder.
        return null;
    }

    @Override
    public long createKitByInfo(int backend, RenderInfoApi info) {
        return engine.register(new Engine.KitObject(backend));
    }

    @Override
    public long createScene(long kit) {
        return engine.find(kit, Engine.KitObject.class) == null ? 0L : engine.createScene();
    }

    @Override
    public long createRenderer(long kit, IObjectWrapper surface, int width, int height) {
        if (engine.find(kit, Engine.KitObject.class) == null) {
            return 0L;
        }
        RendererObject renderer = new RendererObject();
        Object unwrapped = ObjectWrapper.unwrap(surface);
        renderer.surface = unwrapped instanceof Surface ? (Surface) unwrapped : null;
        renderer.width = width;
        renderer.height = height;
        return engine.register(renderer);
    }

    @Override
    public void destroyScene(long kit, long scene) {
        engine.destroyScene(scene);
    }

    @Override
    public void destroyRenderer(long kit, long renderer) {
        if (engine.find(renderer, RendererObject.class) != null) {
            engine.release(renderer);
        }
    }

    @Override
    public long resourceManagerCreateOESTexture(long kit, String name, int width, int height) {
        return engine.register(new TextureObject(name, width, height, engine.newTextureId(), true));
    }

    @Override
    public void resourceManagerGc(long kit) {
        // Models and textures are released one by one; there is nothing else to collect.
    }

    @Override
    public void resourceManagerDestroyAssetBundle(long kit, long model) {
        if (engine.find(model, ModelObject.class) != null) {
            engine.release(model);
        }
    }

    @Override
    public void resourceManagerDestroyTexture(long kit, long texture) {
        if (engine.find(texture, TextureObject.class) != null) {
            engine.release(texture);
        }
    }

    @Override
    public void resourceManagerLoadTextureFromAssets(long kit, String uri, IObjectWrapper context,
        IOnTextureLoadEventListener listener) {
        Object unwrapped = ObjectWrapper.unwrap(context);
        long handle = 0L;
        if (unwrapped instanceof Context) {
            try (InputStream in = ((Context) unwrapped).getAssets().open(uri)) {
                handle = texture(uri, readAll(in));
            } catch (IOException e) {
                Log.w(TAG, "texture " + uri + ": " + e.getMessage());
            }
        }
        deliverTexture(listener, handle);
    }

    @Override
    public void resourceManagerLoadModelFromAssets(long kit, String uri, IObjectWrapper context,
        IOnModelLoadEventListener listener) {
        Object unwrapped = ObjectWrapper.unwrap(context);
        long handle = 0L;
        if (unwrapped instanceof Context) {
            try (InputStream in = ((Context) unwrapped).getAssets().open(uri)) {
                handle = model(uri, readAll(in));
            } catch (IOException e) {
                Log.w(TAG, "model " + uri + ": " + e.getMessage());
            }
        }
        deliverModel(listener, handle);
    }

    @Override
    public void resourceManagerLoadModelFromFileSystem(long kit, String path, IOnModelLoadEventListener listener) {
        long handle = 0L;
        try (InputStream in = new FileInputStream(path)) {
            handle = model(path, readAll(in));
        } catch (IOException e) {
            Log.w(TAG, "model " + path + ": " + e.getMessage());
        }
        deliverModel(listener, handle);
    }

    @Override
    public void resourceManagerLoadTextureFromFileSystem(long kit, String path, IOnTextureLoadEventListener listener) {
        long handle = 0L;
        try (InputStream in = new FileInputStream(path)) {
            handle = texture(path, readAll(in));
        } catch (IOException e) {
            Log.w(TAG, "texture " + path + ": " + e.getMessage());
        }
        deliverTexture(listener, handle);
    }

    /** The loaded handle (0 when loading failed: the listener has no failure call) on the main thread. */
    private void deliverModel(IOnModelLoadEventListener listener, long handle) {
        engine.post(() -> {
            try {
                listener.onLoaded(handle);
            } catch (RemoteException e) {
                Log.w(TAG, "model listener failed", e);
            }
        });
    }

    private void deliverTexture(IOnTextureLoadEventListener listener, long handle) {
        engine.post(() -> {
            try {
                listener.onLoaded(handle);
            } catch (RemoteException e) {
                Log.w(TAG, "texture listener failed", e);
            }
        });
    }

    private long model(String path, byte[] data) throws IOException {
        String file = path.substring(path.lastIndexOf('/') + 1);
        int dot = file.lastIndexOf('.');
        return engine.register(new ModelObject(GltfReader.read(dot > 0 ? file.substring(0, dot) : file, data)));
    }

    /** A PNG's or DDS's size from its header. */
    private long texture(String path, byte[] data) throws IOException {
        ByteBuffer buffer = ByteBuffer.wrap(data);
        int width;
        int height;
        if (data.length >= 24 && (data[0] & 0xff) == 0x89 && data[1] == 'P' && data[2] == 'N' && data[3] == 'G') {
            width = buffer.order(ByteOrder.BIG_ENDIAN).getInt(16);
            height = buffer.getInt(20);
        } else if (data.length >= 128 && data[0] == 'D' && data[1] == 'D' && data[2] == 'S' && data[3] == ' ') {
            height = buffer.order(ByteOrder.LITTLE_ENDIAN).getInt(12);
            width = buffer.getInt(16);
        } else {
            throw new IOException("neither PNG nor DDS");
        }
        return engine.register(new TextureObject(path, width, height, engine.newTextureId(), false));
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
