package com.huawei.hms.scene.sdk.render;

import android.os.RemoteException;

import com.huawei.hms.scene.api.impl.render.defaults.DefaultBoxShapeApi;
import com.huawei.hms.scene.api.render.IBoxShapeApi;
import com.huawei.hms.scene.api.render.IRenderApiCreator;
import com.huawei.hms.scene.common.base.error.exception.ParamsException;
import com.huawei.hms.scene.common.base.utils.EmptyUtils;
import com.huawei.hms.scene.common.base.utils.SubTagLogger;
import com.huawei.hms.scene.common.base.utils.check.Preconditions2;
import com.huawei.hms.scene.math.Quaternion;
import com.huawei.hms.scene.math.Vector3;

import java.util.HashMap;
import java.util.Map;

/**
 * A box shape with an extent and an origin pose.
 */
public class BoxShape extends NativeObject {

    private static final SubTagLogger logger = SubTagLogger.create("RenderFoundation");

    /**
     * This is private, so instances come only from BoxShapeCache, one per native handle.
     */
    private BoxShape(long handle) {
        super(handle);
    }

    /**
     * Obtain the extent of a shape.
     *
     * @return extent.
     */
    public Vector3 getExtent() {
        // This is returned when the remote call fails, so a failed read looks like a zero-sized
        // box.
        Vector3 extent = Vector3.ZERO;
        try {
            extent = BoxShapeApiHolder.api.getExtent(getHandle());
        } catch (RemoteException e) {
            EmptyUtils.doNothing();
        }
        return extent;
    }

    /**
     * Obtain the origin position of a shape.
     *
     * @return originPosition.
     */
    public Vector3 getOriginPosition() {
        Vector3 originPosition = Vector3.ZERO;
        try {
            originPosition = BoxShapeApiHolder.api.getOriginPosition(getHandle());
        } catch (RemoteException e) {
            EmptyUtils.doNothing();
        }
        return originPosition;
    }

    /**
     * Obtain the origin rotation of a shape.
     *
     * @return originRotation.
     */
    public Quaternion getOriginRotation() {
        // On failure the result is IDENTITY, a valid unrotated pose, rather than an all-zero
        // quaternion.
        Quaternion originRotation = Quaternion.IDENTITY;
        try {
            originRotation = BoxShapeApiHolder.api.getOriginRotation(getHandle());
        } catch (RemoteException e) {
            EmptyUtils.doNothing();
        }
        return originRotation;
    }

    /**
     * Set the extent of a shape.
     *
     * @param extent The extent of the box.
     * @return the BoxShape object.
     */
    public BoxShape setExtent(Vector3 extent) {
        Preconditions2.requireNotNullOrThrow(
                extent, new ParamsException(500001, "extent can not be null"));
        try {
            BoxShapeApiHolder.api.setExtent(getHandle(), extent);
        } catch (RemoteException e) {
            EmptyUtils.doNothing();
        }
        return this;
    }

    /**
     * Set the origin position of a shape.
     *
     * @param origin The vector3 instance.
     * @return the BoxShape object.
     */
    public BoxShape setOriginPosition(Vector3 origin) {
        Preconditions2.requireNotNullOrThrow(
                origin, new ParamsException(500001, "originPosition can not be null"));
        try {
            BoxShapeApiHolder.api.setOriginPosition(getHandle(), origin);
        } catch (RemoteException e) {
            EmptyUtils.doNothing();
        }
        return this;
    }

    /**
     * Set the origin rotation of a shape.
     *
     * @param originRotation the quaternion instance.
     * @return the BoxShape object.
     */
    public BoxShape setOriginRotation(Quaternion originRotation) {
        Preconditions2.requireNotNullOrThrow(
                originRotation, new ParamsException(500001, "originRotation can not be null"));
        try {
            BoxShapeApiHolder.api.setOriginRotation(getHandle(), originRotation);
        } catch (RemoteException e) {
            EmptyUtils.doNothing();
        }
        return this;
    }

    static BoxShapeCache getCache() {
        return BoxShapeCache.BoxShapeInstanceHolder.instance;
    }
    static class BoxShapeCache {
        /**
         * There is one wrapper per native handle. Nothing in this class removes entries, so every
         * handle seen stays mapped while the cache lives.
         */
        private final Map<Long, BoxShape> shapes = new HashMap<>();

        private BoxShapeCache() {}

        BoxShape getOrCreate(long boxshapeHandle) {
            if (shapes.containsKey(boxshapeHandle)) {
                return shapes.get(boxshapeHandle);
            }

            BoxShape boxShape = new BoxShape(boxshapeHandle);
            shapes.put(boxshapeHandle, boxShape);
            return boxShape;
        }

        private static final class BoxShapeInstanceHolder {
            private static final BoxShapeCache instance = new BoxShapeCache();
        }
    }

    private static class BoxShapeApiHolder {
        private static final IBoxShapeApi api;

        static {
            // This runs once, on the first use of api. Whatever is chosen here stays for the
            // process, even if SceneKit becomes ready later.
            IRenderApiCreator apiCreator = (IRenderApiCreator) ApiCreatorLoader.getInstance().getApiCreator();
            IBoxShapeApi defaultApi = null;
            if (apiCreator != null) {
                try {
                    defaultApi = apiCreator.createBoxShapeApi();
                } catch (RemoteException e) {
                    EmptyUtils.doNothing();
                }
            }

            // This covers a missing creator, a RemoteException and a null return alike, so api is
            // never null after this block.
            if (defaultApi == null) {
                // Fall back to the default API when the SceneKit module is not ready.
                logger.logError("failed to create box shape api, SceneKit module is not ready");
                defaultApi = new DefaultBoxShapeApi();
            }

            api = defaultApi;
        }
    }
}
