package com.huawei.hms.ml.common.face;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * The face module's creator: makes the module's face detector.
 */
public interface IRemoteFaceCreator extends IInterface {
    IRemoteFaceDetectorDelegate newRemoteFaceDetectorDelegate() throws RemoteException;

    /**
     * Base of the implementation. The modules run in the app's process (the module loader loads
     * their classes into it), so the interface is found on the binder itself.
     */
    abstract class Stub extends Binder implements IRemoteFaceCreator {
        private static final String DESCRIPTOR = "com.huawei.hms.ml.common.face.IRemoteFaceCreator";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * The interface on the binder; null for no binder.
         */
        public static IRemoteFaceCreator asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IRemoteFaceCreator) {
                return (IRemoteFaceCreator) local;
            }
            throw new IllegalArgumentException("no IRemoteFaceCreator in this process");
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
