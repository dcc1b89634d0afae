package com.huawei.hms.scene.api.render;

import android.os.IInterface;
import android.os.RemoteException;

import com.huawei.hms.scene.api.render.model.RayCastResultPrimitive;
import com.huawei.hms.scene.math.Quaternion;
import com.huawei.hms.scene.math.Vector3;

/**
 * The render engine's PhysicsWorld calls. The first argument is the handle of the object the call is about.
 */
public interface IPhysicsWorldApi extends IInterface {
    RayCastResultPrimitive[] sweepCast(long handle, long arg1, Vector3 arg2, Quaternion arg3, Vector3 arg4, Quaternion arg5) throws RemoteException;

    void setDebugMode(long handle, int arg1) throws RemoteException;

    RayCastResultPrimitive[] rayCast(long handle, Vector3 arg1, Vector3 arg2) throws RemoteException;

    void setDefaultGravity(long handle) throws RemoteException;

    void setGravity(long handle, float arg1) throws RemoteException;
}
