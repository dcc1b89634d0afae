package com.huawei.hms.scene.api.render;

import android.os.IInterface;
import android.os.RemoteException;


/**
 * The render engine's SdfPyramidShape calls. The first argument is the handle of the object the call is about.
 */
public interface ISdfPyramidShapeApi extends IInterface {
    float getEdge(long handle) throws RemoteException;

    void setEdge(long handle, float arg1) throws RemoteException;
}
