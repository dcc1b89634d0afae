package com.huawei.hms.ml.common.imgseg;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * The segmentation module's creator: makes the module's segmenter.
 */
public interface IRemoteImageSegmentationCreator extends IInterface {
    IRemoteImageSegmentationDelegate newRemoteImageSegmentationDecoderDelegate() throws RemoteException;

    /**
     * Base of the implementation. The modules run in the app's process (the module loader loads
     * their classes into it), so the interface is found on the binder itself.
     */
    abstract class Stub extends Binder implements IRemoteImageSegmentationCreator {
        private static final String DESCRIPTOR = "com.huawei.hms.ml.common.imgseg.IRemoteImageSegmentationCreator";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * The interface on the binder; null for no binder.
         */
        public static IRemoteImageSegmentationCreator asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IRemoteImageSegmentationCreator) {
                return (IRemoteImageSegmentationCreator) local;
            }
            throw new IllegalArgumentException("no IRemoteImageSegmentationCreator in this process");
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
