package com.huawei.hms.scene.api.impl.render.defaults;

import android.os.IBinder;

import com.huawei.hms.scene.api.render.IPhysicsWorldApi;
import com.huawei.hms.scene.api.render.model.RayCastResultPrimitive;
import com.huawei.hms.scene.math.Quaternion;
import com.huawei.hms.scene.math.Vector3;

/**
 * Stands for the engine when the scene module is not loaded: every call does nothing and answers
 * the caller's own fallback (0, false, empty, zero vector, identity rotation).
 */
public class DefaultPhysicsWorldApi implements IPhysicsWorldApi {
    @Override
    public IBinder asBinder() {
        return null;
    }

    @Override
    public RayCastResultPrimitive[] sweepCast(long handle, long arg1, Vector3 arg2, Quaternion arg3, Vector3 arg4, Quaternion arg5) {
        return new RayCastResultPrimitive[0];
    }

    @Override
    public void setDebugMode(long handle, int arg1) {
    }

    @Override
    public RayCastResultPrimitive[] rayCast(long handle, Vector3 arg1, Vector3 arg2) {
        return new RayCastResultPrimitive[0];
    }

    @Override
    public void setDefaultGravity(long handle) {
    }

    @Override
    public void setGravity(long handle, float arg1) {
    }
}
