package com.huawei.hms.scene.api.render;

import android.os.IInterface;
import android.os.RemoteException;


/**
 * The render engine's SdfBoxShape calls. The first argument is the handle of the object the call is about.
 */
public interface ISdfBoxShapeApi extends IInterface {
    float getHeight(long handle) throws RemoteException;

    void setHeight(long handle, float arg1) throws RemoteException;

    void setWidth(long handle, float arg1) throws RemoteException;

    float getWidth(long handle) throws RemoteException;

    float getLength(long handle) throws RemoteException;

    void setLength(long handle, float arg1) throws RemoteException;
}
