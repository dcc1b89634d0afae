/*
 * Wraps the camera component of a scene node: every instance method forwards to the remote node
 * API from SceneNode.getNodeApi(), keyed by the handle the wrapper was built with. A
 * RemoteException is caught and ignored, so getters fall back to 0.0f, false, PERSPECTIVE or a
 * fresh Ray, and setters still return this for chaining. screenPointToRay and setProjection reject
 * a null argument with ParamsException before any remote call. Instances come only from the nested
 * factory, a lazily created singleton that attaches, looks up or detaches the component on a
 * target node.
 */
package com.huawei.hms.scene.sdk.render;

import android.os.RemoteException;

import com.huawei.hms.scene.common.base.error.exception.ParamsException;
import com.huawei.hms.scene.common.base.utils.EmptyUtils;
import com.huawei.hms.scene.common.base.utils.check.Preconditions2;
import com.huawei.hms.scene.math.Matrix4;
import com.huawei.hms.scene.math.Ray;
import com.huawei.hms.scene.math.Vector2;

/**
 * 相机组件
 */
public class Camera extends NativeConstraint {
    /**
     * Private, so only the factory below creates cameras, passing the owning node's handle as the
     * key for all remote calls.
     */
    private Camera(long handle) {
        super(handle);
    }

    /**
     * The shared factory instance, created on first use by the holder-class idiom.
     */
    public static ConstraintFactory<Camera> getFactory() {
        return CameraFactory.CameraFactoryHolder.instance;
    }

    public float getTopClipPlane() {
        float topClipPlane = 0.0f;
        try {
            topClipPlane = SceneNode.getNodeApi().cameraGetTopClipPlane(getHandle());
        } catch (RemoteException e) {
            EmptyUtils.doNothing();
        }
        return topClipPlane;
    }

    public float getAspect() {
        // The 0.0f default is returned unchanged when the call fails, so a zero aspect can mean
        // either a failure or a stored value of zero.
        float aspec = 0.0f;
        try {
            aspec = SceneNode.getNodeApi().cameraGetAspect(getHandle());
        } catch (RemoteException e) {
            EmptyUtils.doNothing();
        }
        return aspec;
    }

    public float getFov() {
        float fov = 0.0f;
        try {
            fov = SceneNode.getNodeApi().cameraGetFov(getHandle());
        } catch (RemoteException e) {
            EmptyUtils.doNothing();
        }
        return fov;
    }

    public float getNearClipPlane() {
        float nearClipPlane = 0.0f;
        try {
            nearClipPlane = SceneNode.getNodeApi().cameraGetNearClipPlane(getHandle());
        } catch (RemoteException e) {
            EmptyUtils.doNothing();
        }
        return nearClipPlane;
    }

    public float getFarClipPlane() {
        float farClipPlane = 0.0f;
        try {
            farClipPlane = SceneNode.getNodeApi().cameraGetFarClipPlane(getHandle());
        } catch (RemoteException e) {
            EmptyUtils.doNothing();
        }
        return farClipPlane;
    }

    public ProjectionMode getProjectionMode() {
        int mode = 0;
        try {
            mode = SceneNode.getNodeApi().cameraGetProjectionMode(getHandle());
        } catch (RemoteException e) {
            EmptyUtils.doNothing();
        }
        // The remote int is used as an ordinal: 0 PERSPECTIVE, 1 ORTHOGONAL; a failed call leaves
        // 0 and reports PERSPECTIVE, and any other value raises ArrayIndexOutOfBoundsException.
        return ProjectionMode.values()[mode];
    }

    public float getRightClipPlane() {
        float rightClipPlane = 0.0f;
        try {
            rightClipPlane = SceneNode.getNodeApi().cameraGetRightClipPlane(getHandle());
        } catch (RemoteException e) {
            EmptyUtils.doNothing();
        }
        return rightClipPlane;
    }

    public boolean isActive() {
        boolean isActive = false;
        try {
            isActive = SceneNode.getNodeApi().cameraIsActive(getHandle());
        } catch (RemoteException e) {
            EmptyUtils.doNothing();
        }
        return isActive;
    }

    public Ray screenPointToRay(Vector2 screenPoint) {
        // Validated before any remote work; a null point throws ParamsException with code 500001.
        Preconditions2.requireNotNullOrThrow(screenPoint, new ParamsException(500001, "screenPoint can not be null"));
        // This freshly constructed Ray is what the caller gets when the remote call fails, so the
        // result is not null on failure.
        Ray ray = new Ray();
        try {
            ray = SceneNode.getNodeApi().cameraScreenPointToRay(getHandle(), screenPoint);
        } catch (RemoteException e) {
            EmptyUtils.doNothing();
        }
        return ray;
    }

    /**
     * Returns this so setters chain, as in setActive(true).setFov(60f); each failed call is
     * dropped silently.
     */
    public Camera setActive(boolean isActive) {
        try {
            SceneNode.getNodeApi().cameraSetActive(getHandle(), isActive);
        } catch (RemoteException e) {
            EmptyUtils.doNothing();
        }
        return this;
    }

    public Camera setFov(float fov) {
        try {
            SceneNode.getNodeApi().cameraSetFov(getHandle(), fov);
        } catch (RemoteException e) {
            EmptyUtils.doNothing();
        }
        return this;
    }

    public Camera setAspect(float aspect) {
        try {
            SceneNode.getNodeApi().cameraSetAspect(getHandle(), aspect);
        } catch (RemoteException e) {
            EmptyUtils.doNothing();
        }
        return this;
    }

    public Camera setFarClipPlane(float farClipPlane) {
        try {
            SceneNode.getNodeApi().cameraSetFarClipPlane(getHandle(), farClipPlane);
        } catch (RemoteException e) {
            EmptyUtils.doNothing();
        }
        return this;
    }

    public Camera setNearClipPlane(float nearClipPlane) {
        try {
            SceneNode.getNodeApi().cameraSetNearClipPlane(getHandle(), nearClipPlane);
        } catch (RemoteException e) {
            EmptyUtils.doNothing();
        }
        return this;
    }

    public Camera setProjectionMode(ProjectionMode projectionMode) {
        try {
            // Sends the ordinal, the same encoding getProjectionMode reads back; projectionMode
            // must be non-null since ordinal() is called on it.
            SceneNode.getNodeApi().cameraSetProjectionMode(getHandle(), projectionMode.ordinal());
        } catch (RemoteException e) {
            EmptyUtils.doNothing();
        }
        return this;
    }

    public Camera setProjection(Matrix4 projection) {
        // Same null check and error code 500001 as screenPointToRay.
        Preconditions2.requireNotNullOrThrow(projection, new ParamsException(500001, "projection can not be null"));
        try {
            SceneNode.getNodeApi().cameraSetProjection(getHandle(), projection);
        } catch (RemoteException e) {
            EmptyUtils.doNothing();
        }
        return this;
    }

    public Camera setRightClipPlane(float rightClipPlane) {
        try {
            SceneNode.getNodeApi().cameraSetRightClipPlane(getHandle(), rightClipPlane);
        } catch (RemoteException e) {
            EmptyUtils.doNothing();
        }
        return this;
    }

    public Camera setTopClipPlane(float topClipPlane) {
        try {
            SceneNode.getNodeApi().cameraSetTopClipPlane(getHandle(), topClipPlane);
        } catch (RemoteException e) {
            EmptyUtils.doNothing();
        }
        return this;
    }

    private static class CameraHolder {
        private CameraHolder() {
            // no impl
        }

        private final static class CameraInstanceHolder {
            private static final CameraHolder instance = new CameraHolder();
        }
    }

    /**
     * Camera project mode
     */
    public enum ProjectionMode {
        /**
         * Perspective projection
         */
        PERSPECTIVE,

        /**
         * Orthogonal projection
         */
        ORTHOGONAL
    }

    private static class CameraFactory extends ConstraintFactory {
        private CameraFactory() {
            // no impl
        }

        @Override
        NativeConstraint create(SceneNode target) {
            boolean hasAdded = false;
            try {
                hasAdded = SceneNode.getNodeApi().addCameraComponent(target.getHandle());
            } catch (RemoteException e) {
                EmptyUtils.doNothing();
            }
            Camera camera = null;
            if (hasAdded) {
                long handle = target.getHandle();
                if (handle != 0) {
                    camera = new Camera(handle);
                }
            }
            return camera;
        }

        @Override
        NativeConstraint find(SceneNode target) {
            Camera camera = null;
            if (hasComponent(target)) {
                long handle = target.getHandle();
                if (handle != 0) {
                    camera = new Camera(handle);
                }
            }
            return camera;
        }

        @Override
        void remove(SceneNode target) {
            try {
                SceneNode.getNodeApi().removeCameraComponent(target.getHandle());
            } catch (RemoteException e) {
                EmptyUtils.doNothing();
            }
        }

        /**
         * False covers both an absent component and a failed remote call.
         */
        boolean hasComponent(SceneNode target) {
            boolean hasComponent = false;
            try {
                hasComponent = SceneNode.getNodeApi().hasCameraComponent(target.getHandle());
            } catch (RemoteException e) {
                EmptyUtils.doNothing();
            }
            return hasComponent;
        }

        private static final class CameraFactoryHolder {
            private static final CameraFactory instance = new CameraFactory();
        }
    }
}
