/*
 * Declares the kit-level calls as an Android IInterface, so every method crosses a binder boundary
 * and may throw RemoteException. createKitByInfo, createScene, createRenderer and
 * resourceManagerCreateOESTexture return long values, and every other method takes a long first,
 * then any further longs, strings, wrapped objects or listeners.
 */
package com.huawei.hms.scene.api.render;

import android.os.IInterface;
import android.os.RemoteException;

import com.huawei.hms.feature.dynamic.IObjectWrapper;
import com.huawei.hms.scene.api.render.listener.IOnModelLoadEventListener;
import com.huawei.hms.scene.api.render.listener.IOnTextureLoadEventListener;

/**
 * The render engine's Kit calls. The first argument is the handle of the object the call is about.
 */
public interface IKitApi extends IInterface {
    /**
     * Here the first argument is an int, not a long, and the result is a long.
     */
    long createKitByInfo(int arg0, RenderInfoApi arg1) throws RemoteException;

    long createScene(long handle) throws RemoteException;

    /**
     * Takes an IObjectWrapper and two ints after the first long; resize on IRendererApi takes the
     * same three value types after its handle.
     */
    long createRenderer(long handle, IObjectWrapper arg1, int arg2, int arg3) throws RemoteException;

    /**
     * The second long has the same type that createScene returns.
     */
    void destroyScene(long handle, long arg1) throws RemoteException;

    void destroyRenderer(long handle, long arg1) throws RemoteException;

    long resourceManagerCreateOESTexture(long handle, String arg1, int arg2, int arg3) throws RemoteException;

    void resourceManagerGc(long handle) throws RemoteException;

    void resourceManagerDestroyAssetBundle(long handle, long arg1) throws RemoteException;

    void resourceManagerDestroyTexture(long handle, long arg1) throws RemoteException;

    /**
     * The load calls return void and instead hand a listener to the engine, so a load result
     * cannot reach the caller through the return value.
     */
    void resourceManagerLoadTextureFromAssets(long handle, String arg1, IObjectWrapper arg2, IOnTextureLoadEventListener arg3) throws RemoteException;

    void resourceManagerLoadModelFromAssets(long handle, String arg1, IObjectWrapper arg2, IOnModelLoadEventListener arg3) throws RemoteException;

    /**
     * The file-system variants take no IObjectWrapper, unlike the asset variants.
     */
    void resourceManagerLoadModelFromFileSystem(long handle, String arg1, IOnModelLoadEventListener arg2) throws RemoteException;

    void resourceManagerLoadTextureFromFileSystem(long handle, String arg1, IOnTextureLoadEventListener arg2) throws RemoteException;
}
