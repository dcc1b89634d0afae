package com.huawei.hms.scene.api.render;

import android.os.IInterface;
import android.os.RemoteException;

import com.huawei.hms.scene.math.Vector3;

/**
 * The render engine's PlaneShape calls. The first argument is the handle of the object the call is about.
 */
public interface IPlaneShapeApi extends IInterface {
    Vector3 getNormal(long handle) throws RemoteException;

    void setNormal(long handle, Vector3 arg1) throws RemoteException;

    float getOffset(long handle) throws RemoteException;

    void setOffset(long handle, float arg1) throws RemoteException;
}
