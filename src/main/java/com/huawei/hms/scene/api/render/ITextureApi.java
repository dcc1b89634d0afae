package com.huawei.hms.scene.api.render;

import android.os.IInterface;
import android.os.RemoteException;


/**
 * The render engine's Texture calls. The first argument is the handle of the object the call is about.
 */
public interface ITextureApi extends IInterface {
    int getTexIdGL(long handle) throws RemoteException;
}
