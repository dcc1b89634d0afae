/*
 * Wraps a fixed constraint component that lives on a scene node inside the remote node service,
 * which is reached through SceneNode.getNodeApi(). Each accessor passes this object's handle to
 * the matching service call. The factory sets that handle to the owning node's handle. Setters
 * reject null with a ParamsException before calling the service and return this so calls can be
 * chained. A RemoteException is swallowed, so getters fall back to a zero vector, an identity
 * rotation or handle 0, and setters leave the remote state unchanged without reporting it.
 * Instances are built only by the singleton factory, which adds, finds or removes the component on
 * a node.
 */
package com.huawei.hms.scene.sdk.render;

import android.os.RemoteException;

import com.huawei.hms.scene.common.base.error.exception.ParamsException;
import com.huawei.hms.scene.common.base.utils.EmptyUtils;
import com.huawei.hms.scene.common.base.utils.check.Preconditions2;
import com.huawei.hms.scene.math.Quaternion;
import com.huawei.hms.scene.math.Vector3;

public class FixedConstraint extends NativeConstraint implements Constraint {
    /**
     * Private, so the only way to get a wrapper is through the factory's create or find. The
     * handle passed in is the node's own handle, so the node and its constraint are addressed by
     * the same value.
     */
    private FixedConstraint(long j) {
        super(j);
    }

    /**
     * Returns a lazily created singleton. The JVM initialises the holder class, and so builds the
     * factory, only on the first call.
     */
    public static FixedConstraintFactory getFactory() {
        return FixedConstraintFactory.FactoryHolder.INSTANCE;
    }

    /**
     * The null check runs before any remote call. If the call throws, the rotation is not applied,
     * but this is still returned so a chain of setters carries on.
     */
    public FixedConstraint setFrameRotationInA(Quaternion quaternion) {
        Preconditions2.requireNotNullOrThrow(quaternion, new ParamsException(500001, "frameRotationInA can not be null"));
        try {
            SceneNode.getNodeApi().fixedConstraintSetFrameRotationInA(getHandle(), quaternion);
        } catch (RemoteException unused) {
            EmptyUtils.doNothing();
        }
        return this;
    }

    public Vector3 getFramePositionInA() {
        // ZERO is returned only when the service call throws. A successful call returns the
        // service's vector directly.
        Vector3 vec3 = Vector3.ZERO;
        try {
            return SceneNode.getNodeApi().fixedConstraintGetFramePositionInA(getHandle());
        } catch (RemoteException unused) {
            EmptyUtils.doNothing();
            return vec3;
        }
    }

    public Vector3 getFramePositionInB() {
        Vector3 vec3 = Vector3.ZERO;
        try {
            return SceneNode.getNodeApi().fixedConstraintGetFramePositionInB(getHandle());
        } catch (RemoteException unused) {
            EmptyUtils.doNothing();
            return vec3;
        }
    }

    public Quaternion getFrameRotationInB() {
        // The fallback is the identity rotation rather than a zero quaternion, so a caller that
        // applies it gets no rotation.
        Quaternion quaternion = Quaternion.IDENTITY;
        try {
            return SceneNode.getNodeApi().fixedConstraintGetFrameRotationInB(getHandle());
        } catch (RemoteException unused) {
            EmptyUtils.doNothing();
            return quaternion;
        }
    }

    public Quaternion getFrameRotationInA() {
        Quaternion quaternion = Quaternion.IDENTITY;
        try {
            return SceneNode.getNodeApi().fixedConstraintGetFrameRotationInA(getHandle());
        } catch (RemoteException unused) {
            EmptyUtils.doNothing();
            return quaternion;
        }
    }

    public FixedConstraint setFramePositionInA(Vector3 vector3) {
        Preconditions2.requireNotNullOrThrow(vector3, new ParamsException(500001, "framePositionInA can not be null"));
        try {
            SceneNode.getNodeApi().fixedConstraintSetFramePositionInA(getHandle(), vector3);
        } catch (RemoteException unused) {
            EmptyUtils.doNothing();
        }
        return this;
    }

    public FixedConstraint setFramePositionInB(Vector3 vector3) {
        Preconditions2.requireNotNullOrThrow(vector3, new ParamsException(500001, "framePositionInB can not be null"));
        try {
            SceneNode.getNodeApi().fixedConstraintSetFramePositionInB(getHandle(), vector3);
        } catch (RemoteException unused) {
            EmptyUtils.doNothing();
        }
        return this;
    }

    public FixedConstraint setFrameRotationInB(Quaternion quaternion) {
        Preconditions2.requireNotNullOrThrow(quaternion, new ParamsException(500001, "frameRotationInB can not be null"));
        try {
            SceneNode.getNodeApi().fixedConstraintSetFrameRotationInB(getHandle(), quaternion);
        } catch (RemoteException unused) {
            EmptyUtils.doNothing();
        }
        return this;
    }

    @Override
    public SceneNode getNodeA() {
        // Stays 0 if the call throws. That 0 is then handed to the registry like any other handle.
        long j = 0;
        try {
            j = SceneNode.getNodeApi().fixedConstraintGetNodeA(getHandle());
        } catch (RemoteException unused) {
            EmptyUtils.doNothing();
        }
        // Resolves the raw node handle to a SceneNode through the shared node registry.
        return SceneNode.NodeRegistry.NodeRegistryHolder.instance.obtain(j);
    }

    @Override
    public SceneNode getNodeB() {
        long j = 0;
        try {
            j = SceneNode.getNodeApi().fixedConstraintGetNodeB(getHandle());
        } catch (RemoteException unused) {
            EmptyUtils.doNothing();
        }
        return SceneNode.NodeRegistry.NodeRegistryHolder.instance.obtain(j);
    }

    @Override
    public Constraint.ConstraintType getType() {
        // Defaults to ordinal 0 when the call fails, which selects the first ConstraintType
        // constant.
        int i = 0;
        try {
            i = SceneNode.getNodeApi().fixedConstraintGetType(getHandle());
        } catch (RemoteException unused) {
            EmptyUtils.doNothing();
        }
        // The service's integer is used as an ordinal. It must lie between 0 and values().length -
        // 1, or the array access throws.
        return Constraint.ConstraintType.values()[i];
    }

    @Override
    public void setNodeA(SceneNode sceneNode) {
        // getHandle() is read only after the null check, so a null node produces ParamsException
        // rather than a NullPointerException.
        Preconditions2.requireNotNullOrThrow(sceneNode, new ParamsException(500001, "nodeA can not be null"));
        try {
            SceneNode.getNodeApi().fixedConstraintSetNodeA(getHandle(), sceneNode.getHandle());
        } catch (RemoteException unused) {
            EmptyUtils.doNothing();
        }
    }

    @Override
    public void setNodeB(SceneNode sceneNode) {
        Preconditions2.requireNotNullOrThrow(sceneNode, new ParamsException(500001, "nodeB can not be null"));
        try {
            SceneNode.getNodeApi().fixedConstraintSetNodeB(getHandle(), sceneNode.getHandle());
        } catch (RemoteException unused) {
            EmptyUtils.doNothing();
        }
    }

    public static class FixedConstraintFactory extends NativeConstraint.ConstraintFactory {

        private static final class FactoryHolder {
            private static final FixedConstraintFactory INSTANCE = new FixedConstraintFactory();
        }

        private FixedConstraintFactory() {
        }

        @Override
        NativeConstraint create(SceneNode sceneNode) {
            // Only a true reply from the service produces a wrapper. Null therefore means the add
            // was refused or the call threw.
            boolean z = false;
            try {
                z = SceneNode.getNodeApi().addFixedConstraintComponent(sceneNode.getHandle());
            } catch (RemoteException unused) {
                EmptyUtils.doNothing();
            }
            if (z) {
                return new FixedConstraint(sceneNode.getHandle());
            }
            return null;
        }

        @Override
        NativeConstraint find(SceneNode sceneNode) {
            // Builds a new wrapper on every call when the component exists. Two finds on the same
            // node give distinct objects that share one handle.
            if (hasComponent(sceneNode)) {
                return new FixedConstraint(sceneNode.getHandle());
            }
            return null;
        }

        @Override
        void remove(SceneNode sceneNode) {
            // Failures are ignored, and wrappers already handed out keep the node handle after
            // removal.
            try {
                SceneNode.getNodeApi().removeFixedConstraintComponent(sceneNode.getHandle());
            } catch (RemoteException unused) {
                EmptyUtils.doNothing();
            }
        }

        /**
         * Reports false when the call throws, so find then returns null just as it does for a node
         * without the component.
         */
        boolean hasComponent(SceneNode sceneNode) {
            try {
                return SceneNode.getNodeApi().hasFixedConstraintComponent(sceneNode.getHandle());
            } catch (RemoteException unused) {
                EmptyUtils.doNothing();
                return false;
            }
        }
    }

    private static class FixedConstraintCreator {

        private static final class InstanceHolder {
            private static final FixedConstraintCreator INSTANCE = new FixedConstraintCreator();
        }

        private FixedConstraintCreator() {
        }
    }
}
