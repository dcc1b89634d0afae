package com.huawei.hms.scene.api.render;

import android.os.IInterface;
import android.os.RemoteException;


/**
 * The render engine's Analytics calls. The first argument is the handle of the object the call is about.
 */
public interface IAnalyticsApi extends IInterface {
    void apiCall(String arg0, int arg1, long arg2, long arg3) throws RemoteException;

    void report() throws RemoteException;

    void initialize() throws RemoteException;
}
