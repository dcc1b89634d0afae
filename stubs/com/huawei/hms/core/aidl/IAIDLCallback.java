// Stands in for the callback interface of the services app's AIDL, by which its core service
// answers a request. Only the local Binder stub is here: no services app answers on this device,
// so there is no proxy for another process.
package com.huawei.hms.core.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IAIDLCallback extends IInterface {

    void call(DataBuffer response) throws RemoteException;

    abstract class Stub extends Binder implements IAIDLCallback {
        private static final String DESCRIPTOR = "com.huawei.hms.core.aidl.c";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
