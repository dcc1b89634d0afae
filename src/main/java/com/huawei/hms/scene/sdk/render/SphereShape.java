/*
 * Wraps a native sphere shape handle with getters and chaining setters for radius, origin position
 * and origin rotation, each of which sends the handle to an ISphereShapeApi. SphereApiHolder
 * resolves that API on the first accessor call; when no creator or API is available it logs an
 * error and falls back to DefaultSphereShapeApi. Wrappers come from the singleton
 * SphereShapeCache, which hands back one object per handle. Remote failures are swallowed, so
 * getters return their preset default (0, Vector3.ZERO, Quaternion.IDENTITY) and setters still
 * return this.
 */
package com.huawei.hms.scene.sdk.render;

import static com.huawei.hms.scene.common.base.utils.EmptyUtils.doNothing;
import static com.huawei.hms.scene.common.base.utils.check.Preconditions2.requireNotNullOrThrow;

import android.os.RemoteException;

import com.huawei.hms.scene.api.impl.render.defaults.DefaultSphereShapeApi;
import com.huawei.hms.scene.api.render.IRenderApiCreator;
import com.huawei.hms.scene.api.render.ISphereShapeApi;
import com.huawei.hms.scene.common.base.error.exception.ParamsException;
import com.huawei.hms.scene.common.base.utils.SubTagLogger;
import com.huawei.hms.scene.math.Quaternion;
import com.huawei.hms.scene.math.Vector3;

import java.util.HashMap;
import java.util.Map;

public class SphereShape extends NativeObject {
    private static final SubTagLogger logger = SubTagLogger.create("RenderFoundation");

    /**
     * Private, so wrappers can be built only here, which in this file means through
     * SphereShapeCache.getOrCreate.
     */
    private SphereShape(long handle) {
        super(handle);
    }

    /**
     * Lazily built singleton; the holder class and its cache are initialized on the first call.
     */
    static SphereShapeCache getCache() {
        return SphereShapeCache.SphereShapeCacheHolder.instance;
    }

    /**
     * Sets the radius of this Sphere Shape.
     */
    public SphereShape setRadius(float radius) {
        // A failed remote call leaves no trace, and the returned this gives callers no sign of
        // whether the radius was applied.
        try {
            SphereApiHolder.api.setRadius(getHandle(), radius);
        } catch (RemoteException e) {
            doNothing();
        }
        return this;
    }

    /**
     * Returns the origin position of this shape.
     */
    public Vector3 getOriginPosition() {
        // Returned as-is when the remote call throws; this is the shared static constant, not a
        // new vector.
        Vector3 originPosition = Vector3.ZERO;
        try {
            originPosition = SphereApiHolder.api.getOriginPosition(getHandle());
        } catch (RemoteException e) {
            doNothing();
        }
        return originPosition;
    }

    /**
     * Returns the radius of the Sphere Shape.
     */
    public float getRadius() {
        // 0 is both a possible radius and the failure result, so callers cannot tell them apart.
        float radius = 0.0f;
        try {
            radius = SphereApiHolder.api.getRadius(getHandle());
        } catch (RemoteException e) {
            doNothing();
        }
        return radius;
    }

    /**
     * Returns the origin rotation of this shape.
     */
    public Quaternion getOriginRotation() {
        // The identity rotation is the fallback when the remote read fails.
        Quaternion originRotation = Quaternion.IDENTITY;
        try {
            originRotation = SphereApiHolder.api.getOriginRotation(getHandle());
        } catch (RemoteException e) {
            doNothing();
        }
        return originRotation;
    }

    /**
     * Sets the origin position of this shape.
     *
     * @param originPosition Vector3 paramater of originPosition.
     */
    public SphereShape setOriginPosition(final Vector3 originPosition) {
        // Rejects null with the given ParamsException before any remote call, so a null position
        // never reaches the API.
        requireNotNullOrThrow(originPosition, new ParamsException(500001,
                "originPosition can not be null"));
        try {
            SphereApiHolder.api.setOriginPosition(getHandle(), originPosition);
        } catch (RemoteException e) {
            doNothing();
        }
        return this;
    }

    /**
     * Sets the origin rotation of this shape.
     *
     * @param originRotation quaternion parameter of the origin rotation.
     */
    public SphereShape setOriginRotation(Quaternion originRotation) {
        // Same null guard as setOriginPosition, applied before the handle is sent.
        requireNotNullOrThrow(originRotation, new ParamsException(500001,
                "originRotation can not be null"));
        try {
            SphereApiHolder.api.setOriginRotation(getHandle(), originRotation);
        } catch (RemoteException e) {
            doNothing();
        }
        return this;
    }

    private static class SphereApiHolder {
        private static final ISphereShapeApi api;

        static {
            // Runs once, on the first access to api. The loader's creator may be null when the
            // module is not ready.
            IRenderApiCreator apiCreator = (IRenderApiCreator) ApiCreatorLoader.getInstance().getApiCreator();
            ISphereShapeApi tmpApi = null;
            if (apiCreator != null) {
                try {
                    tmpApi = apiCreator.createSphereShapeApi();
                } catch (RemoteException e) {
                    doNothing();
                }
            }
            // Reached when there is no creator, when the creator threw, or when it returned null.
            // The default keeps api non-null for every later call.
            if (tmpApi == null) {
                logger.logError("failed to create sphere shape api, SceneKit module is not ready");
                tmpApi = new DefaultSphereShapeApi();
            }
            api = tmpApi;
        }
    }

    static class SphereShapeCache {
        private final Map<Long, SphereShape> cache = new HashMap<>();

        private SphereShapeCache() {
        }

        /**
         * One wrapper per handle: a repeated handle returns the cached object, and a new one is
         * created and stored. Nothing here removes entries.
         */
        SphereShape getOrCreate(long handle) {
            if (cache.containsKey(handle)) {
                return cache.get(handle);
            }
            SphereShape shape = new SphereShape(handle);
            cache.put(handle, shape);
            return shape;
        }

        private static final class SphereShapeCacheHolder {
            private final static SphereShapeCache instance = new SphereShapeCache();
        }
    }
}
