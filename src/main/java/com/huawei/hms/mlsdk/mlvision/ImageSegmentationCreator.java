/*
 * Singleton that gives its AbstractInitializer base the image segmentation settings (a module
 * name, a creator class name and a preferred version) and a hook that converts a bound IBinder
 * into a new remote segmentation decoder delegate.
 */
package com.huawei.hms.mlsdk.mlvision;

import android.os.IBinder;
import android.os.IInterface;

import com.huawei.hms.ml.common.imgseg.IRemoteImageSegmentationCreator;
import com.huawei.hms.mlsdk.dynamic.AbstractInitializer;

/**
 * Implements the ability to create a remote image segmentation decoder delegate
 */
public class ImageSegmentationCreator extends AbstractInitializer {

    private ImageSegmentationCreator() {}

    public static ImageSegmentationCreator getInstance() {
        return InstanceHolder.INSTANCE;
    }

    @Override
    protected String getCreatorClassName() {
        return "com.huawei.hms.mlkit.imgseg.Creator";
    }

    @Override
    protected IInterface createDelegate(IBinder binder) throws Exception {
        // asInterface wraps the binder as an IRemoteImageSegmentationCreator proxy; exceptions
        // from the remote call are not caught here and reach the caller.
        return IRemoteImageSegmentationCreator.Stub.asInterface(binder).newRemoteImageSegmentationDecoderDelegate();
    }

    @Override
    public synchronized IInterface getDynamicDelegate() {
        // Only adds synchronized around the inherited call.
        return super.getDynamicDelegate();
    }

    @Override
    protected String getModuleName() {
        return "huawei_module_mlkit_imgseg";
    }

    @Override
    protected int getPreferredVersion() {
        return 10000300;
    }

    @Override
    public void release() {

    }

    private static final class InstanceHolder {
        static ImageSegmentationCreator INSTANCE = new ImageSegmentationCreator();
    }
}
