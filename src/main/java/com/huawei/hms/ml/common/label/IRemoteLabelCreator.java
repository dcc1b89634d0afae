package com.huawei.hms.ml.common.label;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * The label module's creator: makes the module's image labeler.
 */
public interface IRemoteLabelCreator extends IInterface {
    IInterface newRemoteImageLabelerDelegate() throws RemoteException;

    /**
     * Base of the implementation. The modules run in the app's process (the module loader loads
     * their classes into it), so the interface is found on the binder itself.
     */
    abstract class Stub extends Binder implements IRemoteLabelCreator {
        private static final String DESCRIPTOR = "com.huawei.hms.ml.common.label.IRemoteLabelCreator";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * The interface on the binder; null for no binder.
         */
        public static IRemoteLabelCreator asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IRemoteLabelCreator) {
                return (IRemoteLabelCreator) local;
            }
            throw new IllegalArgumentException("no IRemoteLabelCreator in this process");
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
