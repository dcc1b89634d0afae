package com.huawei.hms.ml.common.ocr;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.huawei.hms.feature.dynamic.IObjectWrapper;

/**
 * The text module's recognizer: loads its model (0 when loaded), finds the text of a frame and
 * unloads the model (0 when unloaded).
 */
public interface IRemoteTextRecognizerDelegate extends IInterface {
    int initial(IObjectWrapper context, TextDetectorOptionsParcel options) throws RemoteException;

    TextParcel detect(Bundle metaData, TextDetectorFrameParcel frame, TextDetectorOptionsParcel options)
            throws RemoteException;

    int unloadModel() throws RemoteException;

    /**
     * Base of the implementation. The modules run in the app's process (the module loader loads
     * their classes into it), so the interface is found on the binder itself.
     */
    abstract class Stub extends Binder implements IRemoteTextRecognizerDelegate {
        private static final String DESCRIPTOR = "com.huawei.hms.ml.common.ocr.IRemoteTextRecognizerDelegate";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * The interface on the binder; null for no binder.
         */
        public static IRemoteTextRecognizerDelegate asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IRemoteTextRecognizerDelegate) {
                return (IRemoteTextRecognizerDelegate) local;
            }
            throw new IllegalArgumentException("no IRemoteTextRecognizerDelegate in this process");
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
