/*
 * Wraps a native cone collision shape identified by a long handle and forwards each getter and
 * setter to an IConeShapeApi. That API is resolved once, lazily, in ConeShapeApiHolder: it comes
 * from the loaded render API creator, and if that is missing or fails, an error is logged and a
 * DefaultConeShapeApi is used. Objects are made only through the handle-keyed cache, which
 * Collider.createConeShape uses, so one handle maps to one ConeShape. Setters return this for
 * chaining; a RemoteException is swallowed, and getters then return 0, Vector3.ZERO or
 * Quaternion.IDENTITY.
 */
package com.huawei.hms.scene.sdk.render;

import android.os.RemoteException;

import com.huawei.hms.scene.api.impl.render.defaults.DefaultConeShapeApi;
import com.huawei.hms.scene.api.render.IConeShapeApi;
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
 * 圆锥碰撞体
 *
 */
public class ConeShape extends NativeObject {
    /**
     * Private so that every ConeShape is made by ConeShapeCache.getOrCreate.
     */
    private ConeShape(long handle) {
        super(handle);
    }

    private static final SubTagLogger logger = SubTagLogger.create("RenderFoundation");
    /**
     * Holder class: the JVM initializes it, and so creates the API, only on the first use of api,
     * and only once even when first calls race.
     */
    private static class ConeShapeApiHolder {
        private static final IConeShapeApi api = createConeShapeApi();

        private static IConeShapeApi createConeShapeApi() {
            // The loader's creator is cast to IRenderApiCreator; null here means none is loaded
            // and leads to the fallback below.
            IRenderApiCreator renderApiCreator = (IRenderApiCreator) ApiCreatorLoader.getInstance().getApiCreator();
            IConeShapeApi coneShapeApi = null;
            if (renderApiCreator != null) {
                try {
                    coneShapeApi = renderApiCreator.createConeShapeApi();
                } catch (RemoteException e) {
                    EmptyUtils.doNothing();
                }
            }
            // Reached when the creator was null, returned null, or threw; the default API keeps
            // later calls on api from dereferencing null.
            if (coneShapeApi == null) {
                logger.logError("failed to create cone shape api, SceneKit module is not ready");
                return new DefaultConeShapeApi();
            }
            return coneShapeApi;
        }
    }

    /**
     * 设置碰撞体的位置
     *
     * @param originPosition 调整后的碰撞体位置，不允许为null
     * @return cone本身
     */
    public ConeShape setOriginPosition(Vector3 originPosition) {
        // Null is rejected through Preconditions2 with a ParamsException of code 500001 before any
        // remote call is made.
        Preconditions2.requireNotNullOrThrow(originPosition, new ParamsException(500001, "originPosition can not be null"));
        try {
            ConeShapeApiHolder.api.setOriginPosition(getHandle(), originPosition);
        } catch (RemoteException e) {
            EmptyUtils.doNothing();
        }
        return this;
    }

   /**
     * 获取碰撞体的高度
     *
     * @return 高度
     */
    public float getHeight() {
        // Returns 0 if the remote call throws, which a caller cannot tell apart from a real height
        // of 0.
        float height = 0;
        try {
            height = ConeShapeApiHolder.api.getHeight(getHandle());
        } catch (RemoteException e) {
            EmptyUtils.doNothing();
        }
        return height;
    }

    /**
     * 获取碰撞体的旋转
     *
     * @return 四元数
     */
    public Quaternion getOriginRotation() {
        // IDENTITY, meaning no rotation, is what the caller gets if the remote call throws.
        Quaternion quaternion = Quaternion.IDENTITY;
        try {
            quaternion = ConeShapeApiHolder.api.getOriginRotation(getHandle());
        } catch (RemoteException e) {
            EmptyUtils.doNothing();
        }
        return quaternion;
    }

    /**
     * 获取碰撞体的位置
     *
     * @return 坐标轴
     */
    public Vector3 getOriginPosition() {
        // Vector3.ZERO is returned when the call throws, the same value as a real origin at zero.
        Vector3 originPosition = Vector3.ZERO;
        try {
            originPosition = ConeShapeApiHolder.api.getOriginPosition(getHandle());
        } catch (RemoteException e) {
            EmptyUtils.doNothing();
        }
        return originPosition;
    }

    /**
     * 获取碰撞体的半径
     *
     * @return 半径
     */
    public float getRadius() {
        float radius = 0;
        try {
            radius = ConeShapeApiHolder.api.getRadius(getHandle());
        } catch (RemoteException e) {
            EmptyUtils.doNothing();
        }
        return radius;
    }

    /**
     * 设置碰撞体的高度
     *
     * @param height 高度
     * @return cone本身
     */
    public ConeShape setHeight(float height) {
        // No range check is made here; the float, including a negative value or NaN, goes to the
        // API as given.
        try {
            ConeShapeApiHolder.api.setHeight(getHandle(), height);
        } catch (RemoteException e) {
            EmptyUtils.doNothing();
        }
        return this;
    }

    /**
     * 设置碰撞体的旋转
     *
     * @param originRotation 旋转
     * @return cone本身
     */
    public ConeShape setOriginRotation(Quaternion originRotation) {
        Preconditions2.requireNotNullOrThrow(originRotation, new ParamsException(500001, "originRotation can not be null"));
        try {
            ConeShapeApiHolder.api.setOriginRotation(getHandle(), originRotation);
        } catch (RemoteException e) {
            EmptyUtils.doNothing();
        }
        return this;
    }

    /**
     * 设置碰撞体的半径
     *
     * @param radius 半径
     * @return cone本身
     */
    public ConeShape setRadius(float radius) {
        try {
            ConeShapeApiHolder.api.setRadius(getHandle(), radius);
        } catch (RemoteException e) {
            EmptyUtils.doNothing();
        }
        return this;
    }

    /**
     * Maps native handles to their ConeShape wrappers; this class only ever adds entries, so a
     * wrapper stays reachable as long as the cache does.
     */
    static class ConeShapeCache {
        private final Map<Long, ConeShape> shapes = new HashMap<>();

        private static final class ConeShapeCacheInstanceHolder {
            private static final ConeShapeCache INSTANCE = new ConeShapeCache();
        }

        private ConeShapeCache() {
        }

        ConeShape getOrCreate(long handle) {
            // Example: two calls with handle 42 return the same object, since the first puts it in
            // the map and the second finds it; a handle of 0 from a failed create is cached the
            // same way.
            if (shapes.containsKey(handle)) {
                return shapes.get(handle);
            } else {
                ConeShape shape = new ConeShape(handle);
                shapes.put(handle, shape);
                return shape;
            }
        }
    }

    /**
     * Package-private accessor used by Collider.createConeShape; the cache is built on the first
     * call.
     */
    static ConeShapeCache cache() {
        return ConeShapeCache.ConeShapeCacheInstanceHolder.INSTANCE;
    }
}
