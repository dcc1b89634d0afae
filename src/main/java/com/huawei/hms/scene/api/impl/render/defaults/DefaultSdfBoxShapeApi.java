package com.huawei.hms.scene.api.impl.render.defaults;

import android.os.IBinder;

import com.huawei.hms.scene.api.render.ISdfBoxShapeApi;

/**
 * Stands for the engine when the scene module is not loaded: every call does nothing and answers
 * the caller's own fallback (0, false, empty, zero vector, identity rotation).
 */
public class DefaultSdfBoxShapeApi implements ISdfBoxShapeApi {
    @Override
    public IBinder asBinder() {
        return null;
    }

    @Override
    public float getHeight(long handle) {
        return 0f;
    }

    @Override
    public void setHeight(long handle, float arg1) {
    }

    @Override
    public void setWidth(long handle, float arg1) {
    }

    @Override
    public float getWidth(long handle) {
        return 0f;
    }

    @Override
    public float getLength(long handle) {
        return 0f;
    }

    @Override
    public void setLength(long handle, float arg1) {
    }
}
