package com.huawei.hms.scene.api.impl.render.defaults;

import android.os.IBinder;

import com.huawei.hms.scene.api.render.ISphereShapeApi;
import com.huawei.hms.scene.math.Quaternion;
import com.huawei.hms.scene.math.Vector3;

/**
 * Stands for the engine when the scene module is not loaded: every call does nothing and answers
 * the caller's own fallback (0, false, empty, zero vector, identity rotation).
 */
public class DefaultSphereShapeApi implements ISphereShapeApi {
    @Override
    public IBinder asBinder() {
        return null;
    }

    @Override
    public Vector3 getOriginPosition(long handle) {
        return Vector3.ZERO;
    }

    @Override
    public Quaternion getOriginRotation(long handle) {
        return Quaternion.IDENTITY;
    }

    @Override
    public void setOriginPosition(long handle, Vector3 arg1) {
    }

    @Override
    public void setOriginRotation(long handle, Quaternion arg1) {
    }

    @Override
    public float getRadius(long handle) {
        return 0f;
    }

    @Override
    public void setRadius(long handle, float arg1) {
    }
}
