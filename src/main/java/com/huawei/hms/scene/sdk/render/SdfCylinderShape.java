/*
 * Wraps a native cylinder shape handle with height and length accessors that call a shape API
 * chosen once per process. ShapeCache keeps one wrapper per handle, so repeated lookups return the
 * same object. ApiHolder builds the API on the first use of any accessor. It falls back to a
 * default implementation when the API creator yields none.
 */
package com.huawei.hms.scene.sdk.render;

import android.os.RemoteException;

import com.huawei.hms.scene.api.impl.render.defaults.DefaultSdfCylinderShapeApi;
import com.huawei.hms.scene.api.render.IRenderApiCreator;
import com.huawei.hms.scene.api.render.ISdfCylinderShapeApi;
import com.huawei.hms.scene.common.base.utils.EmptyUtils;
import com.huawei.hms.scene.common.base.utils.SubTagLogger;

import java.util.HashMap;
import java.util.Map;

public class SdfCylinderShape extends NativeHandle {
    private static final SubTagLogger LOGGER = SubTagLogger.create("RenderFoundation");

    private SdfCylinderShape(long handle) {
        super(handle);
    }

    static ShapeCache getCache() {
        return ShapeCache.InstanceHolder.INSTANCE;
    }

    public float getHeight() {
        // 0.0f is returned when the remote read fails; getLength does the same.
        float height = 0.0f;
        try {
            height = ApiHolder.API.getHeight(getHandle());
        } catch (RemoteException e) {
            EmptyUtils.doNothing();
        }
        return height;
    }

    public SdfCylinderShape setHeight(float height) {
        try {
            ApiHolder.API.setHeight(getHandle(), height);
        } catch (RemoteException e) {
            EmptyUtils.doNothing();
        }
        return this;
    }

    public float getLength() {
        float length = 0.0f;
        try {
            length = ApiHolder.API.getLength(getHandle());
        } catch (RemoteException e) {
            EmptyUtils.doNothing();
        }
        return length;
    }

    public SdfCylinderShape setLength(float length) {
        try {
            ApiHolder.API.setLength(getHandle(), length);
        } catch (RemoteException e) {
            EmptyUtils.doNothing();
        }
        return this;
    }

    private static class ApiHolder {
        private static final ISdfCylinderShapeApi API;

        static {
            // Runs once, when ApiHolder is first touched; the creator may be null, in which case
            // creation is skipped.
            IRenderApiCreator apiCreator = (IRenderApiCreator) ApiCreatorLoader.getInstance().getApiCreator();
            ISdfCylinderShapeApi api = null;
            if (apiCreator != null) {
                try {
                    api = apiCreator.createSdfCylinderShapeApi();
                } catch (RemoteException e) {
                    EmptyUtils.doNothing();
                }
            }
            // Covers both a null creator and a RemoteException, so API is never null and the
            // accessors need no null check.
            if (api == null) {
                LOGGER.logError("failed to create sdf cylinder shape api, SceneKit module is not ready");
                api = new DefaultSdfCylinderShapeApi();
            }
            API = api;
        }
    }

    static class ShapeCache {
        /**
         * Keyed by native handle; the map holds only non-null values, so containsKey and get
         * agree.
         */
        private final Map<Long, SdfCylinderShape> instances = new HashMap<>();

        private ShapeCache() {
        }

        SdfCylinderShape getOrCreate(long handle) {
            // Example: getOrCreate(7L) called twice builds one SdfCylinderShape on the first call
            // and returns that same instance on the second; entries are never removed here.
            if (instances.containsKey(handle)) {
                return instances.get(handle);
            }
            SdfCylinderShape shape = new SdfCylinderShape(handle);
            instances.put(handle, shape);
            return shape;
        }

        private static final class InstanceHolder {
            private static final ShapeCache INSTANCE = new ShapeCache();
        }
    }
}
