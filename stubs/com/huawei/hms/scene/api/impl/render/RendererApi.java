// Part of the scene kit's render-engine stand-in (see Engine): renderers. A frame draws nothing; it
// counts, runs the playing animations' clocks, and gives the active camera the view's aspect
// unless one was set.
package com.huawei.hms.scene.api.impl.render;

import android.os.IBinder;
import android.view.Surface;

import com.huawei.hms.feature.dynamic.IObjectWrapper;
import com.huawei.hms.feature.dynamic.ObjectWrapper;
import com.huawei.hms.scene.api.render.IRendererApi;
import com.huawei.hms.scene.math.Vector4;

final class RendererApi implements IRendererApi {
    private final Engine engine;

    RendererApi(Engine engine) {
        this.engine = engine;
    }

    @Override
    public IBinder asBinder() {
        // This stub returns null rather than a binder, unlike an AIDL-generated Stub, whose
        // asBinder returns the Stub itself as its Binder.
        return null;
    }

    private KitApi.RendererObject renderer(long handle) {
        return engine.find(handle, KitApi.RendererObject.class);
    }

    /** The node under pixel (x, y) of the renderer's view. */
    @Override
    public long pick(long rendererHandle, long x, long y, long scene) {
        KitApi.RendererObject renderer = renderer(rendererHandle);
        if (renderer == null || renderer.width <= 0 || renderer.height <= 0) {
            return 0L;
        }
        return engine.pick(scene, (x + 0.5f) / renderer.width, (y + 0.5f) / renderer.height);
    }

    @Override
    public void setOutlineSize(long handle, int size) {
        KitApi.RendererObject renderer = renderer(handle);
        if (renderer != null) {
            renderer.outlineSize = size;
        }
    }

    @Override
    public void setBackgroundColor(long handle, Vector4 color) {
        KitApi.RendererObject renderer = renderer(handle);
        if (renderer != null && color != null) {
            renderer.background = (Vector4) Engine.copy(color);
        }
    }

    @Override
    public void renderOneFrame(long handle, long sceneHandle) {
        KitApi.RendererObject renderer = renderer(handle);
        Engine.SceneObject scene = engine.find(sceneHandle, Engine.SceneObject.class);
        if (renderer == null || scene == null) {
            return;
        }
        long now = System.nanoTime();
        float seconds = renderer.lastFrameNanos == 0L ? 0f : (now - renderer.lastFrameNanos) / 1e9f;
        renderer.lastFrameNanos = now;
        renderer.frames++;
        long camera = engine.activeCamera(scene);
        Engine.NodeObject cameraNode = engine.node(camera);
        boolean autoAspect = cameraNode != null && (!cameraNode.settings.containsKey("camera.Aspect")
            || Boolean.TRUE.equals(cameraNode.settings.get("camera.AutoAspect")));
        if (autoAspect && renderer.height > 0) {
            cameraNode.settings.put("camera.AutoAspect", true);
            cameraNode.settings.put("camera.Aspect", renderer.width / (float) renderer.height);
        }
        for (Engine.NodeObject node : engine.allNodes(scene)) {
            if (engine.getInt(node.handle, "animator.Status") == 3) {
                engine.animatorStep(node.handle, seconds);
            }
        }
    }

    @Override
    public void resize(long handle, IObjectWrapper surface, int width, int height) {
        KitApi.RendererObject renderer = renderer(handle);
        if (renderer != null) {
            Object unwrapped = ObjectWrapper.unwrap(surface);
            if (unwrapped instanceof Surface) {
                renderer.surface = (Surface) unwrapped;
            }
            renderer.width = width;
            renderer.height = height;
        }
    }

    @Override
    public void setDefaultBackgroundColor(long handle) {
        setBackgroundColor(handle, new Vector4(0f, 0f, 0f, 1f));
    }

    @Override
    public void setOutlineColor(long handle, Vector4 color) {
        KitApi.RendererObject renderer = renderer(handle);
        if (renderer != null && color != null) {
            renderer.outlineColor = (Vector4) Engine.copy(color);
        }
    }
}
