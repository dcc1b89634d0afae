// Stands in for the services app's core service interface (its AIDL): a request is sent with a
// callback that gets the answer. Only the local Binder stub is here: no services app answers on
// this device, so a binder from another process has no proxy and gives null.
package com.huawei.hms.core.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IAIDLInvoke extends IInterface {

    void asyncCall(DataBuffer request, IAIDLCallback callback) throws RemoteException;

    abstract class Stub extends Binder implements IAIDLInvoke {
        private static final String DESCRIPTOR = "com.huawei.hms.core.aidl.d";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /** The service behind a binder, or null when the binder is not one. */
        public static IAIDLInvoke asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IAIDLInvoke ? (IAIDLInvoke) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
