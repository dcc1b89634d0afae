/*
 * Exposes a node's renderable component: shadow casting and receiving, outline, bounding box, and
 * material settings such as base color factor and texture, blending, blend functions and depth
 * writes. The Factory hands out wrappers that reuse the target node's handle, and every getter and
 * setter forwards that handle to the node API. Reads fall back to fixed defaults when the remote
 * call throws. Setters return this so calls can be chained, and a failed write is silently
 * dropped.
 */
package com.huawei.hms.scene.sdk.render;

import android.os.RemoteException;

import com.huawei.hms.scene.common.base.error.exception.ParamsException;
import com.huawei.hms.scene.common.base.utils.EmptyUtils;
import com.huawei.hms.scene.common.base.utils.check.Preconditions2;
import com.huawei.hms.scene.math.Box;
import com.huawei.hms.scene.math.Vector4;

public class Renderable extends NativeConstraint {
    private Renderable(long handle) {
        super(handle);
    }

    /**
     * This is the only way to reach the private Factory singleton, which is loaded on the first
     * call through its holder class.
     */
    public static ConstraintFactory<Renderable> getFactory() {
        return Factory.InstanceHolder.INSTANCE;
    }

    public boolean isShadowReceiver(){
        // Each boolean getter starts from false, so a failed remote read reports the feature as
        // off.
        boolean isReceiver = false;
        try {
            isReceiver = SceneNode.getNodeApi().renderableIsShadowReceiver(getHandle());
        } catch (RemoteException e) {
            EmptyUtils.doNothing();
        }
        return isReceiver;
    }

    public Vector4 getBaseColorFactor() {
        // Vector4.ONE is returned when the read fails.
        Vector4 factor = Vector4.ONE;
        try {
             factor = SceneNode.getNodeApi().materialGetBaseColorFactor(getHandle());
        } catch (RemoteException e) {
            EmptyUtils.doNothing();
        }
        return factor;
    }

    public Box getBoundingBox(){
        // The box stays null when the remote call throws, so callers must handle a null box.
        Box box = null;
        try {
            box = SceneNode.getNodeApi().renderableGetBoundingBox(getHandle());
        } catch (RemoteException e) {
            EmptyUtils.doNothing();
        }
        return box;
    }

    public boolean isDepthWriteEnable(){
        boolean isDepthWrite = false;
        try {
            isDepthWrite = SceneNode.getNodeApi().materialIsDepthWriteEnable(getHandle());
        } catch (RemoteException e) {
            EmptyUtils.doNothing();
        }
        return isDepthWrite;
    }

    public boolean isBlendEnable(){
        boolean isBlend = false;
        try {
            isBlend = SceneNode.getNodeApi().materialIsBlendEnable(getHandle());
        } catch (RemoteException e) {
            EmptyUtils.doNothing();
        }
        return isBlend;
    }

    public boolean isOutline(){
        boolean isOutline = false;
        try {
            isOutline = SceneNode.getNodeApi().renderableIsOutline(getHandle());
        } catch (RemoteException e) {
            EmptyUtils.doNothing();
        }
        return isOutline;
    }

    public boolean isShadowCaster(){
        boolean isCaster = false;
        try {
            isCaster = SceneNode.getNodeApi().renderableIsShadowCaster(getHandle());
        } catch (RemoteException e) {
            EmptyUtils.doNothing();
        }
        return isCaster;
    }

    public Renderable setBaseColorFactor(Vector4 factor) {
        try {
            SceneNode.getNodeApi().materialSetBaseColorFactor(getHandle(), factor);
        } catch (RemoteException e) {
            EmptyUtils.doNothing();
        }
        return this;
    }

    public Renderable setBaseColorTexture(Texture texture) {
        // A null texture is rejected with ParamsException 500001 before any remote call; otherwise
        // only its handle is sent to the material.
        Preconditions2.requireNotNullOrThrow(texture, new ParamsException(500001, "texture can not be null"));
        try {
            SceneNode.getNodeApi().materialSetBaseColorTexture(getHandle(), texture.getHandle());
        } catch (RemoteException e) {
            EmptyUtils.doNothing();
        }
        return this;
    }

    public Renderable setBlendEnable(boolean enable) {
        try {
            SceneNode.getNodeApi().materialSetBlendEnable(getHandle(), enable);
        } catch (RemoteException e) {
            EmptyUtils.doNothing();
        }
        return this;
    }

    public Renderable setCastShadow(boolean castShadow) {
        try {
            SceneNode.getNodeApi().renderableSetCastShadow(getHandle(), castShadow);
        } catch (RemoteException e) {
            EmptyUtils.doNothing();
        }
        return this;
    }

    public Renderable setBlendFunc(ComponentKind srcRGB, ComponentKind dstRGB,
                                   ComponentKind srcAlpha, ComponentKind dstAlpha) {
        try {
            // Each ComponentKind is converted with getValue, so the API receives four ints in the
            // order source RGB, destination RGB, source alpha, destination alpha.
            SceneNode.getNodeApi().materialSetBlendFunc(getHandle(), srcRGB.getValue(),
                    dstRGB.getValue(), srcAlpha.getValue(), dstAlpha.getValue());
        } catch (RemoteException e) {
            EmptyUtils.doNothing();
        }
        return this;
    }

    public Renderable setDepthWriteEnable(boolean enable) {
        try {
            SceneNode.getNodeApi().materialSetDepthWriteEnable(getHandle(), enable);
        } catch (RemoteException e) {
            EmptyUtils.doNothing();
        }
        return this;
    }

    public Renderable setOutline(boolean outline) {
        try {
            SceneNode.getNodeApi().renderableSetOutline(getHandle(), outline);
        } catch (RemoteException e) {
            EmptyUtils.doNothing();
        }
        return this;
    }

    public Renderable setReceiveShadow(boolean receiveShadow) {
        try {
            SceneNode.getNodeApi().renderableSetReceiveShadow(getHandle(), receiveShadow);
        } catch (RemoteException e) {
            EmptyUtils.doNothing();
        }
        return this;
    }

    private static class Holder {
        private static final class InstanceHolder {
            private static final Holder INSTANCE = new Holder();
        }
    }

    /**
     * Private and reached only through getFactory; it decides whether a node counts as renderable.
     */
    private static class Factory extends ConstraintFactory {
        @Override
        NativeConstraint create(SceneNode target) {
            // The component is assumed to exist when the query fails
            boolean hasComponent = true;
            try {
                hasComponent = SceneNode.getNodeApi().hasRenderableComponent(target.getHandle());
            } catch (RemoteException e) {
                EmptyUtils.doNothing();
            }
            Renderable renderable = null;
            // Only wraps an existing component and never adds one; a target handle of 0L also
            // yields null, as in find.
            if (hasComponent) {
                long handle = target.getHandle();
                if (handle != 0L) {
                    renderable = new Renderable(handle);
                }
            }
            return renderable;
        }

        @Override
        NativeConstraint find(SceneNode target) {
            Renderable renderable = null;
            // Wraps only when the query succeeds and reports the component, so a RemoteException
            // gives null here, whereas create would return a wrapper.
            if (containsComponent(target)) {
                long handle = target.getHandle();
                if (handle != 0L) {
                    renderable = new Renderable(handle);
                }
            }
            return renderable;
        }

        @Override
        void remove(SceneNode target) {
            try {
                // Errors are swallowed, so callers cannot tell whether the component was removed.
                SceneNode.getNodeApi().removeRenderableComponent(target.getHandle());
            } catch (RemoteException e) {
                EmptyUtils.doNothing();
            }
        }

        /**
         * Used by find; a missing component and a failed query both give false.
         */
        boolean containsComponent(SceneNode target) {
            boolean exists = false;
            try {
                exists = SceneNode.getNodeApi().hasRenderableComponent(target.getHandle());
            } catch (RemoteException e) {
                EmptyUtils.doNothing();
            }
            return exists;
        }

        private static final class InstanceHolder {
            private static final Factory INSTANCE = new Factory();
        }
    }
}
