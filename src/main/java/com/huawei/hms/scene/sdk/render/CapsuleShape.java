package com.huawei.hms.scene.sdk.render;

import android.os.RemoteException;

import com.huawei.hms.scene.api.impl.render.defaults.DefaultCapsuleShapeApi;
import com.huawei.hms.scene.api.render.ICapsuleShapeApi;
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
 * A capsule shape with a height, a radius and an origin pose.
 */
public class CapsuleShape extends NativeObject {
    private static final SubTagLogger logger = SubTagLogger.create("RenderFoundation");

    /**
     * This is private, so instances come only from CapsuleShapeCache, one per handle.
     */
    private CapsuleShape(long papi) {
        super(papi);
    }

    /**
     * Obtain the height of a shape.
     *
     * @return height.
     */
    public float getHeight() {
        // The result is 0 on failure, which cannot be told apart from a capsule of zero height.
        float height = 0f;
        try {
            height = CapsuleShapeApiHolder.api.getHeight(getHandle());
        } catch (RemoteException e) {
            EmptyUtils.doNothing();
        }
        return height;
    }

    /**
     * Obtain the radius of a shape.
     *
     * @return radius.
     */
    public float getRadius() {
        // The result is 0 on failure, which cannot be told apart from a capsule of zero radius.
        float radius = 0f;
        try {
            radius = CapsuleShapeApiHolder.api.getRadius(getHandle());
        } catch (RemoteException e) {
            EmptyUtils.doNothing();
        }
        return radius;
    }

    /**
     * Obtain the origin position of a shape.
     *
     * @return originPosition.
     */
    public Vector3 getOriginPosition() {
        Vector3 originPosition = Vector3.ZERO;
        try {
            originPosition = CapsuleShapeApiHolder.api.getOriginPosition(getHandle());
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
        // On failure the result is IDENTITY, so the caller still receives a usable unrotated pose.
        Quaternion originRotation = Quaternion.IDENTITY;
        try {
            originRotation = CapsuleShapeApiHolder.api.getOriginRotation(getHandle());
        } catch (RemoteException e) {
            EmptyUtils.doNothing();
        }
        return originRotation;
    }

    /**
     * Set the height of a shape.
     *
     * @param height The height of the capsule.
     * @return the CapsuleShape object.
     */
    public CapsuleShape setHeight(float height) {
        try {
            // There is no range check here. Any float, including a negative value or NaN, is
            // passed to the API unchanged.
            CapsuleShapeApiHolder.api.setHeight(getHandle(), height);
        } catch (RemoteException e) {
            EmptyUtils.doNothing();
        }
        return this;
    }

    /**
     * Set the radius of a shape.
     *
     * @param radius The radius of the capsule.
     * @return the CapsuleShape object.
     */
    public CapsuleShape setRadius(float radius) {
        try {
            // There is no range check here. Any float, including a negative value or NaN, is
            // passed to the API unchanged.
            CapsuleShapeApiHolder.api.setRadius(getHandle(), radius);
        } catch (RemoteException e) {
            EmptyUtils.doNothing();
        }
        return this;
    }

    /**
     * Set the origin position of a shape.
     *
     * @param origin The vector3 instance.
     * @return the CapsuleShape object.
     */
    public CapsuleShape setOriginPosition(Vector3 origin) {
        // Null is rejected before the remote call, so the API never receives it.
        Preconditions2.requireNotNullOrThrow(
                origin, new ParamsException(500001, "originPosition can not be null"));
        try {
            CapsuleShapeApiHolder.api.setOriginPosition(getHandle(), origin);
        } catch (RemoteException e) {
            EmptyUtils.doNothing();
        }
        return this;
    }

    /**
     * Set the origin rotation of a shape.
     *
     * @param originRotation the quaternion instance.
     * @return the CapsuleShape object.
     */
    public CapsuleShape setOriginRotation(Quaternion originRotation) {
        Preconditions2.requireNotNullOrThrow(
                originRotation, new ParamsException(500001, "originRotation can not be null"));
        try {
            CapsuleShapeApiHolder.api.setOriginRotation(getHandle(), originRotation);
        } catch (RemoteException e) {
            EmptyUtils.doNothing();
        }
        return this;
    }

    static CapsuleShapeCache getCache() {
        return CapsuleShapeCache.CapsuleShapeInstanceHolder.instance;
    }

    /**
     * The static internal class that produces the intance of the CapsuleShape.
     */
    static class CapsuleShapeCache {
        /**
         * Wrappers are keyed by handle, and nothing in this class removes an entry once it has
         * been added.
         */
        private final Map<Long, CapsuleShape> shapes = new HashMap<>();

        private CapsuleShapeCache() {}

        CapsuleShape getOrCreate(long papi) {
            // A handle seen before returns the same wrapper, so identity comparisons between
            // results hold.
            if (shapes.containsKey(papi)) {
                return shapes.get(papi);
            }
            CapsuleShape capsuleShape = new CapsuleShape(papi);
            shapes.put(papi, capsuleShape);
            return capsuleShape;
        }

        private static final class CapsuleShapeInstanceHolder {
            /**
             * The single cache is created when getCache is first called.
             */
            private static final CapsuleShapeCache instance = new CapsuleShapeCache();
        }
    }

    private static class CapsuleShapeApiHolder {
        private static final ICapsuleShapeApi api;

        static {
            // This runs once, on the first use of api. A fallback chosen here remains for the rest
            // of the process.
            IRenderApiCreator apiCreator = (IRenderApiCreator) ApiCreatorLoader.getInstance().getApiCreator();
            ICapsuleShapeApi defaultApi = null;
            if (apiCreator != null) {
                try {
                    defaultApi = apiCreator.createCapsuleShapeApi();
                } catch (RemoteException e) {
                    EmptyUtils.doNothing();
                }
            }

            // This covers a missing creator, a RemoteException and a null return alike, so api is
            // never null after this block.
            if (defaultApi == null) {
                // Fall back to the default API when the SceneKit module is not ready.
                logger.logError("failed to create capsule shape api, SceneKit module is not ready");
                defaultApi = new DefaultCapsuleShapeApi();
            }

            api = defaultApi;
        }
    }
}
