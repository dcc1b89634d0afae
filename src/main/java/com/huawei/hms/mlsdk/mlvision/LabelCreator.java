/*
 * Singleton that gives its AbstractInitializer base the image labeling settings (a module name, a
 * creator class name and a preferred version) and a hook that converts a bound IBinder into a new
 * remote image labeler delegate.
 */
package com.huawei.hms.mlsdk.mlvision;

import android.os.IBinder;
import android.os.IInterface;

import com.huawei.hms.ml.common.label.IRemoteLabelCreator;
import com.huawei.hms.mlsdk.dynamic.AbstractInitializer;

/**
 * Implements the ability to create a remote image labeler delegate
 */
public class LabelCreator extends AbstractInitializer {
    private LabelCreator() {}

    /**
     * INSTANCE is created lazily, once, when the holder class is first loaded.
     */
    public static LabelCreator getInstance() {
        return InstanceHolder.INSTANCE;
    }

    @Override
    public String getCreatorClassName() {
        return "com.huawei.hms.mlkit.label.LabelCreator";
    }

    @Override
    protected IInterface createDelegate(IBinder binder) throws Exception {
        return IRemoteLabelCreator.Stub.asInterface(binder).newRemoteImageLabelerDelegate();
    }

    @Override
    public synchronized IInterface getDynamicDelegate() {
        return super.getDynamicDelegate();
    }

    @Override
    protected String getModuleName() {
        return "huawei_module_mlkit_label";
    }

    @Override
    protected int getPreferredVersion() {
        return 10000300;
    }

    @Override
    public void release() {

    }

    private static final class InstanceHolder {
        static final LabelCreator INSTANCE = new LabelCreator();
    }
}
