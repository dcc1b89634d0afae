/*
 * Defines a one-method binder callback, onLoaded(long), with the usual local and remote halves.
 * Stub.asInterface hands back the in-process object when queryLocalInterface finds one, and
 * otherwise returns a Proxy around the IBinder. Proxy.onLoaded sends the descriptor token plus the
 * long as transaction 1. Stub.onTransact on the other side verifies the token and dispatches the
 * long to the implementer. A static fallback, assignable once, receives calls that the remote
 * binder reports as unhandled.
 */
package com.huawei.hms.scene.api.render.listener;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IOnTextureLoadEventListener extends IInterface {
    String DESCRIPTOR = "com.huawei.hms.scene.api.render.listener.IOnTextureLoadEventListener";

    abstract class Stub extends Binder implements IOnTextureLoadEventListener {
        static final int TRANSACTION_onLoaded = 1;

        private static class Proxy implements IOnTextureLoadEventListener {
            /**
             * Static, so one fallback serves all Proxy instances; setDefaultImpl assigns it at
             * most once.
             */
            public static IOnTextureLoadEventListener sDefaultImpl;
            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            // com.huawei.hms.scene.api.render.listener.IOnTextureLoadEventListener
            public IBinder asBinder() {
                return this.remote;
            }

            public String getInterfaceDescriptor() {
                return Stub.DESCRIPTOR;
            }

            @Override
            // com.huawei.hms.scene.api.render.listener.IOnTextureLoadEventListener
            public void onLoaded(long loadId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeLong(loadId);
                    // A false result from transact means the remote did not handle transaction 1.
                    // In that case the call goes to the fallback if one is set. When transact
                    // succeeds, or no fallback exists, readException surfaces any exception the
                    // remote side wrote.
                    if (this.remote.transact(Stub.TRANSACTION_onLoaded, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                    } else {
                        Stub.getDefaultImpl().onLoaded(loadId);
                    }
                } finally {
                    // Recycling in finally returns both pooled parcels even if the transaction or
                    // readException throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IOnTextureLoadEventListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // An object found under this descriptor but not implementing the interface is wrapped
            // in a Proxy rather than cast.
            if (iin == null || !(iin instanceof IOnTextureLoadEventListener)) {
                return new Proxy(obj);
            }
            return (IOnTextureLoadEventListener) iin;
        }

        public static IOnTextureLoadEventListener getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        /**
         * Throws IllegalStateException once a fallback exists, whatever the argument; otherwise
         * null returns false and a non-null impl is stored.
         */
        public static boolean setDefaultImpl(IOnTextureLoadEventListener impl) {
            if (Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            } else if (impl == null) {
                return false;
            } else {
                Proxy.sDefaultImpl = impl;
                return true;
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // 1598968902 is the binder interface transaction, answered with the descriptor
            if (code != 1598968902) {
                if (code != TRANSACTION_onLoaded) {
                    return super.onTransact(code, data, reply, flags);
                }
                // Checks that the parcel starts with the same descriptor token that Proxy.onLoaded
                // writes before the long.
                data.enforceInterface(DESCRIPTOR);
                onLoaded(data.readLong());
                reply.writeNoException();
                return true;
            }
            reply.writeString(DESCRIPTOR);
            return true;
        }
    }

    /**
     * Does nothing: asBinder gives null and onLoaded discards the id, so it can serve as the
     * fallback for setDefaultImpl.
     */
    class Default implements IOnTextureLoadEventListener {
        @Override // com.huawei.hms.scene.api.render.listener.IOnTextureLoadEventListener
        public IBinder asBinder() {
            return null;
        }

        @Override // com.huawei.hms.scene.api.render.listener.IOnTextureLoadEventListener
        public void onLoaded(long textureId) {
        }
    }

    void onLoaded(long textureId) throws RemoteException;
}
