/*
 * Exposes a six-degree-of-freedom constraint stored as a component on a scene node, reading and
 * writing its linear and angular limits and the frame position and rotation for node A and node B.
 * Every accessor passes the wrapper's handle to the shared node API from SceneNode. A
 * RemoteException is swallowed, so getters return zero vectors, identity rotations, handle 0 or
 * type index 0, and setters still return this for chaining. Instances are made only by the
 * singleton factory, which adds, finds, checks and removes the component through the same API and
 * gives the constraint the node's own handle. Node references are resolved through the SceneNode
 * registry.
 */
package com.huawei.hms.scene.sdk.render;

import android.os.RemoteException;

import com.huawei.hms.scene.common.base.error.exception.ParamsException;
import com.huawei.hms.scene.common.base.utils.EmptyUtils;
import com.huawei.hms.scene.common.base.utils.check.Preconditions2;
import com.huawei.hms.scene.math.Quaternion;
import com.huawei.hms.scene.math.Vector3;

public class Generic6DofConstraint extends NativeConstraint implements Constraint {

    /**
     * Private; the factory passes the owning node's handle, so the constraint and its node share
     * one handle.
     */
    private Generic6DofConstraint(long handle) {
        super(handle);
    }

    /**
     * Returns the one lazily created factory, which is the way to create, find or remove this
     * constraint on a node.
     */
    public static Generic6DofConstraintFactory getFactory() {
        return Generic6DofConstraintFactory.Generic6DofConstraintFactoryHolder.instance;
    }

    /**
     * Get the linear lower limit.
     *
     * @return vector3
     */
    public Vector3 getLinearLowerLimit() {
        // Zero is what callers see when the remote read fails, not a real limit value.
        Vector3 result = Vector3.ZERO;
        try {
            result = SceneNode.getNodeApi().generic6DOFConstraintGetLinearLowerLimit(getHandle());
        } catch (RemoteException e) {
            EmptyUtils.doNothing();
        }

        return result;
    }

    /**
     * Get the angular lower limit.
     *
     * @return vector3
     */
    public Vector3 getAngularLowerLimit() {
        Vector3 result = Vector3.ZERO;
        try {
            result = SceneNode.getNodeApi().generic6DOFConstraintGetAngularLowerLimit(getHandle());
        } catch (RemoteException e) {
            EmptyUtils.doNothing();
        }

        return result;
    }

    /**
     * Get the angular upper limit.
     *
     * @return vector3
     */
    public Vector3 getAngularUpperLimit() {
        Vector3 result = Vector3.ZERO;
        try {
            result = SceneNode.getNodeApi().generic6DOFConstraintGetAngularUpperLimit(getHandle());
        } catch (RemoteException e) {
            EmptyUtils.doNothing();
        }

        return result;
    }

    /**
     * Get the local frame position in B space.
     *
     * @return vector3
     */
    public Vector3 getFramePositionInB() {
        Vector3 result = Vector3.ZERO;
        try {
            result = SceneNode.getNodeApi().generic6DOFConstraintGetFramePositionInB(getHandle());
        } catch (RemoteException e) {
            EmptyUtils.doNothing();
        }

        return result;
    }

    /**
     * Get the local frame position in A space.
     *
     * @return vector3
     */
    public Vector3 getFramePositionInA() {
        Vector3 result = Vector3.ZERO;
        try {
            result = SceneNode.getNodeApi().generic6DOFConstraintGetFramePositionInA(getHandle());
        } catch (RemoteException e) {
            EmptyUtils.doNothing();
        }

        return result;
    }

    /**
     * Get the local frame rotation in A space.
     *
     * @return quaternion
     */
    public Quaternion getFrameRotationInA() {
        // Falls back to identity, the no-rotation quaternion, when the remote read fails.
        Quaternion result = Quaternion.IDENTITY;
        try {
            result = SceneNode.getNodeApi().generic6DOFConstraintGetFrameRotationInA(getHandle());
        } catch (RemoteException e) {
            EmptyUtils.doNothing();
        }

        return result;
    }

    /**
     * Get the local frame rotation in B space.
     *
     * @return quaternion
     */
    public Quaternion getFrameRotationInB() {
        Quaternion result = Quaternion.IDENTITY;
        try {
            result = SceneNode.getNodeApi().generic6DOFConstraintGetFrameRotationInB(getHandle());
        } catch (RemoteException e) {
            EmptyUtils.doNothing();
        }

        return result;
    }

    /**
     * Get the linear upper limit.
     *
     * @return vector3
     */
    public Vector3 getLinearUpperLimit() {
        Vector3 result = Vector3.ZERO;
        try {
            result = SceneNode.getNodeApi().generic6DOFConstraintGetLinearUpperLimit(getHandle());
        } catch (RemoteException e) {
            EmptyUtils.doNothing();
        }

        return result;
    }

    /**
     * Set the angular lower limit.
     *
     * @param vector3 angular lower limit
     * @return this
     */
    public Generic6DofConstraint setAngularLowerLimit(Vector3 vector3) {
        // A null limit throws ParamsException with code 500001 before the handle is used; every
        // setter below applies the same check to its argument.
        Preconditions2.requireNotNullOrThrow(
            vector3, new ParamsException(500001, "angularLowerLimit can not be null"));

        try {
            SceneNode.getNodeApi().generic6DOFConstraintSetAngularLowerLimit(getHandle(), vector3);
        } catch (RemoteException e) {
            EmptyUtils.doNothing();
        }

        return this;
    }

    /**
     * Set the angular upper limit.
     *
     * @param angularUpperLimit the angular upper limit.
     * @return this
     */
    public Generic6DofConstraint setAngularUpperLimit(Vector3 angularUpperLimit) {
        Preconditions2.requireNotNullOrThrow(
            angularUpperLimit, new ParamsException(500001, "angularUpperLimit can not be null"));

        try {
            SceneNode.getNodeApi().generic6DOFConstraintSetAngularUpperLimit(getHandle(), angularUpperLimit);
        } catch (RemoteException e) {
            EmptyUtils.doNothing();
        }

        return this;
    }

    /**
     * Set the local frame position in B space.
     *
     * @param framePositionInB the local frame position in B space.
     * @return this
     */
    public Generic6DofConstraint setFramePositionInB(Vector3 framePositionInB) {
        Preconditions2.requireNotNullOrThrow(
            framePositionInB, new ParamsException(500001, "framePositionInB can not be null"));

        try {
            SceneNode.getNodeApi().generic6DOFConstraintSetFramePositionInB(getHandle(), framePositionInB);
        } catch (RemoteException e) {
            EmptyUtils.doNothing();
        }

        return this;
    }

    /**
     * Set the local frame position in A space.
     *
     * @param framePositionInA the local frame position in A space.
     * @return this
     */
    public Generic6DofConstraint setFramePositionInA(Vector3 framePositionInA) {
        Preconditions2.requireNotNullOrThrow(
            framePositionInA, new ParamsException(500001, "framePositionInA can not be null"));

        try {
            SceneNode.getNodeApi().generic6DOFConstraintSetFramePositionInA(getHandle(), framePositionInA);
        } catch (RemoteException e) {
            EmptyUtils.doNothing();
        }

        return this;
    }

    /**
     * Set the local frame rotation in A space.
     *
     * @param frameRotationInA the local frame rotation in A space.
     * @return this
     */
    public Generic6DofConstraint setFrameRotationInA(Quaternion frameRotationInA) {
        Preconditions2.requireNotNullOrThrow(
            frameRotationInA, new ParamsException(500001, "frameRotationInA can not be null"));

        try {
            SceneNode.getNodeApi().generic6DOFConstraintSetFrameRotationInA(getHandle(), frameRotationInA);
        } catch (RemoteException e) {
            EmptyUtils.doNothing();
        }

        return this;
    }

    /**
     * Set the local frame rotation in B space.
     *
     * @param frameRotationInB the local frame rotation in B space.
     * @return this
     */
    public Generic6DofConstraint setFrameRotationInB(Quaternion frameRotationInB) {
        Preconditions2.requireNotNullOrThrow(
            frameRotationInB, new ParamsException(500001, "frameRotationInB can not be null"));

        try {
            SceneNode.getNodeApi().generic6DOFConstraintSetFrameRotationInB(getHandle(), frameRotationInB);
        } catch (RemoteException e) {
            EmptyUtils.doNothing();
        }

        return this;
    }

    /**
     * Set the linear upper limit.
     *
     * @param linearUpperLimit the upper linear limit.
     * @return this
     */
    public Generic6DofConstraint setLinearUpperLimit(Vector3 linearUpperLimit) {
        Preconditions2.requireNotNullOrThrow(
            linearUpperLimit, new ParamsException(500001, "linearUpperLimit can not be null"));

        try {
            SceneNode.getNodeApi().generic6DOFConstraintSetLinearUpperLimit(getHandle(), linearUpperLimit);
        } catch (RemoteException e) {
            EmptyUtils.doNothing();
        }

        return this;
    }

    /**
     * Set the linear lower limit.
     *
     * @param vector3 the linear lower limit.
     * @return this
     */
    public Generic6DofConstraint setLinearLowerLimit(Vector3 vector3) {
        Preconditions2.requireNotNullOrThrow(
            vector3, new ParamsException(500001, "linearLowerLimit can not be null"));

        try {
            SceneNode.getNodeApi().generic6DOFConstraintSetLinearLowerLimit(getHandle(), vector3);
        } catch (RemoteException e) {
            EmptyUtils.doNothing();
        }

        return this;
    }

    @Override
    public SceneNode getNodeA() {
        // Stays 0 if the remote call fails, and that 0 is then passed to the registry.
        long nodeAHandle = 0;
        try {
            nodeAHandle = SceneNode.getNodeApi().generic6DOFConstraintGetNodeA(getHandle());
        } catch (RemoteException e) {
            EmptyUtils.doNothing();
        }

        // Turns the returned handle into a SceneNode through the shared node registry rather than
        // constructing one here.
        return SceneNode.NodeRegistry.NodeRegistryHolder.instance.obtain(nodeAHandle);
    }

    /**
     * Get node B.
     *
     * @return node B
     */
    @Override
    public SceneNode getNodeB() {
        long nodeBHandle = 0;
        try {
            nodeBHandle = SceneNode.getNodeApi().generic6DOFConstraintGetNodeB(getHandle());
        } catch (RemoteException e) {
            EmptyUtils.doNothing();
        }

        return SceneNode.NodeRegistry.NodeRegistryHolder.instance.obtain(nodeBHandle);
    }

    /**
     * Get type.
     *
     * @return constraint type
     */
    @Override
    public ConstraintType getType() {
        // Defaults to 0, so on a remote failure the first ConstraintType constant is returned.
        int type = 0;
        try {
            type = SceneNode.getNodeApi().generic6DOFConstraintGetType(getHandle());
        } catch (RemoteException e) {
            EmptyUtils.doNothing();
        }

        // Maps the native integer to an enum by ordinal: a type of 2 gives
        // ConstraintType.values()[2], so the native numbering must follow the enum's declaration
        // order.
        return ConstraintType.values()[type];
    }

    @Override
    public void setNodeA(SceneNode nodeA) {
        // Only the node's handle is sent to the native side; the SceneNode object itself is not
        // stored by this wrapper.
        Preconditions2.requireNotNullOrThrow(nodeA, new ParamsException(500001, "nodeA can not be null"));

        try {
            SceneNode.getNodeApi().generic6DOFConstraintSetNodeA(getHandle(), nodeA.getHandle());
        } catch (RemoteException e) {
            EmptyUtils.doNothing();
        }
    }

    @Override
    public void setNodeB(SceneNode nodeB) {
        // Same rule as setNodeA: a null node throws ParamsException 500001 and only its handle is
        // sent.
        Preconditions2.requireNotNullOrThrow(nodeB, new ParamsException(500001, "nodeB can not be null"));

        try {
            SceneNode.getNodeApi().generic6DOFConstraintSetNodeB(getHandle(), nodeB.getHandle());
        } catch (RemoteException e) {
            EmptyUtils.doNothing();
        }
    }

    private static class Generic6DofConstraintCache {

        private static final class Generic6DofConstraintCacheHolder {

            private static final Generic6DofConstraintCache instance = new Generic6DofConstraintCache();
        }
    }

    /**
     * Generic6DofConstraint Factory.
     */
    public static class Generic6DofConstraintFactory extends ConstraintFactory {

        @Override
        NativeConstraint create(SceneNode node) {
            // Stays false unless the native side reports that the component was added; a
            // RemoteException also leaves it false.
            boolean ok = false;
            try {
                ok = SceneNode.getNodeApi().addGeneric6DOFConstraintComponent(node.getHandle());
            } catch (RemoteException e) {
                EmptyUtils.doNothing();
            }

            Generic6DofConstraint constraint = null;
            // Returns null when adding failed, so callers must check the result before use.
            if (ok) {
                constraint = new Generic6DofConstraint(node.getHandle());
            }

            return constraint;
        }

        @Override
        NativeConstraint find(SceneNode node) {
            // Checks for the component first, so null is returned for a node that has none.
            boolean has = hasComponent(node);
            Generic6DofConstraint constraint = null;
            if (has) {
                // Builds a new wrapper on every call, so two finds on the same node give distinct
                // objects holding the same handle.
                constraint = new Generic6DofConstraint(node.getHandle());
            }

            return constraint;
        }

        @Override
        void remove(SceneNode node) {
            try {
                // Nothing is returned and a RemoteException is swallowed, so the caller is not
                // told whether the component was removed.
                SceneNode.getNodeApi().removeGeneric6DOFConstraintComponent(node.getHandle());
            } catch (RemoteException e) {
                EmptyUtils.doNothing();
            }
        }

        /**
         * Also used by find; reports false when the remote call fails, which find treats the same
         * as no component.
         */
        boolean hasComponent(SceneNode node) {
            boolean has = false;

            try {
                has = SceneNode.getNodeApi().hasGeneric6DOFConstraintComponent(node.getHandle());
            } catch (RemoteException e) {
                EmptyUtils.doNothing();
            }

            return has;
        }

        /**
         * Private so that the holder's instance is the only factory.
         */
        private Generic6DofConstraintFactory() {
        }

        private static final class Generic6DofConstraintFactoryHolder {

            /**
             * Created when the holder class is first loaded, which happens on the first getFactory
             * call.
             */
            private static final Generic6DofConstraintFactory instance = new Generic6DofConstraintFactory();
        }
    }
}
