package com.huawei.hms.scene.api.impl.render.defaults;

import android.os.IBinder;

import com.huawei.hms.scene.api.render.ISdfPyramidShapeApi;

/**
 * Stands for the engine when the scene module is not loaded: every call does nothing and answers
 * the caller's own fallback (0, false, empty, zero vector, identity rotation).
 */
public class DefaultSdfPyramidShapeApi implements ISdfPyramidShapeApi {
    @Override
    public IBinder asBinder() {
        return null;
    }

    @Override
    public float getEdge(long handle) {
        return 0f;
    }

    @Override
    public void setEdge(long handle, float arg1) {
    }
}
