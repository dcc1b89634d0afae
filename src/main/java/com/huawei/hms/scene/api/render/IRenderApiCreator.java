package com.huawei.hms.scene.api.render;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * The render engine's entry: it hands out the API of each kind of object. The engine is an
 * {@link IBinder}; {@link Stub#asInterface} gives the interface of an engine in this process.
 */
public interface IRenderApiCreator extends IInterface {
    String DESCRIPTOR = "com.huawei.hms.scene.api.render.IRenderApiCreator";

    IKitApi createKitApi() throws RemoteException;

    IAnalyticsApi createAnalyticsApi() throws RemoteException;

    ISceneApi createSceneApi() throws RemoteException;

    INodeApi createNodeApi() throws RemoteException;

    IRendererApi createRendererApi() throws RemoteException;

    ITextureApi createTextureApi() throws RemoteException;

    IPhysicsWorldApi createPhysicsWorldApi() throws RemoteException;

    IBoxShapeApi createBoxShapeApi() throws RemoteException;

    ICapsuleShapeApi createCapsuleShapeApi() throws RemoteException;

    IConeShapeApi createConeShapeApi() throws RemoteException;

    ICylinderShapeApi createCylinderShapeApi() throws RemoteException;

    IPlaneShapeApi createPlaneShapeApi() throws RemoteException;

    ISphereShapeApi createSphereShapeApi() throws RemoteException;

    ISdfBoxShapeApi createSdfBoxShapeApi() throws RemoteException;

    ISdfCylinderShapeApi createSdfCylinderShapeApi() throws RemoteException;

    ISdfPyramidShapeApi createSdfPyramidShapeApi() throws RemoteException;

    ISdfSphereShapeApi createSdfSphereShapeApi() throws RemoteException;

    /**
     * Base of an engine: registers itself under {@link #DESCRIPTOR}, so that an engine in the same
     * process is used directly. The API objects it returns are plain objects, which cannot cross
     * processes, so a binder from another process gives no interface.
     */
    abstract class Stub extends Binder implements IRenderApiCreator {
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IRenderApiCreator asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IRenderApiCreator ? (IRenderApiCreator) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
