package com.huawei.hms.scene.api.render;

import android.os.IInterface;
import android.os.RemoteException;

import com.huawei.hms.feature.dynamic.IObjectWrapper;
import com.huawei.hms.scene.math.Vector4;

/**
 * The render engine's Renderer calls. The first argument is the handle of the object the call is about.
 */
public interface IRendererApi extends IInterface {
    long pick(long handle, long arg1, long arg2, long arg3) throws RemoteException;

    void setOutlineSize(long handle, int arg1) throws RemoteException;

    void setBackgroundColor(long handle, Vector4 arg1) throws RemoteException;

    void renderOneFrame(long handle, long arg1) throws RemoteException;

    void resize(long handle, IObjectWrapper arg1, int arg2, int arg3) throws RemoteException;

    void setDefaultBackgroundColor(long handle) throws RemoteException;

    void setOutlineColor(long handle, Vector4 arg1) throws RemoteException;
}
