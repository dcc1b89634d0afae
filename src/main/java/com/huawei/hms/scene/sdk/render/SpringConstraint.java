/*
 * Exposes a spring constraint component attached to a scene node: its two linked nodes, the frame
 * position and rotation in each, linear and angular limits, stiffness, damping and axis. Every
 * accessor sends this object's handle, which is the owning node's handle, to the node API returned
 * by SceneNode.getNodeApi(). SpringConstraintCreator, a singleton ConstraintFactory, adds, tests
 * for, finds and removes the component on a node and builds the wrappers. Remote failures are
 * swallowed: getters fall back to zero vectors, identity rotations, 0 or an enum's first constant,
 * and setters return this as if they had succeeded.
 */
package com.huawei.hms.scene.sdk.render;

import static com.huawei.hms.scene.common.base.utils.EmptyUtils.doNothing;
import static com.huawei.hms.scene.common.base.utils.check.Preconditions2.requireNotNullOrThrow;

import android.os.RemoteException;

import com.huawei.hms.scene.common.base.error.exception.ParamsException;
import com.huawei.hms.scene.math.Quaternion;
import com.huawei.hms.scene.math.Vector3;

/**
 * The constructor is private, so instances come only from SpringConstraintCreator, which always
 * passes the owning node's handle.
 */
public class SpringConstraint extends NativeConstraint implements Constraint {
    private SpringConstraint(long handle) {
        super(handle);
    }

    /**
     * Returns the shared creator. Its holder class builds it on the first call.
     */
    public static SpringConstraintCreator getCreator() {
        return SpringConstraintCreator.SpringCreatorHolder.instance;
    }

    /**
     * Gets the spring_constraint's fram_rotation_in_a
     *
     * @return the fram_rotation_in_a
     */
    public Quaternion getFrameRotationInA() {
        // Identity rotation when the remote read fails.
        Quaternion frameRotationInA = Quaternion.IDENTITY;
        try {
            frameRotationInA = SceneNode.getNodeApi().springConstraintGetFrameRotationInA(getHandle());
        } catch (RemoteException e) {
            doNothing();
        }
        return frameRotationInA;
    }

    /**
     * Gets the spring_constraint's angular_lower_limit
     *
     * @return the angular_lower_limit
     */
    public Vector3 getAngularLowerLimit() {
        // Vector3.ZERO is the fallback for this and the other limit getters when the remote call
        // throws.
        Vector3 angularLowerLimit = Vector3.ZERO;
        try {
            angularLowerLimit = SceneNode.getNodeApi().springConstraintGetAngularLowerLimit(getHandle());
        } catch (RemoteException e) {
            doNothing();
        }
        return angularLowerLimit;
    }

    /**
     * Gets the spring_constraint's angular_upper_limit
     *
     * @return the angular_upper_limit
     */
    public Vector3 getAngularUpperLimit() {
        Vector3 angularUpperLimit = Vector3.ZERO;
        try {
            angularUpperLimit = SceneNode.getNodeApi().springConstraintGetAngularUpperLimit(getHandle());
        } catch (RemoteException e) {
            doNothing();
        }
        return angularUpperLimit;
    }

    /**
     * Gets the spring_constraint's damping
     *
     * @return the damping
     */
    public float getDamping() {
        // 0 is both a valid damping and the failure result.
        float springDamping = 0.0f;
        try {
            springDamping = SceneNode.getNodeApi().springConstraintGetDamping(getHandle());
        } catch (RemoteException e) {
            doNothing();
        }
        return springDamping;
    }

    /**
     * Gets the spring_constraint's axis
     *
     * @return the axis
     */
    public AxisType getAxis() {
        // Index 0 after a failure maps to AXIS_X. The native index is used directly as an ordinal,
        // so it must follow AxisType's order, and a value outside 0 to 5 throws
        // ArrayIndexOutOfBoundsException.
        int index = 0;
        try {
            index = SceneNode.getNodeApi().springConstraintGetAxis(getHandle());
        } catch (RemoteException e) {
            doNothing();
        }
        return AxisType.values()[index];
    }

    /**
     * Gets the spring_constraint's frame_position_in_a
     *
     * @return the frame_position_in_a
     */
    public Vector3 getFramePositionInA() {
        // Frame positions fall back to the zero vector on failure, so a failed read looks like an
        // untranslated frame.
        Vector3 framePositionInA = Vector3.ZERO;
        try {
            framePositionInA = SceneNode.getNodeApi().springConstraintGetFramePositionInA(getHandle());
        } catch (RemoteException e) {
            doNothing();
        }
        return framePositionInA;
    }

    /**
     * Gets the spring_constraint's frame_position_in_b
     *
     * @return the frame_position_in_b
     */
    public Vector3 getFramePositionInB() {
        Vector3 framePositionInB = Vector3.ZERO;
        try {
            framePositionInB = SceneNode.getNodeApi().springConstraintGetFramePositionInB(getHandle());
        } catch (RemoteException e) {
            doNothing();
        }
        return framePositionInB;
    }

    /**
     * Gets the spring_constraint's frame_rotation_in_b
     *
     * @return the frame_rotation_in_b
     */
    public Quaternion getFrameRotationInB() {
        Quaternion frameRotationInB = Quaternion.IDENTITY;
        try {
            frameRotationInB = SceneNode.getNodeApi().springConstraintGetFrameRotationInB(getHandle());
        } catch (RemoteException e) {
            doNothing();
        }
        return frameRotationInB;
    }

    /**
     * Gets the spring_constraint's linear_lower_limit
     *
     * @return the linear_lower_limit
     */
    public Vector3 getLinearLowerLimit() {
        Vector3 linearLowerLimit = Vector3.ZERO;
        try {
            linearLowerLimit = SceneNode.getNodeApi().springConstraintGetLinearLowerLimit(getHandle());
        } catch (RemoteException e) {
            doNothing();
        }
        return linearLowerLimit;
    }

    /**
     * Gets the spring_constraint's linear_upper_limit
     *
     * @return the linear_upper_limit
     */
    public Vector3 getLinearUpperLimit() {
        Vector3 linearUpperLimit = Vector3.ZERO;
        try {
            linearUpperLimit = SceneNode.getNodeApi().springConstraintGetLinearUpperLimit(getHandle());
        } catch (RemoteException e) {
            doNothing();
        }
        return linearUpperLimit;
    }

    /**
     * Sets the spring_constraint's angular_lower_limit
     *
     * @param value the angular_lower_limit
     * @throws ParamsException if value is null
     */
    public SpringConstraint setAngularLowerLimit(Vector3 value) {
        // Throws the given ParamsException on null before the remote call. The same guard sits on
        // every Vector3 and Quaternion setter and on setNodeA and setNodeB.
        requireNotNullOrThrow(value, new ParamsException(500001,
                "value can not be null"));

        try {
            SceneNode.getNodeApi().springConstraintSetAngularLowerLimit(getHandle(), value);
        } catch (RemoteException e) {
            doNothing();
        }
        return this;
    }

    /**
     * Returns the stiffness of the spring.
     *
     * @return the stiffness
     */
    public float getStiffness() {
        // 0 on failure, indistinguishable from a spring stiffness of 0.
        float stiffness = 0.0f;
        try {
            stiffness = SceneNode.getNodeApi().springConstraintGetStiffness(getHandle());
        } catch (RemoteException e) {
            doNothing();
        }
        return stiffness;
    }

    /**
     * Sets the spring_constraint's angular_upper_limit
     *
     * @param value the angular_upper_limit
     * @throws ParamsException if value is null
     */
    public SpringConstraint setAngularUpperLimit(Vector3 value) {
        requireNotNullOrThrow(value, new ParamsException(500001,
                "value can not be null"));

        try {
            SceneNode.getNodeApi().springConstraintSetAngularUpperLimit(getHandle(), value);
        } catch (RemoteException e) {
            doNothing();
        }
        return this;
    }

    /**
     * Sets the spring_constraint's axis
     *
     * @param value the axis
     */
    public SpringConstraint setAxis(AxisType value) {
        try {
            // Sends the enum ordinal, so AXIS_Z_R becomes 5 and getAxis maps it back with
            // values()[5]. A null value throws NullPointerException from ordinal(), which the
            // catch does not handle because it takes only RemoteException.
            SceneNode.getNodeApi().springConstraintSetAxis(getHandle(), value.ordinal());
        } catch (RemoteException e) {
            doNothing();
        }
        return this;
    }

    /**
     * Sets the spring_constraint's frame_position_in_a
     *
     * @param value the frame_position_in_a
     * @throws ParamsException if value is null
     */
    public SpringConstraint setFramePositionInA(Vector3 value) {
        requireNotNullOrThrow(value, new ParamsException(500001,
                "framePositionInA can not be null"));
        try {
            SceneNode.getNodeApi().springConstraintSetFramePositionInA(getHandle(), value);
        } catch (RemoteException e) {
            doNothing();
        }
        return this;
    }

    /**
     * Sets the spring_constraint's damping
     *
     * @param value the damping
     */
    public SpringConstraint setDamping(float value) {
        // No range check: any float, negative or NaN included, is sent to the native side
        // unchanged.
        try {
            SceneNode.getNodeApi().springConstraintSetDamping(getHandle(), value);
        } catch (RemoteException e) {
            doNothing();
        }
        return this;
    }

    /**
     * Sets the spring_constraint's frame_position_in_b
     *
     * @param value the frame_position_in_b
     * @throws ParamsException if value is null
     */
    public SpringConstraint setFramePositionInB(Vector3 value) {
        requireNotNullOrThrow(value, new ParamsException(500001,
                "framePositionInB can not be null"));

        try {
            SceneNode.getNodeApi().springConstraintSetFramePositionInB(getHandle(), value);
        } catch (RemoteException e) {
            doNothing();
        }
        return this;
    }

    /**
     * Set the stiffness of the spring.
     *
     * @param value the stiffness value.
     * @return this constraint.
     */
    public SpringConstraint setStiffness(float value) {
        try {
            // Like setDamping, the value is sent unchecked and a remote failure is silent.
            SceneNode.getNodeApi().springConstraintSetStiffness(getHandle(), value);
        } catch (RemoteException e) {
            doNothing();
        }
        return this;
    }

    /**
     * Sets the spring_constraint's frame_rotation_in_b
     *
     * @param value the frame_rotation_in_b
     * @throws ParamsException if value is null
     */
    public SpringConstraint setFrameRotationInB(Quaternion value) {
        requireNotNullOrThrow(value,
                new ParamsException(500001, "frameRotationInB can not be null"));

        try {
            SceneNode.getNodeApi().springConstraintSetFrameRotationInB(getHandle(), value);
        } catch (RemoteException e) {
            doNothing();
        }
        return this;
    }

    /**
     * Sets the spring_constraint's frame_rotation_in_a
     *
     * @param value the frame_rotation_in_a
     * @throws ParamsException if value is null
     */
    public SpringConstraint setFrameRotationInA(Quaternion value) {
        requireNotNullOrThrow(value,
                new ParamsException(500001, "frameRotationInA can not be null"));

        try {
            SceneNode.getNodeApi().springConstraintSetFrameRotationInA(getHandle(), value);
        } catch (RemoteException e) {
            doNothing();
        }
        return this;
    }

    /**
     * Sets the spring_constraint's linear_lower_limit
     *
     * @param value the linear_lower_limit
     * @throws ParamsException if value is null
     */
    public SpringConstraint setLinearLowerLimit(Vector3 value) {
        requireNotNullOrThrow(value, new ParamsException(500001,
                "value can not be null"));

        try {
            SceneNode.getNodeApi().springConstraintSetLinearLowerLimit(getHandle(), value);
        } catch (RemoteException e) {
            doNothing();
        }
        return this;
    }

    /**
     * Sets the spring_constraint's linear_upper_limit
     *
     * @param value the linear_upper_limit
     * @throws ParamsException if value is null
     */
    public SpringConstraint setLinearUpperLimit(Vector3 value) {
        requireNotNullOrThrow(value, new ParamsException(500001,
                "value can not be null"));

        try {
            SceneNode.getNodeApi().springConstraintSetLinearUpperLimit(getHandle(), value);
        } catch (RemoteException e) {
            doNothing();
        }
        return this;
    }

    @Override
    public SceneNode getNodeA() {
        // Handle 0 goes to the node registry when the remote call fails; what obtain returns for
        // it is up to the registry.
        long handle = 0;
        try {
            handle = SceneNode.getNodeApi().springConstraintGetNodeA(getHandle());
        } catch (RemoteException e) {
            doNothing();
        }
        return SceneNode.NodeRegistry.NodeRegistryHolder.instance.obtain(handle);
    }

    @Override
    public SceneNode getNodeB() {
        long handle = 0;
        try {
            handle = SceneNode.getNodeApi().springConstraintGetNodeB(getHandle());
        } catch (RemoteException e) {
            doNothing();
        }
        return SceneNode.NodeRegistry.NodeRegistryHolder.instance.obtain(handle);
    }

    @Override
    public ConstraintType getType() {
        // Ordinal 0 on failure selects ConstraintType's first constant, and the native value must
        // follow that enum's order.
        int ordinal = 0;
        try {
            ordinal = SceneNode.getNodeApi().springConstraintGetType(getHandle());
        } catch (RemoteException e) {
            doNothing();
        }
        return ConstraintType.values()[ordinal];
    }

    @Override
    public void setNodeA(SceneNode value) {
        requireNotNullOrThrow(value, new ParamsException(500001,
                "nodeA can not be null"));

        try {
            // Links the node by its handle. This wrapper keeps no reference to value, so getNodeA
            // rebuilds the node through the registry.
            SceneNode.getNodeApi().springConstraintSetNodeA(getHandle(), value.getHandle());
        } catch (RemoteException e) {
            doNothing();
        }
    }

    @Override
    public void setNodeB(SceneNode value) {
        requireNotNullOrThrow(value, new ParamsException(500001,
                "nodeB can not be null"));

        try {
            SceneNode.getNodeApi().springConstraintSetNodeB(getHandle(), value.getHandle());
        } catch (RemoteException e) {
            doNothing();
        }
    }

    private static class SpringConstraintHolder {
        private SpringConstraintHolder() {
        }

        private static final class InstanceHolder {
            private static final SpringConstraintHolder instance = new SpringConstraintHolder();
        }
    }

    /**
     * The creator class for SpringConstraint
     */
    public static class SpringConstraintCreator extends ConstraintFactory {
        private SpringConstraintCreator() {
        }

        @Override
        NativeConstraint create(SceneNode node) {
            // Stays false when the remote call throws, and the create then returns null.
            boolean result = false;
            try {
                result = SceneNode.getNodeApi().addSpringConstraintComponent(node.getHandle());
            } catch (RemoteException e) {
                doNothing();
            }
            // Wraps the node's handle only when the API reports success; a false result or a
            // RemoteException gives null, so callers must check for it.
            return result ? new SpringConstraint(node.getHandle()) : null;
        }

        @Override
        NativeConstraint find(SceneNode node) {
            // Unlike the shape caches, this builds a new wrapper on each call, so two finds on one
            // node give different objects with the same handle. A remote failure in hasComponent
            // counts as absent and gives null.
            return hasComponent(node) ? new SpringConstraint(node.getHandle()) : null;
        }

        @Override
        void remove(SceneNode node) {
            // Failures are swallowed. Wrappers already built for the node keep its handle and are
            // not invalidated here.
            try {
                SceneNode.getNodeApi().removeSpringConstraintComponent(node.getHandle());
            } catch (RemoteException e) {
                doNothing();
            }
        }

        boolean hasComponent(SceneNode node) {
            boolean hasComponent = false;
            try {
                // Only a true reply from the API counts as present; a RemoteException leaves
                // false.
                hasComponent = SceneNode.getNodeApi().hasSpringConstraintComponent(node.getHandle());
            } catch (RemoteException e) {
                doNothing();
            }
            return hasComponent;
        }

        private static final class SpringCreatorHolder {
            private static final SpringConstraintCreator instance = new SpringConstraintCreator();
        }
    }

    /**
     * Constant order is part of the native contract: setAxis sends ordinal() and getAxis indexes
     * values(), so inserting or reordering constants changes which axis the native side sees.
     */
    public enum AxisType {
        AXIS_X,
        AXIS_Y,
        AXIS_Z,
        AXIS_X_R,
        AXIS_Y_R,
        AXIS_Z_R,
    }
}
