package com.huawei.hms.scene.sdk.render;

import android.os.RemoteException;

import com.huawei.hms.scene.api.impl.render.defaults.DefaultSdfBoxShapeApi;
import com.huawei.hms.scene.api.render.IRenderApiCreator;
import com.huawei.hms.scene.api.render.ISdfBoxShapeApi;
import com.huawei.hms.scene.common.base.utils.EmptyUtils;
import com.huawei.hms.scene.common.base.utils.SubTagLogger;

import java.util.HashMap;
import java.util.Map;

/**
 * This class is used to represent the shape of a box.
 */
public class SdfBoxShape extends NativeHandle {
    /**
     * Used only to report a failed api creation.
     */
    private static final SubTagLogger logger = SubTagLogger.create("RenderFoundation");

    /**
     * Private so instances come only from the factory cache.
     */
    private SdfBoxShape(long nativeHandle) {
        super(nativeHandle);
    }

    /**
     * The factory is created on the first call through the holder class.
     */
    static SdfBoxShapeFactory getFactory() {
        return SdfBoxShapeFactory.SdfBoxShapeFactoryHolder.instance;
    }

    /**
     * Sets width of the box.
     *
     * @param width width value to be set to box.
     * @return SdfBoxShape
     */
    public SdfBoxShape setWidth(float width) {
        // No range check; zero or negative widths reach the remote call unchanged, and a failed
        // call is ignored.
        try {
            SdfBoxShapeApiHolder.api.setWidth(getHandle(), width);
        } catch (RemoteException e) {
            EmptyUtils.doNothing();
        }
        return this;
    }

    /**
     * Gets height of the box.
     *
     * @return height of the box.
     */
    public float getHeight() {
        // 0.0f is the failure value, so it cannot be told apart from a zero height.
        float height = 0.0f;
        try {
            height = SdfBoxShapeApiHolder.api.getHeight(getHandle());
        } catch (RemoteException e) {
            EmptyUtils.doNothing();
        }
        return height;
    }

    /**
     * Gets width of the box.
     *
     * @return width of the box.
     */
    public float getWidth() {
        float width = 0.0f;
        try {
            width = SdfBoxShapeApiHolder.api.getWidth(getHandle());
        } catch (RemoteException e) {
            EmptyUtils.doNothing();
        }
        return width;
    }

    /**
     * Gets length of the box.
     *
     * @return length of the box.
     */
    public float getLength() {
        float length = 0.0f;
        try {
            length = SdfBoxShapeApiHolder.api.getLength(getHandle());
        } catch (RemoteException e) {
            EmptyUtils.doNothing();
        }
        return length;
    }

    /**
     * Sets height of the box.
     *
     * @param height height to be set.
     * @return SdfBoxShape
     */
    public SdfBoxShape setHeight(float height) {
        try {
            SdfBoxShapeApiHolder.api.setHeight(getHandle(), height);
        } catch (RemoteException e) {
            EmptyUtils.doNothing();
        }
        return this;
    }

    /**
     * Sets length of the box.
     *
     * @param length length value to be set to box.
     * @return SdfBoxShape
     */
    public SdfBoxShape setLength(float length) {
        try {
            SdfBoxShapeApiHolder.api.setLength(getHandle(), length);
        } catch (RemoteException e) {
            EmptyUtils.doNothing();
        }
        return this;
    }

    static class SdfBoxShapeFactory {
        /**
         * Keyed by native handle; entries are never removed here, so one wrapper per handle lives
         * as long as the factory.
         */
        private final Map<Long, SdfBoxShape> cache = new HashMap<>();

        private SdfBoxShapeFactory() {
        }

        /**
         * Same handle, same object; the first request creates and stores it.
         */
        SdfBoxShape obtain(long nativeHandle) {
            if (cache.containsKey(nativeHandle)) {
                return cache.get(nativeHandle);
            } else {
                SdfBoxShape sdfBoxShape = new SdfBoxShape(nativeHandle);
                cache.put(nativeHandle, sdfBoxShape);
                return sdfBoxShape;
            }

        }

        private static final class SdfBoxShapeFactoryHolder {
            private static final SdfBoxShapeFactory instance = new SdfBoxShapeFactory();
        }
    }

    /**
     * The api is chosen once when this holder is first used; after a failure the default api is
     * kept for good.
     */
    private static class SdfBoxShapeApiHolder {
        private static final ISdfBoxShapeApi api;

        static {
            // The cast assumes the loaded creator is a render creator; a null creator falls
            // through to the default.
            IRenderApiCreator creator = (IRenderApiCreator) ApiCreatorLoader.getInstance().getApiCreator();
            ISdfBoxShapeApi tempApi = null;
            if (creator != null) {
                try {
                    tempApi = creator.createSdfBoxShapeApi();
                } catch (RemoteException e) {
                    EmptyUtils.doNothing();
                }
            }

            // Covers both a missing creator and a RemoteException during creation.
            if (tempApi == null) {
                logger.logError("failed to create sdf box shape api, SceneKit module is not ready");
                tempApi = new DefaultSdfBoxShapeApi();
            }

            api = tempApi;
        }
    }
}
