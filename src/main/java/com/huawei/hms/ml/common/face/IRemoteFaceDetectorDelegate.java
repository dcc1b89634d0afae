package com.huawei.hms.ml.common.face;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.huawei.hms.feature.dynamic.IObjectWrapper;
import com.huawei.hms.ml.common.parcel.FrameParcel;

import java.util.List;

/**
 * The face module's detector: loads its model (0 when loaded), finds the faces of a frame (with
 * 3-D points for the 3-D analyzer), tells whether a tracking id is still followed, and unloads
 * the model (0 when unloaded).
 */
public interface IRemoteFaceDetectorDelegate extends IInterface {
    int initial(IObjectWrapper context, FaceDetectorOptionsParcel options) throws RemoteException;

    List<FaceParcel> detect(Bundle metaData, FrameParcel frame, FaceDetectorOptionsParcel options)
            throws RemoteException;

    List<Face3DParcel> detect3D(Bundle metaData, FrameParcel frame) throws RemoteException;

    boolean isTracking(int trackingId) throws RemoteException;

    int release() throws RemoteException;

    /**
     * Base of the implementation. The modules run in the app's process (the module loader loads
     * their classes into it), so the interface is found on the binder itself.
     */
    abstract class Stub extends Binder implements IRemoteFaceDetectorDelegate {
        private static final String DESCRIPTOR = "com.huawei.hms.ml.common.face.IRemoteFaceDetectorDelegate";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * The interface on the binder; null for no binder.
         */
        public static IRemoteFaceDetectorDelegate asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IRemoteFaceDetectorDelegate) {
                return (IRemoteFaceDetectorDelegate) local;
            }
            throw new IllegalArgumentException("no IRemoteFaceDetectorDelegate in this process");
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
