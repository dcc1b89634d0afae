/*
 * Singleton that gives its AbstractInitializer base the object decoding settings (a module name, a
 * creator class name and a preferred version) and a hook that converts a bound IBinder into a new
 * remote object decoder delegate.
 */
package com.huawei.hms.mlsdk.mlvision;

import android.os.IBinder;
import android.os.IInterface;

import com.huawei.hms.ml.common.object.IRemoteObjectCreator;
import com.huawei.hms.mlsdk.dynamic.AbstractInitializer;

/**
 * Implements the ability to create a remote object decoder delegate
 */
public class ObjectCreator extends AbstractInitializer {

    private ObjectCreator() {}

    public static ObjectCreator getInstance() {
        return InstanceHolder.INSTANCE;
    }

    @Override
    protected String getCreatorClassName() {
        return "com.huawei.hms.mlkit.object.Creator";
    }

    @Override
    protected IInterface createDelegate(IBinder binder) throws Exception {
        // The binder is wrapped as an IRemoteObjectCreator proxy and asked for a new delegate on
        // each call; nothing is cached here.
        return IRemoteObjectCreator.Stub.asInterface(binder).newRemoteObjectDecoderDelegate();
    }

    @Override
    public synchronized IInterface getDynamicDelegate() {
        return super.getDynamicDelegate();
    }

    @Override
    protected String getModuleName() {
        return "huawei_module_mlkit_object";
    }

    @Override
    protected int getPreferredVersion() {
        return 10000300;
    }

    @Override
    public void release() {

    }

    private static final class InstanceHolder {
        static final ObjectCreator INSTANCE = new ObjectCreator();
    }
}
