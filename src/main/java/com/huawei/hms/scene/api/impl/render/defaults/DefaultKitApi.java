/*
 * Implements IKitApi with fixed answers. Each create call returns the handle 0L, and each destroy,
 * garbage-collect and load call returns at once without reading its arguments. The class has no
 * fields, so calls may come in any order and none changes what a later call returns.
 */
package com.huawei.hms.scene.api.impl.render.defaults;

import android.os.IBinder;

import com.huawei.hms.scene.api.render.IKitApi;
import com.huawei.hms.scene.api.render.RenderInfoApi;
import com.huawei.hms.feature.dynamic.IObjectWrapper;
import com.huawei.hms.scene.api.render.listener.IOnModelLoadEventListener;
import com.huawei.hms.scene.api.render.listener.IOnTextureLoadEventListener;

/**
 * Stands for the engine when the scene module is not loaded: every call does nothing and answers
 * the caller's own fallback (0, false, empty, zero vector, identity rotation).
 */
public class DefaultKitApi implements IKitApi {
    /**
     * Returns null instead of a Binder, so this object has no IBinder that could be passed through
     * Android IPC.
     */
    @Override
    public IBinder asBinder() {
        return null;
    }

    /**
     * The kit info and int are ignored; the 0L kit handle that comes back is what later calls in
     * this class receive as their handle.
     */
    @Override
    public long createKitByInfo(int arg0, RenderInfoApi arg1) {
        return 0L;
    }

    @Override
    public long createScene(long handle) {
        return 0L;
    }

    /**
     * The surface wrapper and both ints are ignored, and no renderer exists behind the 0L result.
     */
    @Override
    public long createRenderer(long handle, IObjectWrapper arg1, int arg2, int arg3) {
        return 0L;
    }

    @Override
    public void destroyScene(long handle, long arg1) {
    }

    @Override
    public void destroyRenderer(long handle, long arg1) {
    }

    @Override
    public long resourceManagerCreateOESTexture(long handle, String arg1, int arg2, int arg3) {
        return 0L;
    }

    @Override
    public void resourceManagerGc(long handle) {
    }

    @Override
    public void resourceManagerDestroyAssetBundle(long handle, long arg1) {
    }

    @Override
    public void resourceManagerDestroyTexture(long handle, long arg1) {
    }

    /**
     * The listener is never called, neither for success nor for failure, so a caller waiting on it
     * gets no event.
     */
    @Override
    public void resourceManagerLoadTextureFromAssets(long handle, String arg1, IObjectWrapper arg2, IOnTextureLoadEventListener arg3) {
    }

    @Override
    public void resourceManagerLoadModelFromAssets(long handle, String arg1, IObjectWrapper arg2, IOnModelLoadEventListener arg3) {
    }

    /**
     * The path is not opened or checked, and the listener is never invoked.
     */
    @Override
    public void resourceManagerLoadModelFromFileSystem(long handle, String arg1, IOnModelLoadEventListener arg2) {
    }

    @Override
    public void resourceManagerLoadTextureFromFileSystem(long handle, String arg1, IOnTextureLoadEventListener arg2) {
    }
}
