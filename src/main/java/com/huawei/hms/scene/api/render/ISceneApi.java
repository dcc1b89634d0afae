/*
 * Defines a binder interface through which scene operations are invoked on a scene identified by a
 * long handle, possibly in another process; they cover textures, nodes, background, mirroring,
 * poses, lighting coefficients, the physics world and fluid textures. A caller turns an IBinder
 * into an ISceneApi with Stub.asInterface, which returns the local object when the binder was
 * attached in this process and a Proxy otherwise. The Proxy writes the interface token and
 * arguments into a Parcel, sends them under a numbered transaction code, then reads back an
 * exception status and any result. On the receiving side, Stub.onTransact reads the same values in
 * the same order and calls the concrete implementation, so codes and argument order must change on
 * both sides together. A single process-wide default implementation receives a call when transact
 * reports its code as not handled.
 */
package com.huawei.hms.scene.api.render;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.huawei.hms.scene.api.render.model.PosePair;
import com.huawei.hms.scene.math.Vector4;

import java.util.List;

/**
 * This class provides interface for scene API.
 */
public interface ISceneApi extends IInterface {
    /**
     * Interface token written at the start of every request and checked by enforceInterface on
     * receipt. It is also the key for the local-interface lookup in asInterface, so sender and
     * receiver must use the identical string.
     */
    String DESCRIPTOR = "com.huawei.hms.scene.api.render.ISceneApi";

    /**
     * Base class for the receiving side: a concrete subclass supplies the ISceneApi methods, and
     * onTransact decodes each incoming parcel into a call on them. Being a Binder itself, an
     * instance can be handed to other processes directly.
     */
    public abstract static class Stub extends Binder implements ISceneApi {
        @Override
        public IBinder asBinder() {
            // Stub is the Binder, so the object exposed to other processes is this same instance.
            return this;
        }

        public Stub() {
            // Registers this object under DESCRIPTOR so that queryLocalInterface in asInterface
            // can return it directly to same-process callers, skipping all parceling.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Converts a raw binder into an ISceneApi. A null binder gives null, a binder attached in
         * this process with DESCRIPTOR gives its own object, and anything else is wrapped in a new
         * Proxy that marshals each call.
         */
        public static ISceneApi asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }

            // Non-null only when the binder lives in this process and was attached under this
            // exact descriptor.
            IInterface iIn = obj.queryLocalInterface(DESCRIPTOR);

            if (iIn != null && iIn instanceof ISceneApi) {
                return (ISceneApi)iIn;
            }
            
            // Each call builds a new Proxy around the binder; the proxies share nothing but the
            // static default implementation.
            return new Proxy(obj);
        }

        /**
         * Installs the fallback used by every Proxy when transact reports a code as not handled.
         * The slot is filled at most once: a call after a successful one throws
         * IllegalStateException. Passing null leaves the slot empty and returns false, so a later
         * non-null call still succeeds.
         */
        public static boolean setDefaultImpl(ISceneApi impl) {
            if (ISceneApi.Stub.Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            }
            if (impl != null) {
                ISceneApi.Stub.Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        public static ISceneApi getDefaultImpl() {
            // Returns the shared fallback, or null when none was set; each Proxy method checks
            // this to choose between reading the reply and rerouting the call.
            return ISceneApi.Stub.Proxy.sDefaultImpl;
        }

        /**
         * Decodes one incoming call. For each known code it checks the token, reads the arguments
         * in the order the matching Proxy method wrote them, invokes the implementation, writes a
         * no-exception marker, then any result. Returning true tells the sender the code was
         * handled.
         */
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int arg) throws RemoteException {
            switch (code) {
                case 1598968902: {
                    // Answers this code with the descriptor string alone; unlike the numbered
                    // cases below, no interface token is checked first.
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case 1: {
                    // Throws if the request does not begin with DESCRIPTOR, so a parcel built for
                    // another interface never reaches the implementation.
                    data.enforceInterface(DESCRIPTOR);
                    // Java evaluates arguments left to right, so the first readLong is the scene
                    // handle and the second the texture handle, matching the order
                    // Proxy.setSkyBoxTexture wrote them.
                    setSkyBoxTexture(data.readLong(), data.readLong());
                    // The status marker must come before any result value, because Proxy calls
                    // readException before reading anything else from the reply.
                    reply.writeNoException();
                    return true;
                }
                case 2: {
                    data.enforceInterface(DESCRIPTOR);
                    // Same scene-then-texture layout as code 1; only the code number chooses which
                    // texture slot is set.
                    setSpecularEnvTexture(data.readLong(), data.readLong());
                    reply.writeNoException();
                    return true;
                }
                case 3: {
                    data.enforceInterface(DESCRIPTOR);
                    setDiffuseEnvTexture(data.readLong(), data.readLong());
                    reply.writeNoException();
                    return true;
                }
                case 4: {
                    data.enforceInterface(DESCRIPTOR);
                    // Clear operations carry only the scene handle after the token.
                    clearSkyBoxTexture(data.readLong());
                    reply.writeNoException();
                    return true;
                }
                case 5: {
                    data.enforceInterface(DESCRIPTOR);
                    clearSpecularEnvTexture(data.readLong());
                    reply.writeNoException();
                    return true;
                }
                case 6: {
                    data.enforceInterface(DESCRIPTOR);
                    clearDiffuseEnvTexture(data.readLong());
                    reply.writeNoException();
                    return true;
                }
                case 7: {
                    data.enforceInterface(DESCRIPTOR);
                    // The new node handle is written after the status marker;
                    // Proxy.createNodeFromModel reads it with readLong in that order.
                    long h = createNodeFromModel(data.readLong(), data.readLong());
                    reply.writeNoException();
                    reply.writeLong(h);
                    return true;
                }
                case 8: {
                    data.enforceInterface(DESCRIPTOR);
                    // Three longs in fixed order: scene, model, then the node to mount under,
                    // matching the three writes in the proxy.
                    long h = createNodeFromModelAndMount(data.readLong(), data.readLong(), data.readLong());
                    reply.writeNoException();
                    reply.writeLong(h);
                    return true;
                }
                case 9: {
                    data.enforceInterface(DESCRIPTOR);
                    long h = findNodeByHandle(data.readLong(), data.readLong());
                    reply.writeNoException();
                    reply.writeLong(h);
                    return true;
                }
                case 10: {
                    data.enforceInterface(DESCRIPTOR);
                    // The name travels as a string; writeString and readString both accept null,
                    // so a null name arrives as null.
                    long h = createNode(data.readLong(), data.readString());
                    reply.writeNoException();
                    reply.writeLong(h);
                    return true;
                }
                case 11: {
                    data.enforceInterface(DESCRIPTOR);
                    destroyNode(data.readLong(), data.readLong());
                    reply.writeNoException();
                    return true;
                }
                case 12: {
                    data.enforceInterface(DESCRIPTOR);
                    long h = getActiveCameraNode(data.readLong());
                    reply.writeNoException();
                    reply.writeLong(h);
                    return true;
                }
                case 13: {
                    data.enforceInterface(DESCRIPTOR);
                    // writeLongArray writes a length prefix before the values, and a null array is
                    // sent as a null marker that createLongArray on the proxy turns back into
                    // null.
                    long[] nodes = getLightNodes(data.readLong());
                    reply.writeNoException();
                    reply.writeLongArray(nodes);
                    return true;
                }
                case 14: {
                    data.enforceInterface(DESCRIPTOR);
                    setBackground(data.readLong(), data.readLong());
                    reply.writeNoException();
                    return true;
                }
                case 15: {
                    data.enforceInterface(DESCRIPTOR);
                    // A leading int tells whether a Vector4 follows: 0 means the implementation
                    // receives null, any other value means the vector is rebuilt from the parcel
                    // with its CREATOR. Example: Proxy writes 1 and then the vector for a non-null
                    // transform, or only 0 for null.
                    setBackgroundTransform(data.readLong(), 0 != data.readInt() ? Vector4.CREATOR.createFromParcel(data) : null);
                    reply.writeNoException();
                    return true;
                }
                case 16: {
                    data.enforceInterface(DESCRIPTOR);
                    // The flag travels as an int: 0 reads as false and any non-zero value as true.
                    setMirror(data.readLong(), 0 != data.readInt());
                    reply.writeNoException();
                    return true;
                }
                case 17: {
                    data.enforceInterface(DESCRIPTOR);
                    final boolean has = hasPose(data.readLong(), data.readLong());
                    reply.writeNoException();
                    // The boolean result is encoded as 1 or 0; the proxy treats any non-zero int
                    // as true.
                    reply.writeInt(has ? 1 : 0);
                    return true;
                }
                case 18: {
                    data.enforceInterface(DESCRIPTOR);
                    // The list is held as a raw List here; writeTypedList writes each element as a
                    // Parcelable, and the proxy rebuilds them with PosePair.CREATOR, so every
                    // element must be a PosePair.
                    final List poses = getPoseInfo(data.readLong(), data.readLong());
                    reply.writeNoException();
                    reply.writeTypedList(poses);
                    return true;
                }
                case 19: {
                    data.enforceInterface(DESCRIPTOR);
                    // The weights are rebuilt from the request with PosePair.CREATOR, in the order
                    // the sender's list held them.
                    setPoseWeights(data.readLong(), data.readLong(), data.createTypedArrayList(PosePair.CREATOR));
                    reply.writeNoException();
                    return true;
                }
                case 20: {
                    data.enforceInterface(DESCRIPTOR);
                    // createFloatArray reads the length prefix and values that writeFloatArray
                    // produced in the proxy.
                    setSHCoefficients(data.readLong(), data.createFloatArray());
                    reply.writeNoException();
                    return true;
                }
                case 21: {
                    data.enforceInterface(DESCRIPTOR);
                    // The physics world handle is returned as a long after the status marker.
                    long w = getPhysicsWorld(data.readLong());
                    reply.writeNoException();
                    reply.writeLong(w);
                    return true;
                }
                case 22: {
                    data.enforceInterface(DESCRIPTOR);
                    // Scene then fluid texture handle, matching Proxy.setFluidTexture.
                    setFluidTexture(data.readLong(), data.readLong());
                    reply.writeNoException();
                    return true;
                }
                case 23: {
                    data.enforceInterface(DESCRIPTOR);
                    clearFluidTexture(data.readLong());
                    reply.writeNoException();
                    return true;
                }
            }
            // Codes not listed above go to Binder's own handling, whose result then becomes this
            // method's return value and tells the sender whether the code was handled.
            return super.onTransact(code, data, reply, arg);
        }

        /**
         * Sending side used for binders from another process. Every method follows one pattern:
         * fill a request parcel, call transact with flags 0 so the call waits for the reply, then
         * either read the reply or forward the call to the default implementation. Parcels are
         * recycled in a finally block on every path.
         */
        private static class Proxy implements ISceneApi {
            /**
             * Remote binder that receives every transaction from this proxy and is returned by
             * asBinder.
             */
            private IBinder mRenderDelegate;
            /**
             * Fallback shared by all Proxy instances; in this file it is written only by
             * Stub.setDefaultImpl and read through Stub.getDefaultImpl.
             */
            public static ISceneApi sDefaultImpl;

            Proxy(IBinder obj) {
                this.mRenderDelegate = obj;
            }

            @Override
            public IBinder asBinder() {                
                // Returns the remote binder rather than the proxy, so passing it back through
                // asInterface wraps the same binder again.
                return this.mRenderDelegate;
            }

            public String getInterfaceDescriptor() {
                // Descriptor this proxy writes as the interface token on every request.
                return DESCRIPTOR;
            }

            @Override
            public void setSkyBoxTexture(long scene, long textureData)
                    throws RemoteException {
                // Both parcels come from the shared pool; the finally block returns them even when
                // transact or readException throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    // The token must be written first, because enforceInterface on the receiving
                    // side reads it before any argument.
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(scene);
                    _data.writeLong(textureData);                    
                    // Worked case: when transact returns false and a fallback is set, both sides
                    // of the condition are false and control moves to the fallback call. When
                    // transact returns true, or no fallback exists, the reply is checked here
                    // instead.
                    if (this.mRenderDelegate.transact(1, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        // Rethrows any exception the receiving side recorded in the reply; a reply
                        // that begins with writeNoException passes through.
                        _reply.readException();
                        return;
                    }
                    // Fallback path: the default implementation receives the original arguments
                    // directly, not the parcel.
                    ISceneApi.Stub.getDefaultImpl().setSkyBoxTexture(scene, textureData);
                } finally {
                    // Parcels must not be touched after recycle, so every result is read inside
                    // the try block before this runs.
                    _reply.recycle();
                    _data.recycle();
                }
            }


            @Override
            public void setSpecularEnvTexture(long scene, long textureData) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(scene);
                    _data.writeLong(textureData);
                    // Code 2 pairs with the setSpecularEnvTexture case in onTransact and uses the
                    // same scene-then-texture order.
                    if (this.mRenderDelegate.transact(2, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        return;
                    }
                    ISceneApi.Stub.getDefaultImpl().setSpecularEnvTexture(scene, textureData);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }


            @Override
            public void setDiffuseEnvTexture(long scene, long textureData) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(scene);
                    _data.writeLong(textureData);
                    // Code 3 pairs with the setDiffuseEnvTexture case; sending the wrong code
                    // would set a different texture slot on the receiver.
                    if (this.mRenderDelegate.transact(3, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        return;
                    }
                    ISceneApi.Stub.getDefaultImpl().setDiffuseEnvTexture(scene, textureData);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }


            @Override
            public void clearSkyBoxTexture(long scene) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(scene);
                    // Only the scene handle follows the token, matching the single readLong in
                    // case 4.
                    if (this.mRenderDelegate.transact(4, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        return;
                    }
                    ISceneApi.Stub.getDefaultImpl().clearSkyBoxTexture(scene);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }


            @Override
            public void clearSpecularEnvTexture(long scene) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(scene);
                    // Code 5 clears the specular slot; the layout is the same as the other clear
                    // calls.
                    if (this.mRenderDelegate.transact(5, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        return;
                    }
                    ISceneApi.Stub.getDefaultImpl().clearSpecularEnvTexture(scene);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }


            @Override
            public void clearDiffuseEnvTexture(long scene) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(scene);
                    // Code 6 clears the diffuse slot on the receiving side.
                    if (this.mRenderDelegate.transact(6, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        return;
                    }
                    ISceneApi.Stub.getDefaultImpl().clearDiffuseEnvTexture(scene);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }


            @Override
            public long createNodeFromModel(long scene, long modelData) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(scene);
                    _data.writeLong(modelData);
                    // Scene then model, matching case 7; the reply carries the created node
                    // handle.
                    if (this.mRenderDelegate.transact(7, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        // The handle is read after the exception check and before the finally
                        // block recycles the reply.
                        return _reply.readLong();
                    }
                    return ISceneApi.Stub.getDefaultImpl().createNodeFromModel(scene, modelData);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }


            @Override
            public long createNodeFromModelAndMount(long scene, long modelData, long mountNode) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(scene);
                    _data.writeLong(modelData);
                    _data.writeLong(mountNode);
                    // The mount node is written last, matching the third readLong in case 8.
                    if (this.mRenderDelegate.transact(8, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        return _reply.readLong();
                    }
                    return ISceneApi.Stub.getDefaultImpl().createNodeFromModelAndMount(scene, modelData, mountNode);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }


            @Override
            public long findNodeByHandle(long scene, long node) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(scene);
                    _data.writeLong(node);
                    // Code 9 returns the node handle found for the given scene and node.
                    if (this.mRenderDelegate.transact(9, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        return _reply.readLong();
                    }
                    return ISceneApi.Stub.getDefaultImpl().findNodeByHandle(scene, node);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }


            @Override
            public long createNode(long scene, String name) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(scene);
                    // writeString encodes null as well as text, so a null name reaches the
                    // receiver unchanged.
                    _data.writeString(name);
                    if (this.mRenderDelegate.transact(10, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        // Returns the handle of the node created under the given name.
                        return _reply.readLong();
                    }
                    return ISceneApi.Stub.getDefaultImpl().createNode(scene, name);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }


            @Override
            public void destroyNode(long scene, long node) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(scene);
                    _data.writeLong(node);
                    // Code 11 has no result value; only the exception status is checked.
                    if (this.mRenderDelegate.transact(11, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        return;
                    }
                    ISceneApi.Stub.getDefaultImpl().destroyNode(scene, node);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public long getActiveCameraNode(long scene) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(scene);
                    // Code 12 returns the active camera node as a long.
                    if (this.mRenderDelegate.transact(12, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        return _reply.readLong();
                    }
                    return ISceneApi.Stub.getDefaultImpl().getActiveCameraNode(scene);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }


            @Override
            public long[] getLightNodes(long scene) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(scene);
                    if (this.mRenderDelegate.transact(13, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        // createLongArray sizes the array from the length prefix written by the
                        // receiver; a null written there comes back as null here.
                        return _reply.createLongArray();
                    }
                    return ISceneApi.Stub.getDefaultImpl().getLightNodes(scene);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }


            @Override
            public void setBackground(long scene, long skyBox) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(scene);
                    _data.writeLong(skyBox);
                    // Code 14 sends the scene and the handle given as skyBox.
                    if (this.mRenderDelegate.transact(14, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        return;
                    }
                    ISceneApi.Stub.getDefaultImpl().setBackground(scene, skyBox);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }


            @Override
            public void setBackgroundTransform(long scene, Vector4 transform) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(scene);
                    // Presence flag before the vector, mirroring the check in case 15: 1 then the
                    // vector's fields when non-null, 0 alone when null. Example: a null transform
                    // writes only the int 0, and the receiver passes null on.
                    if (transform != null) {
                        _data.writeInt(1);
                        // Flags 0 is passed to writeToParcel, the plain write used for a one-way
                        // argument.
                        transform.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    if (this.mRenderDelegate.transact(15, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        return;
                    }
                    ISceneApi.Stub.getDefaultImpl().setBackgroundTransform(scene, transform);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }


            @Override
            public void setMirror(long scene, boolean horizontal) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(scene);
                    // true is sent as 1 and false as 0; the receiver treats any non-zero value as
                    // true.
                    _data.writeInt(horizontal ? 1 : 0);
                    if (this.mRenderDelegate.transact(16, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        return;
                    }
                    ISceneApi.Stub.getDefaultImpl().setMirror(scene, horizontal);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }


            @Override
            public boolean hasPose(long scene, long modelObject) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(scene);
                    _data.writeLong(modelObject);
                    if (this.mRenderDelegate.transact(17, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        // Any non-zero int in the reply counts as true.
                        return 0 != _reply.readInt();
                    }
                    return ISceneApi.Stub.getDefaultImpl().hasPose(scene, modelObject);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }


            @Override
            public List<PosePair> getPoseInfo(long scene, long modelObject) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(scene);
                    _data.writeLong(modelObject);
                    if (this.mRenderDelegate.transact(18, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        // Rebuilds the list with PosePair.CREATOR from what writeTypedList wrote
                        // on the receiving side; a null list sent by the receiver comes back as
                        // null.
                        return _reply.createTypedArrayList(PosePair.CREATOR);
                    }
                    return ISceneApi.Stub.getDefaultImpl().getPoseInfo(scene, modelObject);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }


            @Override
            public void setPoseWeights(long scene, long modelObject, List<PosePair> info) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(scene);
                    _data.writeLong(modelObject);
                    // writeTypedList writes the element count followed by each PosePair, or -1
                    // alone for a null list, which the receiver's createTypedArrayList turns back
                    // into null.
                    _data.writeTypedList(info);
                    if (this.mRenderDelegate.transact(19, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        return;
                    }
                    ISceneApi.Stub.getDefaultImpl().setPoseWeights(scene, modelObject, info);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }


            @Override
            public void setSHCoefficients(long scene, float[] info) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(scene);
                    // writeFloatArray writes the length prefix then each float; the receiver reads
                    // it with createFloatArray.
                    _data.writeFloatArray(info);
                    if (this.mRenderDelegate.transact(20, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        return;
                    }
                    ISceneApi.Stub.getDefaultImpl().setSHCoefficients(scene, info);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public long getPhysicsWorld(long scene) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(scene);
                    // Code 21 returns the physics world handle as a long.
                    if (this.mRenderDelegate.transact(21, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        return _reply.readLong();
                    }
                    return ISceneApi.Stub.getDefaultImpl().getPhysicsWorld(scene);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setFluidTexture(long scene, long fluid) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(scene);
                    _data.writeLong(fluid);
                    // Scene then fluid texture handle, matching case 22.
                    if (this.mRenderDelegate.transact(22, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        return;
                    }
                    ISceneApi.Stub.getDefaultImpl().setFluidTexture(scene, fluid);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void clearFluidTexture(long scene) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(scene);
                    // Code 23 carries only the scene handle.
                    if (this.mRenderDelegate.transact(23, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        return;
                    }
                    ISceneApi.Stub.getDefaultImpl().clearFluidTexture(scene);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }

    /**
     * No-op implementation returning default values.
     */
    class Default implements ISceneApi {
        @Override
        public IBinder asBinder() {
            // Has no binder behind it, so asBinder returns null and the object runs only
            // in-process, for example as the fallback passed to setDefaultImpl.
            return null;
        }

        @Override
        public void setSkyBoxTexture(long scene, long textureObject) {
        }

        @Override
        public void setSpecularEnvTexture(long scene, long textureObject) {
        }

        @Override
        public void setDiffuseEnvTexture(long scene, long textureObject) {
        }

        @Override
        public void clearSkyBoxTexture(long scene) {
        }

        @Override
        public void clearSpecularEnvTexture(long scene) {
        }

        @Override
        public void clearDiffuseEnvTexture(long scene) {
        }

        @Override
        public long createNodeFromModel(long scene, long modelObject) {
            // Every handle-returning method in this class gives 0L, which callers receive as the
            // node handle.
            return 0L;
        }

        @Override
        public long createNodeFromModelAndMount(long scene, long modelObject, long parent) {
            return 0L;
        }

        @Override
        public long findNodeByHandle(long scene, long node) {
            // Lookup also yields 0L whatever node is asked for.
            return 0L;
        }

        @Override
        public long createNode(long scene, String nodeName) {
            return 0L;
        }

        @Override
        public void destroyNode(long scene, long node) {
        }

        @Override
        public long getActiveCameraNode(long scene) {
            // The camera node query returns 0L like the other handle queries.
            return 0L;
        }

        @Override
        public long[] getLightNodes(long scene) {
            // Returns null rather than an empty array, so callers of getLightNodes must handle
            // null.
            return null;
        }

        @Override
        public void setBackground(long scene, long modelObject) {
        }

        @Override
        public void setBackgroundTransform(long scene, Vector4 vector4) {
        }

        @Override
        public void setMirror(long scene, boolean isMirror) {
        }

        @Override
        public boolean hasPose(long scene, long model) {
            // Reports no pose for any model.
            return false;
        }

        @Override
        public List<PosePair> getPoseInfo(long scene, long model) {
            // Returns null rather than an empty list for the pose query.
            return null;
        }

        @Override
        public void setPoseWeights(long scene, long model, List<PosePair> boneWeight) {
        }

        @Override
        public void setSHCoefficients(long scene, float[] coefficients) {
        }

        @Override
        public long getPhysicsWorld(long scene) {
            // The physics world handle is 0L here, matching the other handle queries in this
            // class.
            return 0L;
        }

        @Override
        public void setFluidTexture(long scene, long fluidTexture) {
        }

        @Override
        public void clearFluidTexture(long scene) {
        }
    }

    /**
     * Delegator to set sky box texture with specific scene
     *
     * @param scene
     *      scene object handle
     * @param textureObject
     *      sky box texture object
     * @throws RemoteException
     */

    public void setSkyBoxTexture(long scene, long textureObject) throws RemoteException;

    /**
     * Delegator to set specular environment texture with specific scene
     *
     * @param scene
     *      scene object handle
     * @param textureObject
     *      specular environment texture object
     * @throws RemoteException
     */

    public void setSpecularEnvTexture(long scene,
                                      long textureObject) throws RemoteException;

    /**
     * Delegator to set diffuse environment texture with specific scene
     *
     * @param scene
     *      scene object handle
     * @param textureObject
     *      diffuse environment texture object
     * @throws RemoteException
     */
    public void setDiffuseEnvTexture(long scene,
                                     long textureObject) throws RemoteException;

    /**
     * Delegator to clear skybox texture.
     *
     * @param scene
     *      scene object handle
     * @throws RemoteException
     */
    public void clearSkyBoxTexture(long scene) throws RemoteException;

    /**
     * Delegator to clear specular environment texture.
     *
     * @param scene
     *      scene object handle
     * @throws RemoteException
     */

    public void clearSpecularEnvTexture(long scene) throws RemoteException;

    /**
     * Delegator to clear diffuse environment texture.
     *
     * @param scene
     *      scene object handle
     * @throws RemoteException
     */

    public void clearDiffuseEnvTexture(long scene) throws RemoteException;

    /**
     * Delegator to create model.
     *
     * @param scene
     *      scene object handle
     * @param modelObject
     *      model object
     * @throws RemoteException
     */

    public long createNodeFromModel(long scene, long modelObject) throws RemoteException;

    /**
     * Delegator to create model from specific scene and need an additional parent node.
     *
     * @param scene
     *      scene object handle
     * @param modelObject
     *      model object
     * @param parent
     *       parent node object
     * @throws RemoteException
     */

    public long createNodeFromModelAndMount(long scene, long modelObject, long parent) throws RemoteException;

    /**
     * Delegator to find node from node list with node object.
     *
     * @param scene
     *      scene object handle
     * @param node
     *      node object
     * @throws RemoteException
     */

    public long findNodeByHandle(long scene, long node) throws RemoteException;

    /**
     * Delegator to create node from specific scene and node name.
     *
     * @param scene
     *      scene object handle
     * @param nodeName
     *      node name
     * @throws RemoteException
     */

    public long createNode(long scene, String nodeName) throws RemoteException;

    /**
     * Delegator to destroy node object from specific scene.
     *
     * @param scene
     *      scene object handle
     * @param node
     *      node object
     * @throws RemoteException
     */

    public void destroyNode(long scene, long node) throws RemoteException;

    /**
     * Delegator to retrieve active camera node from specific scene.
     *
     * @param scene
     *      scene object handle
     * @throws RemoteException
     */

    public long getActiveCameraNode(long scene) throws RemoteException;

    /**
     * Delegator to retrieve light node list from specific scene.
     *
     * @param scene
     *      scene object handle
     * @throws RemoteException
     */
    public long[] getLightNodes(long scene) throws RemoteException;

    /**
     * Delegator to set background from specific scene and need an additional model object
     *
     * @param scene
     *      scene object handle
     * @param modelObject
     *      model object
     * @throws RemoteException
     */

    public void setBackground(long scene, long modelObject) throws RemoteException;

    /**
     * Delegator to support background transformation from specific scene
     *
     * @param scene
     *      scene object handle
     * @param vector4
     *      background transformation
     * @throws RemoteException
     */

    public void setBackgroundTransform(long scene,
                                       Vector4 vector4) throws RemoteException;

    /**
     * Delegator to support mirror operation for specific scene
     *
     * @param scene
     *      scene object handle
     * @param isMirror
     *      mirror operation flag for scene
     * @throws RemoteException
     */

    public void setMirror(long scene, boolean isMirror) throws RemoteException;

    /**
     * Delegator to find whether model have pose or not
     *
     * @param scene
     *      scene object handle
     * @param model
     *      model object
     * @throws RemoteException
     */

    public boolean hasPose(long scene, long model) throws RemoteException;

    /**
     * Delegator to find pose from specific scene
     *
     * @param scene
     *      scene object handle
     * @param model
     *      model object
     * @throws RemoteException
     */
    public List<PosePair> getPoseInfo(long scene, long model) throws RemoteException;

    /**
     * Delegator to set bone pose based on pose pair weights.
     *
     * @param scene
     *      scene object handle
     * @param model
     *      model object
     * @param boneWeight
     *      bone pose based on pair weights.
     * @throws RemoteException
     */

    public void setPoseWeights(long scene, long model, List<PosePair> boneWeight) throws RemoteException;

    /**
     * Delegator to set spherical harmonic coefficients
     *
     * @param scene
     *      scene object handle
     * @param coefficients
     *      spherical harmonic coefficients
     * @throws RemoteException
     */
    public void setSHCoefficients(long scene, float[] coefficients) throws RemoteException;

    /**
     * Delegator to retrieve physics world handle from specific scene
     *
     * @param scene
     *      scene object handle
     * @throws RemoteException
     */
    public long getPhysicsWorld(long scene) throws RemoteException;

    /**
     * Delegator to set fluid texture.
     *
     * @param scene
     *      scene object handle
     * @param fluidTexture
     *      fluid texture handle
     * @throws RemoteException
     */
    public void setFluidTexture(long scene, long fluidTexture) throws RemoteException;

    /**
     * Delegator to remove fluid texture.
     *
     * @param scene
     *      scene object handle
     * @throws RemoteException
     */
    public void clearFluidTexture(long scene) throws RemoteException;

}
