/*
 * Wraps a native cylinder shape handle and reads or writes its extent and its origin position and
 * rotation through one render API shared by all instances. The API is chosen lazily in a holder on
 * first use: if the API creator is missing or throws, an error is logged and a default
 * implementation serves every later call. Wrappers come from a process-wide cache keyed by handle,
 * so one handle maps to one wrapper. Remote failures are swallowed, so getters then return zero or
 * identity values and setters still return this.
 */
package com.huawei.hms.scene.sdk.render;

import android.os.RemoteException;

import com.huawei.hms.scene.api.impl.render.defaults.DefaultCylinderShapeApi;
import com.huawei.hms.scene.api.render.ICylinderShapeApi;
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
 * 圆柱形，通过渲染接口读写其大小及原点的位置与旋转。
 */
public class CylinderShape extends NativeObject {

    private static final SubTagLogger LOG = SubTagLogger.create("RenderFoundation");

    /**
     * Private so that wrappers are made through CylinderShapeCache.getOrCreate, which keeps one
     * object per handle.
     */
    private CylinderShape(long handle) {
        super(handle);
    }

    /**
     * Returns the process-wide cache, which is created when the holder class is first loaded by
     * this call.
     */
    static CylinderShapeCache getCache() {
        return CylinderShapeCache.CylinderShapeCacheHolder.instance;
    }

    /**
     * 方法功能描述
     * 获取圆柱形的大小
     *
     * @return Vector3
     */
    public Vector3 getExtent() {
        // Starts from Vector3.ZERO so that a RemoteException yields a zero extent rather than
        // null.
        Vector3 extent = Vector3.ZERO;
        try {
            extent = CylinderShapeApiHolder.api.getExtent(getHandle());
        } catch (RemoteException e) {
            EmptyUtils.doNothing();
        }

        return extent;
    }

    /**
     * 方法功能描述
     * 设置圆柱形的大小
     *
     * @param extent extent
     * @return CylinderShape
     */
    public CylinderShape setExtent(Vector3 extent) {
        // A null extent throws ParamsException with code 500001 before any remote call is made;
        // the other setters follow the same rule.
        Preconditions2.requireNotNullOrThrow(extent, new ParamsException(500001, "extent can not be null"));
        try {
            CylinderShapeApiHolder.api.setExtent(getHandle(), extent);
        } catch (RemoteException e) {
            EmptyUtils.doNothing();
        }

        return this;
    }

    /**
     *  获取原点的旋转
     *
     * @return Quaternion
     */
    public Quaternion getOriginRotation() {
        // Identity, meaning no rotation, is what callers get when the remote read fails.
        Quaternion originRotation = Quaternion.IDENTITY;
        try {
            originRotation = CylinderShapeApiHolder.api.getOriginRotation(getHandle());
        } catch (RemoteException e) {
            EmptyUtils.doNothing();
        }

        return originRotation;
    }

    /**
     *  方法功能描述
     *  设置原点的旋转
     *
     * 参数描述
     * originRotation：原点的旋转
     *
     * @param originRotation originRotation
     * @return CylinderShape
     */
    public CylinderShape setOriginRotation(Quaternion originRotation) {
        Preconditions2.requireNotNullOrThrow(originRotation,
            new ParamsException(500001, "originRotation can not be null"));
        try {
            CylinderShapeApiHolder.api.setOriginRotation(getHandle(), originRotation);
        } catch (RemoteException e) {
            EmptyUtils.doNothing();
        }

        return this;
    }

    /**
     *  获取原点的位置
     *
     * @return Vector3
     */
    public Vector3 getOriginPosition() {
        Vector3 originPosition = Vector3.ZERO;
        try {
            originPosition = CylinderShapeApiHolder.api.getOriginPosition(getHandle());
        } catch (RemoteException e) {
            EmptyUtils.doNothing();
        }

        return originPosition;
    }

    /**
     * 方法功能描述
     *
     * 设置原点的位置
     *
     * 参数描述
     * originPosition：原点的位置
     *
     * @param originPosition originPosition
     * @return CylinderShape
     */
    public CylinderShape setOriginPosition(Vector3 originPosition) {
        Preconditions2.requireNotNullOrThrow(originPosition,
            new ParamsException(500001, "originPosition can not be null"));
        try {
            CylinderShapeApiHolder.api.setOriginPosition(getHandle(), originPosition);
        } catch (RemoteException e) {
            EmptyUtils.doNothing();
        }

        return this;
    }

    private static class CylinderShapeApiHolder {

        /**
         * Assigned once in the static block below and never null, because the default
         * implementation takes the place of a missing one.
         */
        private static final ICylinderShapeApi api;

        static {
            ICylinderShapeApi cylinderShapeApi = null;
            // The loader may return a null creator when the module is not ready, which leads to
            // the default path.
            IRenderApiCreator apiCreator = (IRenderApiCreator) ApiCreatorLoader.getInstance().getApiCreator();
            if (apiCreator != null) {
                try {
                    cylinderShapeApi = apiCreator.createCylinderShapeApi();
                } catch (RemoteException e) {
                    EmptyUtils.doNothing();
                }
            }
            if (cylinderShapeApi != null) {
                api = cylinderShapeApi;
            } else {
                LOG.logError("failed to create cylinder shape api, SceneKit module is not ready");
                api = new DefaultCylinderShapeApi();
            }
        }
    }

    static class CylinderShapeCache {

        /**
         * Maps each handle to its wrapper; entries are added here and never removed.
         */
        private final Map<Long, CylinderShape> shapes = new HashMap<>();

        CylinderShape getOrCreate(long handle) {
            // Example: the first call with handle 42 builds and stores a wrapper, and a second
            // call with 42 returns that same object.
            if (shapes.containsKey(handle)) {
                return shapes.get(handle);
            }

            CylinderShape cylinderShape = new CylinderShape(handle);
            shapes.put(handle, cylinderShape);

            return cylinderShape;
        }

        private CylinderShapeCache() {
        }

        private static final class CylinderShapeCacheHolder {
            private static final CylinderShapeCache instance = new CylinderShapeCache();
        }
    }
}
