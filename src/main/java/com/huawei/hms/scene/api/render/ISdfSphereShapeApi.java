package com.huawei.hms.scene.api.render;

import android.os.IInterface;
import android.os.RemoteException;


/**
 * The render engine's SdfSphereShape calls. The first argument is the handle of the object the call is about.
 */
public interface ISdfSphereShapeApi extends IInterface {
    float getRadius(long handle) throws RemoteException;

    void setRadius(long handle, float arg1) throws RemoteException;
}
