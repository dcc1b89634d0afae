package com.huawei.hms.ml.common.object;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * The object module's creator: makes the module's object detector.
 */
public interface IRemoteObjectCreator extends IInterface {
    IInterface newRemoteObjectDecoderDelegate() throws RemoteException;

    /**
     * Base of the implementation. The modules run in the app's process (the module loader loads
     * their classes into it), so the interface is found on the binder itself.
     */
    abstract class Stub extends Binder implements IRemoteObjectCreator {
        private static final String DESCRIPTOR = "com.huawei.hms.ml.common.object.IRemoteObjectCreator";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * The interface on the binder; null for no binder.
         */
        public static IRemoteObjectCreator asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IRemoteObjectCreator) {
                return (IRemoteObjectCreator) local;
            }
            throw new IllegalArgumentException("no IRemoteObjectCreator in this process");
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
