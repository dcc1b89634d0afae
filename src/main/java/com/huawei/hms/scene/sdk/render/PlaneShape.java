/*
 * PlaneShape wraps a native plane handle and forwards reads and writes of its normal and offset to
 * one shared IPlaneShapeApi. That API is built once, the first time PlaneShapeApiHolder is used,
 * and falls back to DefaultPlaneShapeApi when the render module cannot supply one.
 * PlaneShapeFactory keeps one wrapper per handle. Remote failures are swallowed, so getters then
 * return zero defaults and setters silently do nothing.
 */
package com.huawei.hms.scene.sdk.render;

import android.os.RemoteException;

import com.huawei.hms.scene.api.impl.render.defaults.DefaultPlaneShapeApi;
import com.huawei.hms.scene.api.render.IPlaneShapeApi;
import com.huawei.hms.scene.api.render.IRenderApiCreator;
import com.huawei.hms.scene.common.base.error.exception.ParamsException;
import com.huawei.hms.scene.common.base.utils.EmptyUtils;
import com.huawei.hms.scene.common.base.utils.SubTagLogger;
import com.huawei.hms.scene.common.base.utils.check.Preconditions2;
import com.huawei.hms.scene.math.Vector3;

import java.util.HashMap;
import java.util.Map;

/**
 * This class is used to model the plane shape.
 */
public class PlaneShape extends NativeObject {
    /**
     * Used only to report that the plane shape API could not be created.
     */
    private static final SubTagLogger logger = SubTagLogger.create("RenderFoundation");

    private PlaneShape(long nativeHandle) {
        super(nativeHandle);
    }

    static PlaneShapeFactory getFactory() {
        // Holder idiom: the JVM creates the single factory on first call, without explicit
        // locking.
        return PlaneShapeFactory.PlaneShapeFactoryHolder.instance;
    }

    /**
     * Returns the normal of the plane.
     *
     * @return the normal of plane.
     */
    public Vector3 getNormal() {
        // Stays Vector3.ZERO if the remote call throws.
        Vector3 normal = Vector3.ZERO;
        try {
            normal = PlaneShapeApiHolder.api.getNormal(getHandle());
        } catch (RemoteException e) {
            EmptyUtils.doNothing();
        }
        return normal;
    }

    /**
     * Sets the normal of the plane.
     *
     * @param normal the normal to be set to plane.
     * @return PlaneShape
     */
    public PlaneShape setNormal(Vector3 normal) {
        // A null normal throws ParamsException before any remote call is made.
        Preconditions2.requireNotNullOrThrow(normal, new ParamsException(500001, "normal value can not be null"));
        try {
            PlaneShapeApiHolder.api.setNormal(getHandle(), normal);
        } catch (RemoteException e) {
            EmptyUtils.doNothing();
        }
        return this;
    }

    /**
     * Returns the offset of the plane.
     *
     * @return offset of the plane.
     */
    public float getOffset() {
        // Stays 0.0f when the remote call fails, so callers cannot tell failure from a real zero
        // offset.
        float offset = 0.0f;
        try {
            offset = PlaneShapeApiHolder.api.getOffset(getHandle());
        } catch (RemoteException e) {
            EmptyUtils.doNothing();
        }
        return offset;
    }

    /**
     * Sets offset to a plane.
     *
     * @param offset the offset to be set.
     * @return PlaneShape
     */
    public PlaneShape setOffset(float offset) {
        try {
            PlaneShapeApiHolder.api.setOffset(getHandle(), offset);
        } catch (RemoteException e) {
            EmptyUtils.doNothing();
        }
        return this;
    }

    static class PlaneShapeFactory {
        /**
         * Keyed by native handle; obtain adds entries and nothing here removes them.
         */
        private final Map<Long, PlaneShape> cache = new HashMap<>();

        private PlaneShapeFactory() {
        }

        PlaneShape obtain(long nativeHandle) {
            // Calling obtain(42) twice yields the same PlaneShape instance, so state held by the
            // wrapper is shared.
            if (cache.containsKey(nativeHandle)) {
                return cache.get(nativeHandle);
            } else {
                PlaneShape planeShape = new PlaneShape(nativeHandle);
                cache.put(nativeHandle, planeShape);
                return planeShape;
            }

        }

        private static final class PlaneShapeFactoryHolder {
            private static final PlaneShapeFactory instance = new PlaneShapeFactory();
        }
    }

    private static class PlaneShapeApiHolder {
        private static final IPlaneShapeApi api;

        static {
            IRenderApiCreator creator = (IRenderApiCreator) ApiCreatorLoader.getInstance().getApiCreator();
            IPlaneShapeApi tempApi = null;
            if (creator != null) {
                try {
                    tempApi = creator.createPlaneShapeApi();
                } catch (RemoteException e) {
                    EmptyUtils.doNothing();
                }
            }

            // Null here covers three cases: no creator, the creator returned null, or it threw
            // RemoteException.
            if (tempApi == null) {
                logger.logError("failed to create plane shape api, SceneKit module is not ready");
                tempApi = new DefaultPlaneShapeApi();
            }

            // The final field is assigned once, so every later call uses this same implementation.
            api = tempApi;
        }
    }
}
