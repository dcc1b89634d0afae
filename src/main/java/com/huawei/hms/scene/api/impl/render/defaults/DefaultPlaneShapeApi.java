package com.huawei.hms.scene.api.impl.render.defaults;

import android.os.IBinder;

import com.huawei.hms.scene.api.render.IPlaneShapeApi;
import com.huawei.hms.scene.math.Vector3;

/**
 * Stands for the engine when the scene module is not loaded: every call does nothing and answers
 * the caller's own fallback (0, false, empty, zero vector, identity rotation).
 */
public class DefaultPlaneShapeApi implements IPlaneShapeApi {
    @Override
    public IBinder asBinder() {
        return null;
    }

    @Override
    public Vector3 getNormal(long handle) {
        return Vector3.ZERO;
    }

    @Override
    public void setNormal(long handle, Vector3 arg1) {
    }

    @Override
    public float getOffset(long handle) {
        return 0f;
    }

    @Override
    public void setOffset(long handle, float arg1) {
    }
}
