package com.huawei.hms.scene.api.render;

import android.os.IInterface;
import android.os.RemoteException;

import com.huawei.hms.scene.math.Quaternion;
import com.huawei.hms.scene.math.Vector3;

/**
 * The render engine's CapsuleShape calls. The first argument is the handle of the object the call is about.
 */
public interface ICapsuleShapeApi extends IInterface {
    Vector3 getOriginPosition(long handle) throws RemoteException;

    Quaternion getOriginRotation(long handle) throws RemoteException;

    void setOriginPosition(long handle, Vector3 arg1) throws RemoteException;

    void setOriginRotation(long handle, Quaternion arg1) throws RemoteException;

    float getHeight(long handle) throws RemoteException;

    float getRadius(long handle) throws RemoteException;

    void setHeight(long handle, float arg1) throws RemoteException;

    void setRadius(long handle, float arg1) throws RemoteException;
}
