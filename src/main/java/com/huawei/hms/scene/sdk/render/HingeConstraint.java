/*
 * Wraps a hinge constraint component kept by the remote node service for a scene node. The
 * component is addressed by the node's handle, which the factory gives each wrapper. It exposes
 * the two pivots, the two axes, a lower and an upper limit, and the pair of linked nodes. Each one
 * maps to a single SceneNode.getNodeApi() call. Vector setters throw ParamsException on null. A
 * RemoteException is swallowed everywhere: getters then return Vector3.ZERO, 0.0f, handle 0 or
 * ordinal 0, and setters still return this. The singleton factory adds, looks up and removes the
 * component.
 */
package com.huawei.hms.scene.sdk.render;

import android.os.RemoteException;

import com.huawei.hms.scene.common.base.error.exception.ParamsException;
import com.huawei.hms.scene.common.base.utils.EmptyUtils;
import com.huawei.hms.scene.common.base.utils.check.Preconditions2;
import com.huawei.hms.scene.math.Vector3;

public class HingeConstraint extends NativeConstraint implements Constraint {
    /**
     * Only the nested factory calls this, passing the owning node's handle.
     */
    private HingeConstraint(long handle) {
        super(handle);
    }

    /**
     * The holder class defers building the factory until the first call and then always returns
     * that same instance.
     */
    public static HingeConstraintFactory getFactory() {
        return HingeConstraintFactory.FactoryHolder.INSTANCE;
    }

    /**
     * Setters validate first and then forward the value. If the service call throws, the axis
     * keeps its previous remote value and the caller is not told.
     */
    public HingeConstraint setAxisA(Vector3 vector3) {
        Preconditions2.requireNotNullOrThrow(vector3, new ParamsException(500001, "axisA can not be null"));
        try {
            SceneNode.getNodeApi().hingeConstraintSetAxisA(getHandle(), vector3);
        } catch (RemoteException unused) {
            EmptyUtils.doNothing();
        }
        return this;
    }

    public Vector3 getAxisA() {
        Vector3 vec3 = Vector3.ZERO;
        try {
            return SceneNode.getNodeApi().hingeConstraintGetAxisA(getHandle());
        } catch (RemoteException unused) {
            EmptyUtils.doNothing();
            return vec3;
        }
    }

    public Vector3 getAxisB() {
        Vector3 vec3 = Vector3.ZERO;
        try {
            return SceneNode.getNodeApi().hingeConstraintGetAxisB(getHandle());
        } catch (RemoteException unused) {
            EmptyUtils.doNothing();
            return vec3;
        }
    }

    public Vector3 getPivotA() {
        Vector3 vec3 = Vector3.ZERO;
        try {
            return SceneNode.getNodeApi().hingeConstraintGetPivotA(getHandle());
        } catch (RemoteException unused) {
            EmptyUtils.doNothing();
            return vec3;
        }
    }

    /**
     * 0.0f is returned when the call throws, which cannot be told apart from a real lower limit of
     * zero.
     */
    public float getLowerLimit() {
        try {
            return SceneNode.getNodeApi().hingeConstraintGetLowerLimit(getHandle());
        } catch (RemoteException unused) {
            EmptyUtils.doNothing();
            return 0.0f;
        }
    }

    public Vector3 getPivotB() {
        Vector3 vec3 = Vector3.ZERO;
        try {
            return SceneNode.getNodeApi().hingeConstraintGetPivotB(getHandle());
        } catch (RemoteException unused) {
            EmptyUtils.doNothing();
            return vec3;
        }
    }

    public float getUpperLimit() {
        try {
            return SceneNode.getNodeApi().hingeConstraintGetUpperLimit(getHandle());
        } catch (RemoteException unused) {
            EmptyUtils.doNothing();
            return 0.0f;
        }
    }

    public HingeConstraint setAxisB(Vector3 vector3) {
        Preconditions2.requireNotNullOrThrow(vector3, new ParamsException(500001, "axisB can not be null"));
        try {
            SceneNode.getNodeApi().hingeConstraintSetAxisB(getHandle(), vector3);
        } catch (RemoteException unused) {
            EmptyUtils.doNothing();
        }
        return this;
    }

    /**
     * No null check is needed for a primitive float. The value goes to the service exactly as
     * given, and this class does not compare it with the upper limit.
     */
    public HingeConstraint setLowerLimit(float limit) {
        try {
            SceneNode.getNodeApi().hingeConstraintSetLowerLimit(getHandle(), limit);
        } catch (RemoteException unused) {
            EmptyUtils.doNothing();
        }
        return this;
    }

    public HingeConstraint setPivotA(Vector3 vector3) {
        Preconditions2.requireNotNullOrThrow(vector3, new ParamsException(500001, "pivotA can not be null"));
        try {
            SceneNode.getNodeApi().hingeConstraintSetPivotA(getHandle(), vector3);
        } catch (RemoteException unused) {
            EmptyUtils.doNothing();
        }
        return this;
    }

    /**
     * Mirrors setLowerLimit. The chained return lets both limits be set in one expression, for
     * example setLowerLimit(-1f).setUpperLimit(1f).
     */
    public HingeConstraint setUpperLimit(float limit) {
        try {
            SceneNode.getNodeApi().hingeConstraintSetUpperLimit(getHandle(), limit);
        } catch (RemoteException unused) {
            EmptyUtils.doNothing();
        }
        return this;
    }

    public HingeConstraint setPivotB(Vector3 vector3) {
        Preconditions2.requireNotNullOrThrow(vector3, new ParamsException(500001, "pivotB can not be null"));
        try {
            SceneNode.getNodeApi().hingeConstraintSetPivotB(getHandle(), vector3);
        } catch (RemoteException unused) {
            EmptyUtils.doNothing();
        }
        return this;
    }

    @Override
    public SceneNode getNodeA() {
        // Keeps 0 when the call throws, and that 0 is then looked up in the node registry.
        long j = 0;
        try {
            j = SceneNode.getNodeApi().hingeConstraintGetNodeA(getHandle());
        } catch (RemoteException unused) {
            EmptyUtils.doNothing();
        }
        // Turns the handle returned by the service back into a SceneNode through the shared
        // registry.
        return SceneNode.NodeRegistry.NodeRegistryHolder.instance.obtain(j);
    }

    @Override
    public SceneNode getNodeB() {
        long j = 0;
        try {
            j = SceneNode.getNodeApi().hingeConstraintGetNodeB(getHandle());
        } catch (RemoteException unused) {
            EmptyUtils.doNothing();
        }
        return SceneNode.NodeRegistry.NodeRegistryHolder.instance.obtain(j);
    }

    @Override
    public Constraint.ConstraintType getType() {
        // Falls back to the first ConstraintType constant when the remote call fails.
        int i = 0;
        try {
            i = SceneNode.getNodeApi().hingeConstraintGetType(getHandle());
        } catch (RemoteException unused) {
            EmptyUtils.doNothing();
        }
        // The service's integer is taken as an ordinal into ConstraintType.values(). A value
        // outside that range makes the indexing throw.
        return Constraint.ConstraintType.values()[i];
    }

    @Override
    public void setNodeA(SceneNode sceneNode) {
        // The null check comes before sceneNode.getHandle(), so a null node gives ParamsException
        // with this message instead of a NullPointerException.
        Preconditions2.requireNotNullOrThrow(sceneNode, new ParamsException(500001, "nodeA can not be null"));
        try {
            SceneNode.getNodeApi().hingeConstraintSetNodeA(getHandle(), sceneNode.getHandle());
        } catch (RemoteException unused) {
            EmptyUtils.doNothing();
        }
    }

    @Override
    public void setNodeB(SceneNode sceneNode) {
        Preconditions2.requireNotNullOrThrow(sceneNode, new ParamsException(500001, "nodeB can not be null"));
        try {
            SceneNode.getNodeApi().hingeConstraintSetNodeB(getHandle(), sceneNode.getHandle());
        } catch (RemoteException unused) {
            EmptyUtils.doNothing();
        }
    }

    public static class HingeConstraintFactory extends NativeConstraint.ConstraintFactory {

        private static final class FactoryHolder {
            private static final HingeConstraintFactory INSTANCE = new HingeConstraintFactory();
        }

        private HingeConstraintFactory() {
        }

        @Override
        NativeConstraint create(SceneNode sceneNode) {
            // create returns a wrapper only when the service reports that it added the component.
            // A false reply or a thrown call both give null.
            boolean z = false;
            try {
                z = SceneNode.getNodeApi().addHingeConstraintComponent(sceneNode.getHandle());
            } catch (RemoteException unused) {
                EmptyUtils.doNothing();
            }
            if (z) {
                return new HingeConstraint(sceneNode.getHandle());
            }
            return null;
        }

        @Override
        NativeConstraint find(SceneNode sceneNode) {
            // Reuses hasComponent, so a remote failure there also leads to null here. Each hit
            // builds a new wrapper around the node's handle.
            if (hasComponent(sceneNode)) {
                return new HingeConstraint(sceneNode.getHandle());
            }
            return null;
        }

        @Override
        void remove(SceneNode sceneNode) {
            // Any error is ignored. Wrappers obtained earlier still hold the node handle after the
            // component is removed.
            try {
                SceneNode.getNodeApi().removeHingeConstraintComponent(sceneNode.getHandle());
            } catch (RemoteException unused) {
                EmptyUtils.doNothing();
            }
        }

        /**
         * Answers false when the service call throws.
         */
        boolean hasComponent(SceneNode sceneNode) {
            try {
                return SceneNode.getNodeApi().hasHingeConstraintComponent(sceneNode.getHandle());
            } catch (RemoteException unused) {
                EmptyUtils.doNothing();
                return false;
            }
        }
    }

    private static class HingeConstraintCreator {

        private static final class InstanceHolder {
            private static final HingeConstraintCreator INSTANCE = new HingeConstraintCreator();
        }

        private HingeConstraintCreator() {
        }
    }
}
