package com.huawei.hms.scene.api.impl.render.defaults;

import android.os.IBinder;

import com.huawei.hms.scene.api.render.IRendererApi;
import com.huawei.hms.feature.dynamic.IObjectWrapper;
import com.huawei.hms.scene.math.Vector4;

/**
 * Stands for the engine when the scene module is not loaded: every call does nothing and answers
 * the caller's own fallback (0, false, empty, zero vector, identity rotation).
 */
public class DefaultRendererApi implements IRendererApi {
    @Override
    public IBinder asBinder() {
        return null;
    }

    @Override
    public long pick(long handle, long arg1, long arg2, long arg3) {
        return 0L;
    }

    @Override
    public void setOutlineSize(long handle, int arg1) {
    }

    @Override
    public void setBackgroundColor(long handle, Vector4 arg1) {
    }

    @Override
    public void renderOneFrame(long handle, long arg1) {
    }

    @Override
    public void resize(long handle, IObjectWrapper arg1, int arg2, int arg3) {
    }

    @Override
    public void setDefaultBackgroundColor(long handle) {
    }

    @Override
    public void setOutlineColor(long handle, Vector4 arg1) {
    }
}
