/*
 * Wraps a native sphere handle with radius accessors, which send the handle to an
 * ISdfSphereShapeApi that the nested holder resolves once, on first use. Wrappers are made only
 * through the shared SdfShapeCache, so each handle maps to one wrapper object. A RemoteException
 * from the API is swallowed, so getRadius then returns 0 and setRadius still returns this.
 */
package com.huawei.hms.scene.sdk.render;

import static com.huawei.hms.scene.common.base.utils.EmptyUtils.doNothing;

import android.os.RemoteException;

import com.huawei.hms.scene.api.impl.render.defaults.DefaultSdfSphereShapeApi;
import com.huawei.hms.scene.api.render.IRenderApiCreator;
import com.huawei.hms.scene.api.render.ISdfSphereShapeApi;
import com.huawei.hms.scene.common.base.utils.SubTagLogger;

import java.util.HashMap;
import java.util.Map;

/**
 * The {@link SdfSphereShape} represents a sphere.
 */
public class SdfSphereShape extends NativeHandle {
    /**
     * Used in this file only to report that the API fell back to the default implementation.
     */
    private static final SubTagLogger logger = SubTagLogger.create("RenderFoundation");

    private SdfSphereShape(long handle) {
        super(handle);
    }

    /**
     * Returns the process-wide cache. The holder class is initialized, and the cache built, only
     * on the first call.
     */
    static SdfShapeCache getCache() {
        return SdfShapeCache.SdfShapeCacheHolder.instance;
    }

    /**
     * Gets the sdf_sphere_shape's radius
     *
     * @return the radius
     */
    public float getRadius() {
        // Stays 0 when the remote call throws, so 0 is also what a failed read looks like.
        float radius = 0;
        try {
            radius = SdfApiHolder.api.getRadius(getHandle());
        } catch (RemoteException e) {
            doNothing();
        }
        return radius;
    }

    /**
     * Sets the sdf_sphere_shape's radius
     *
     * @param radius the radius
     * @return an {@link SdfSphereShape} for chaining
     */
    public SdfSphereShape setRadius(float radius) {
        try {
            SdfApiHolder.api.setRadius(getHandle(), radius);
        } catch (RemoteException e) {
            doNothing();
        }
        return this;
    }

    /**
     * Java initializes this class on first access to api, so the creator lookup runs at the first
     * radius call and not when SdfSphereShape is loaded.
     */
    private static class SdfApiHolder {
        private static final ISdfSphereShapeApi api;

        static {
            IRenderApiCreator apiCreator = (IRenderApiCreator) ApiCreatorLoader.getInstance().getApiCreator();
            ISdfSphereShapeApi tmpApi = null;
            if (apiCreator != null) {
                try {
                    tmpApi = apiCreator.createSdfSphereShapeApi();
                } catch (RemoteException e) {
                    doNothing();
                }
            }
            // Covers both a missing creator and a creator that threw or returned null. Falling
            // back keeps api non-null, so later calls never dereference null.
            if (tmpApi == null) {
                logger.logError("failed to create sdf sphere shape api, SceneKit module is not ready");
                tmpApi = new DefaultSdfSphereShapeApi();
            }
            api = tmpApi;
        }
    }

    static class SdfShapeCache {
        private final Map<Long, SdfSphereShape> cache = new HashMap<>();

        private SdfShapeCache() {
        }

        /**
         * Returns the existing wrapper for a known handle, so two calls with handle 42 give the
         * same object. Entries are only added here, never removed.
         */
        SdfSphereShape getOrCreate(long handle) {
            if (cache.containsKey(handle)) {
                return cache.get(handle);
            }
            SdfSphereShape shape = new SdfSphereShape(handle);
            cache.put(handle, shape);
            return shape;
        }

        private static final class SdfShapeCacheHolder {
            private final static SdfShapeCache instance = new SdfShapeCache();
        }
    }
}
