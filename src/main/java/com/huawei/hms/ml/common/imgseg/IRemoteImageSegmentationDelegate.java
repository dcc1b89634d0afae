package com.huawei.hms.ml.common.imgseg;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.huawei.hms.feature.dynamic.IObjectWrapper;
import com.huawei.hms.ml.common.parcel.FrameParcel;

/**
 * The segmentation module's segmenter: loads its model (0 when loaded), segments a frame and
 * unloads the model (0 when unloaded).
 */
public interface IRemoteImageSegmentationDelegate extends IInterface {
    int initial(IObjectWrapper context, ImageSegmentationOptionsParcel options) throws RemoteException;

    ImageSegmentationDetectorParcel detect(Bundle metaData, FrameParcel frame, ImageSegmentationOptionsParcel options)
            throws RemoteException;

    int release() throws RemoteException;

    /**
     * Base of the implementation. The modules run in the app's process (the module loader loads
     * their classes into it), so the interface is found on the binder itself.
     */
    abstract class Stub extends Binder implements IRemoteImageSegmentationDelegate {
        private static final String DESCRIPTOR = "com.huawei.hms.ml.common.imgseg.IRemoteImageSegmentationDelegate";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * The interface on the binder; null for no binder.
         */
        public static IRemoteImageSegmentationDelegate asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IRemoteImageSegmentationDelegate) {
                return (IRemoteImageSegmentationDelegate) local;
            }
            throw new IllegalArgumentException("no IRemoteImageSegmentationDelegate in this process");
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
