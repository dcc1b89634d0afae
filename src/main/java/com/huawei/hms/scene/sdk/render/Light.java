package com.huawei.hms.scene.sdk.render;

import android.os.RemoteException;

import com.huawei.hms.scene.common.base.error.exception.ParamsException;
import com.huawei.hms.scene.common.base.utils.EmptyUtils;
import com.huawei.hms.scene.common.base.utils.check.Preconditions2;
import com.huawei.hms.scene.math.Vector3;

/**
 * The light component, which performs light projection.
 */
public class Light extends NativeConstraint {
    /**
     * Light type:
     * DIRECTIONAL:Directional light.
     * POINT:Point light.
     * SPOT:Spotlight.
     */
    public enum Type {
        /**
         * These values travel as ordinals in both directions: setType sends ordinal() and getType
         * indexes values(). The order here must match the native numbering.
         */
        DIRECTIONAL,
        POINT,
        SPOT
    }

    private Light(long papi) {
        super(papi);
    }

    /**
     * Get the LightFactory instance.
     */
    public static ConstraintFactory<Light> getFactory() {
        // The single factory is created on the first call through the holder class.
        return LightFactory.LightFactoryHolder.instance;
    }

    /**
     * Set the inner and outer angle for a spot light.
     *
     * @param innerAngle Inner angle.
     * @param outerAngle Outer angle.
     * @return the instance of Light.
     */
    public Light setInnerAndOuterCone(float innerAngle, float outerAngle) {
        try {
            SceneNode.getNodeApi().lightSetInnerAndOuterCone(getHandle(), innerAngle, outerAngle);
        } catch (RemoteException e) {
            EmptyUtils.doNothing();
        }
        return this;
    }

    /**
     * Get the color of a light.
     *
     * @return Color.
     */
    public Vector3 getColor() {
        // This is returned as is when the remote call fails, so a failure looks like a black
        // light.
        Vector3 vector3 = Vector3.ZERO;
        try {
            vector3 = SceneNode.getNodeApi().lightGetColor(getHandle());
        } catch (RemoteException e) {
            EmptyUtils.doNothing();
        }
        return vector3;
    }

    /**
     * Get the light intensity.
     *
     * @return Light intensity.
     */
    public float getIntensity() {
        // The result is 0 on failure, which cannot be told apart from a light set to zero
        // intensity.
        float intensity = 0f;
        try {
            intensity = SceneNode.getNodeApi().lightGetIntensity(getHandle());
        } catch (RemoteException e) {
            EmptyUtils.doNothing();
        }
        return intensity;
    }

    /**
     * Check whether a light can project shadows.
     *
     * @return Whether a light can project shadows.
     */
    public boolean isShadowCaster() {
        // A failed call reports that the light casts no shadow.
        boolean castShadow = false;
        try {
            castShadow = SceneNode.getNodeApi().lightIsShadowCaster(getHandle());
        } catch (RemoteException e) {
            EmptyUtils.doNothing();
        }
        return castShadow;
    }

    /**
     * Get light type.
     *
     * @return Light type.
     */
    public Type getType() {
        // If the remote call fails, 0 maps to DIRECTIONAL.
        int type = 0;
        try {
            type = SceneNode.getNodeApi().lightGetType(getHandle());
        } catch (RemoteException e) {
            EmptyUtils.doNothing();
        }
        return Type.values()[type];
    }

    /**
     * Set whether a light can project shadows.
     *
     * @param castShadow Whether a light can project shadows.
     * @return the instance of Light.
     */
    public Light setCastShadow(boolean castShadow) {
        try {
            SceneNode.getNodeApi().lightSetCastShadow(getHandle(), castShadow);
        } catch (RemoteException e) {
            EmptyUtils.doNothing();
        }
        return this;
    }

    /**
     * Set the color of a light.
     *
     * @param color Color.
     * @return the instance of Light.
     */
    public Light setColor(Vector3 color) {
        Preconditions2.requireNotNullOrThrow(color,
                new ParamsException(500001, "color can not be null"));
        try {
            SceneNode.getNodeApi().lightSetColor(getHandle(), color);
        } catch (RemoteException e) {
            EmptyUtils.doNothing();
        }
        return this;
    }

    /**
     * Set the light intensity.
     *
     * @param intensity Intensity.
     * @return the instance of Light.
     */
    public Light setIntensity(float intensity) {
        try {
            SceneNode.getNodeApi().lightSetIntensity(getHandle(), intensity);
        } catch (RemoteException e) {
            EmptyUtils.doNothing();
        }
        return this;
    }

    /**
     * Set the light type.
     *
     * @param type Light type.
     * @return the instance of Light.
     */
    public Light setType(Type type) {
        try {
            // A null type throws NullPointerException here, which the RemoteException handler does
            // not catch.
            SceneNode.getNodeApi().lightSetType(getHandle(), type.ordinal());
        } catch (RemoteException e) {
            EmptyUtils.doNothing();
        }
        return this;
    }

    private static class LightHolder {
        private static final class LightInstanceHolder {
            private static final LightHolder instance = new LightHolder();
        }
    }

    private static class LightFactory extends ConstraintFactory {
        @Override
        NativeConstraint create(SceneNode sceneNode) {
            boolean createResult = false;
            try {
                createResult = SceneNode.getNodeApi().addLightComponent(sceneNode.getHandle());
            } catch (RemoteException e) {
                EmptyUtils.doNothing();
            }
            if (!createResult) {
                return null;
            }
            // Unlike FluidFactory, a node handle of 0 also yields null, even after the add
            // reported success.
            long handle = sceneNode.getHandle();
            return handle != 0 ? new Light(handle) : null;
        }

        @Override
        NativeConstraint find(SceneNode sceneNode) {
            // Presence is checked remotely first; a RemoteException there also gives null.
            if (!hasComponent(sceneNode)) {
                return null;
            }
            long handle = sceneNode.getHandle();
            return handle != 0 ? new Light(handle) : null;
        }

        @Override
        void remove(SceneNode sceneNode) {
            try {
                SceneNode.getNodeApi().removeLightComponent(sceneNode.getHandle());
            } catch (RemoteException e) {
                EmptyUtils.doNothing();
            }
        }

        boolean hasComponent(SceneNode sceneNode) {
            boolean result = false;
            try {
                result = SceneNode.getNodeApi().hasLightComponent(sceneNode.getHandle());
            } catch (RemoteException e) {
                EmptyUtils.doNothing();
            }
            return result;
        }

        private static final class LightFactoryHolder {
            private static final LightFactory instance = new LightFactory();
        }
    }
}
