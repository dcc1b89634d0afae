package com.huawei.hms.scene.api.render;

import android.os.IInterface;
import android.os.RemoteException;

import com.huawei.hms.scene.math.Quaternion;
import com.huawei.hms.scene.math.Vector3;

/**
 * The render engine's BoxShape calls. The first argument is the handle of the object the call is about.
 */
public interface IBoxShapeApi extends IInterface {
    Vector3 getExtent(long handle) throws RemoteException;

    Vector3 getOriginPosition(long handle) throws RemoteException;

    Quaternion getOriginRotation(long handle) throws RemoteException;

    void setExtent(long handle, Vector3 arg1) throws RemoteException;

    void setOriginPosition(long handle, Vector3 arg1) throws RemoteException;

    void setOriginRotation(long handle, Quaternion arg1) throws RemoteException;
}
