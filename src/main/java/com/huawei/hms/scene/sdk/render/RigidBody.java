package com.huawei.hms.scene.sdk.render;

import android.os.RemoteException;

import com.huawei.hms.scene.common.base.error.exception.ParamsException;
import com.huawei.hms.scene.common.base.utils.EmptyUtils;
import com.huawei.hms.scene.common.base.utils.check.Preconditions2;
import com.huawei.hms.scene.math.Vector3;

/**
 * This class is used to model the rigid body.
 */
public class RigidBody extends NativeConstraint {

    /**
     * The handle is the owning node's handle, since create and find pass node.getHandle(); every
     * call below goes through the node API with it.
     */
    private RigidBody(long nativeHandle) {
        super(nativeHandle);
    }

    /**
     * Returns component type of the rigid body.
     *
     * @return component type of the rigid body.
     */
    public static RigidBodyComponentType getComponentType() {
        // Always the same shared instance, created on the first call through the holder class.
        return RigidBodyComponentType.RigidBodyComponentTypeHolder.instance;
    }

    /**
     * Applies torque impulse to the rigid body.
     *
     * @param impulse the torque impulse.
     * @return RigidBody.
     */
    public RigidBody applyTorqueImpulse(Vector3 impulse) {
        // Null is rejected before the remote call with ParamsException code 500001, so no call is
        // made for missing input.
        Preconditions2.requireNotNullOrThrow(impulse,
            new ParamsException(500001, "torque can not be null"));
        try {
            // Goes through the node API rather than a separate rigid body API, because the body is
            // addressed by its node's handle.
            SceneNode.getNodeApi().rigidBodyApplyTorqueImpulse(getHandle(), impulse);
        } catch (RemoteException e) {
            EmptyUtils.doNothing();
        }
        return this;
    }

    /**
     * Applies force to the rigid body.
     *
     * @param force force to be applied.
     * @param position position vector of the point to which the force has been applied.
     * @return RigidBody.
     */
    public RigidBody applyForce(Vector3 force, Vector3 position) {
        // Both vectors are checked in order, force first, so a call with both null reports the
        // force message.
        Preconditions2.requireNotNullOrThrow(force,
            new ParamsException(500001, "force can not be null"));
        // The message says pivot; it refers to the position argument.
        Preconditions2.requireNotNullOrThrow(position,
            new ParamsException(500001, "pivot can not be null"));
        // A RemoteException is swallowed: the force is not applied and the method still returns
        // this for chaining.
        try {
            SceneNode.getNodeApi().rigidBodyApplyForce(getHandle(), force, position);
        } catch (RemoteException e) {
            EmptyUtils.doNothing();
        }
        return this;
    }

    /**
     * Applies impulse to the rigid body.
     *
     * @param impulse the magnitude of impulse to be applied.
     * @param position the position at which impulse has been applied.
     * @return RigidBody.
     */
    public RigidBody applyImpulse(Vector3 impulse, Vector3 position) {
        // Same checks as applyForce: impulse first, then position.
        Preconditions2.requireNotNullOrThrow(impulse,
            new ParamsException(500001, "impulse can not be null"));
        Preconditions2.requireNotNullOrThrow(position,
            new ParamsException(500001, "pivot can not be null"));
        try {
            SceneNode.getNodeApi().rigidBodyApplyImpulse(getHandle(), impulse, position);
        } catch (RemoteException e) {
            EmptyUtils.doNothing();
        }
        return this;
    }

    /**
     * Applies torque to the rigid body.
     *
     * @param torque torque value to be applied.
     * @return RigidBody.
     */
    public RigidBody applyTorque(Vector3 torque) {
        Preconditions2.requireNotNullOrThrow(torque,
            new ParamsException(500001, "torque can not be null"));
        try {
            SceneNode.getNodeApi().rigidBodyApplyTorque(getHandle(), torque);
        } catch (RemoteException e) {
            EmptyUtils.doNothing();
        }
        return this;
    }

    /**
     * Applies world force to the rigid body.
     *
     * @param force force to be applied.
     * @param position position vector of the point along which force has been applied.
     * @return RigidBody.
     */
    public RigidBody applyWorldForce(Vector3 force, Vector3 position) {
        Preconditions2.requireNotNullOrThrow(force,
            new ParamsException(500001, "force can not be null"));
        Preconditions2.requireNotNullOrThrow(position,
            new ParamsException(500001, "pivot can not be null"));
        try {
            // Differs from applyForce only in the remote method called; argument checks and
            // failure handling are the same.
            SceneNode.getNodeApi().rigidBodyApplyWorldForce(getHandle(), force, position);
        } catch (RemoteException e) {
            EmptyUtils.doNothing();
        }
        return this;
    }

    /**
     * Applies torque impulse to the rigid body.
     *
     * @param torque the torque impulse to be applied.
     * @return RigidBody.
     */
    public RigidBody applyTorqueImpulseVariant(Vector3 torque) {
        // This calls the same remote method as applyTorqueImpulse, so the two have the same
        // effect.
        Preconditions2.requireNotNullOrThrow(torque,
            new ParamsException(500001, "torque can not be null"));
        try {
            SceneNode.getNodeApi().rigidBodyApplyTorqueImpulse(getHandle(), torque);
        } catch (RemoteException e) {
            EmptyUtils.doNothing();
        }
        return this;
    }

    /**
     * Applies world impulse to the rigid body.
     *
     * @param impulse the magnitude of the impulse.
     * @param position position vector of the point along which impulse has been applied.
     * @return RigidBody.
     */
    public RigidBody applyWorldImpulse(Vector3 impulse, Vector3 position) {
        Preconditions2.requireNotNullOrThrow(impulse,
            new ParamsException(500001, "impulse can not be null"));
        Preconditions2.requireNotNullOrThrow(position,
            new ParamsException(500001, "pivot can not be null"));
        try {
            SceneNode.getNodeApi().rigidBodyApplyWorldImpulse(getHandle(), impulse, position);
        } catch (RemoteException e) {
            EmptyUtils.doNothing();
        }
        return this;
    }

    /**
     * Applies world torque to the rigid body.
     *
     * @param torque the torque value to be applied.
     * @return RigidBody.
     */
    public RigidBody applyWorldTorque(Vector3 torque) {
        Preconditions2.requireNotNullOrThrow(torque,
            new ParamsException(500001, "torque can not be null"));
        try {
            SceneNode.getNodeApi().rigidBodyApplyWorldTorque(getHandle(), torque);
        } catch (RemoteException e) {
            EmptyUtils.doNothing();
        }
        return this;
    }

    /**
     * Returns angular damping of the rigid body.
     *
     * @return angular damping of the rigid body.
     */
    public float getAngularDamping() {
        // 0.0f is returned when the remote call fails, so a failure cannot be told apart from a
        // real zero damping.
        float damping = 0.0f;
        try {
            damping = SceneNode.getNodeApi().rigidBodyGetAngularDamping(getHandle());
        } catch (RemoteException e) {
            EmptyUtils.doNothing();
        }
        return damping;
    }

    /**
     * Returns angular velocity of the rigid body.
     *
     * @return Returns angular velocity of the rigid body.
     */
    public Vector3 getAngularVelocity() {
        // Vector3.ZERO is the fallback on failure, so callers see no rotation rather than an
        // error.
        Vector3 velocity = Vector3.ZERO;
        try {
            velocity = SceneNode.getNodeApi().rigidBodyGetAngularVelocity(getHandle());
        } catch (RemoteException e) {
            EmptyUtils.doNothing();
        }
        return velocity;
    }

    /**
     * Returns radius of the sphere used for continuous collision detection.
     *
     * @return radius of the sphere used for continuous collision detection.
     */
    public float getCCDSphereRadius() {
        float radius = 0.0f;
        try {
            radius = SceneNode.getNodeApi().rigidBodyGetCCDSphereRadius(getHandle());
        } catch (RemoteException e) {
            EmptyUtils.doNothing();
        }
        return radius;
    }

    /**
     * Returns motion threshold for continuous collision detection.
     *
     * @return motion threshold for continuous collision detection.
     */
    public float getCCDMotionThreshold() {
        // As with the other getters, a failed call yields 0.0f.
        float threshold = 0.0f;
        try {
            threshold = SceneNode.getNodeApi().rigidBodyGetCCDMotionThreshold(getHandle());
        } catch (RemoteException e) {
            EmptyUtils.doNothing();
        }
        return threshold;
    }

    /**
     * Returns friction coefficient of the rigid body.
     *
     * @return friction coefficient of the rigid body.
     */
    public float getFriction() {
        float friction = 0.0f;
        try {
            friction = SceneNode.getNodeApi().rigidBodyGetFriction(getHandle());
        } catch (RemoteException e) {
            EmptyUtils.doNothing();
        }
        return friction;
    }

    /**
     * Returns group value of the rigid body.
     *
     * @return group value of the rigid body.
     */
    public short getGroup() {
        short group = 0;
        try {
            // If the remote value is an integer wider than short, the cast keeps only its low 16
            // bits: 65537 becomes 1 and 32768 becomes -32768.
            group = (short) SceneNode.getNodeApi().rigidBodyGetGroup(getHandle());
        } catch (RemoteException e) {
            EmptyUtils.doNothing();
        }
        return group;
    }

    /**
     * Returns linear velocity of the rigid body.
     *
     * @return linear velocity of the rigid body.
     */
    public Vector3 getLinearVelocity() {
        Vector3 velocity = Vector3.ZERO;
        try {
            // Vector3.ZERO on failure, as for angular velocity.
            velocity = SceneNode.getNodeApi().rigidBodyGetLinearVelocity(getHandle());
        } catch (RemoteException e) {
            EmptyUtils.doNothing();
        }
        return velocity;
    }

    /**
     * Returns linear damping of the rigid body.
     *
     * @return linear damping of the rigid body.
     */
    public float getLinearDamping() {
        float damping = 0.0f;
        try {
            damping = SceneNode.getNodeApi().rigidBodyGetLinearDamping(getHandle());
        } catch (RemoteException e) {
            EmptyUtils.doNothing();
        }
        return damping;
    }

    /**
     * Returns mask value of the rigid body.
     *
     * @return mask value of the rigid body.
     */
    public short getMask() {
        short mask = 0;
        try {
            // Same narrowing cast as getGroup; a failed call returns 0.
            mask = (short) SceneNode.getNodeApi().rigidBodyGetMask(getHandle());
        } catch (RemoteException e) {
            EmptyUtils.doNothing();
        }
        return mask;
    }

    /**
     * Sets angular velocity of the rigid body.
     *
     * @param velocity the velocity to be set.
     * @return RigidBody.
     */
    public RigidBody setAngularVelocity(Vector3 velocity) {
        try {
            SceneNode.getNodeApi().rigidBodySetAngularVelocity(getHandle(), velocity);
        } catch (RemoteException e) {
            EmptyUtils.doNothing();
        }
        return this;
    }

    /**
     * Returns restitution coefficient of the rigid body.
     *
     * @return restitution coefficient of the rigid body.
     */
    public float getRestitution() {
        float restitution = 0.0f;
        try {
            restitution = SceneNode.getNodeApi().rigidBodyGetRestitution(getHandle());
        } catch (RemoteException e) {
            EmptyUtils.doNothing();
        }
        return restitution;
    }

    /**
     * Returns mass of the rigid body.
     *
     * @return mass of the rigid body.
     */
    public float getMass() {
        // 0.0f on failure; a caller cannot distinguish this from a stored mass of zero.
        float mass = 0.0f;
        try {
            mass = SceneNode.getNodeApi().rigidBodyGetMass(getHandle());
        } catch (RemoteException e) {
            EmptyUtils.doNothing();
        }
        return mass;
    }

    /**
     * Returns true if rigid body is kinematic otherwise returns false.
     *
     * @return kinematic value of the rigid body.
     */
    public boolean isKinematic() {
        // false on failure, so an unreachable service reads as a non-kinematic body.
        boolean isKinematic = false;
        try {
            isKinematic = SceneNode.getNodeApi().rigidBodyIsKinematic(getHandle());
        } catch (RemoteException e) {
            EmptyUtils.doNothing();
        }
        return isKinematic;
    }

    /**
     * Set angular damping of the rigid body.
     *
     * @param damping damping value to be set.
     * @return RigidBody.
     */
    public RigidBody setAngularDamping(float damping) {
        // No range check is made here; negative or NaN values reach the remote call as given.
        try {
            SceneNode.getNodeApi().rigidBodySetAngularDamping(getHandle(), damping);
        } catch (RemoteException e) {
            EmptyUtils.doNothing();
        }
        return this;
    }

    /**
     * Sets radius of the continuous collision detection sphere.
     *
     * @param radius the radius to be set.
     * @return RigidBody.
     */
    public RigidBody setCCDSphereRadius(float radius) {
        try {
            SceneNode.getNodeApi().rigidBodySetCCDSphereRadius(getHandle(), radius);
        } catch (RemoteException e) {
            EmptyUtils.doNothing();
        }
        return this;
    }

    /**
     * Sets motion threshold for continuous collision detection.
     *
     * @param threshold the motion threshold to be set.
     * @return RigidBody.
     */
    public RigidBody setCCDMotionThreshold(float threshold) {
        try {
            SceneNode.getNodeApi().rigidBodySetCCDMotionThreshold(getHandle(), threshold);
        } catch (RemoteException e) {
            EmptyUtils.doNothing();
        }
        return this;
    }

    /**
     * Sets friction coefficient of the rigid body.
     *
     * @param friction the friction value to be set.
     * @return RigidBody.
     */
    public RigidBody setFriction(float friction) {
        try {
            SceneNode.getNodeApi().rigidBodySetFriction(getHandle(), friction);
        } catch (RemoteException e) {
            EmptyUtils.doNothing();
        }
        return this;
    }

    /**
     * Sets if rigid body is kinematic or not.
     *
     * @param isKinematic the kinematic value to be set.
     * @return RigidBody.
     */
    public RigidBody setKinematic(boolean isKinematic) {
        try {
            // A failed call is swallowed and still returns this, so chaining continues without any
            // error.
            SceneNode.getNodeApi().rigidBodySetKinematic(getHandle(), isKinematic);
        } catch (RemoteException e) {
            EmptyUtils.doNothing();
        }
        return this;
    }

    /**
     * Sets group value of the rigid body.
     *
     * @param group the group value to be set.
     * @return RigidBody.
     */
    public RigidBody setGroup(short group) {
        try {
            SceneNode.getNodeApi().rigidBodySetGroup(getHandle(), group);
        } catch (RemoteException e) {
            EmptyUtils.doNothing();
        }
        return this;
    }

    /**
     * Sets linear damping value of the rigid body.
     *
     * @param damping the damping value to be set.
     * @return RigidBody.
     */
    public RigidBody setLinearDamping(float damping) {
        try {
            SceneNode.getNodeApi().rigidBodySetLinearDamping(getHandle(), damping);
        } catch (RemoteException e) {
            EmptyUtils.doNothing();
        }
        return this;
    }

    /**
     * Sets linear velocity to the rigid body.
     *
     * @param velocity the velocity to be set.
     * @return RigidBody.
     */
    public RigidBody setLinearVelocity(Vector3 velocity) {
        try {
            SceneNode.getNodeApi().rigidBodySetLinearVelocity(getHandle(), velocity);
        } catch (RemoteException e) {
            EmptyUtils.doNothing();
        }
        return this;
    }

    /**
     * Sets mask value to the rigid body.
     *
     * @param mask the mask value to be set.
     * @return RigidBody.
     */
    public RigidBody setMask(short mask) {
        try {
            SceneNode.getNodeApi().rigidBodySetMask(getHandle(), mask);
        } catch (RemoteException e) {
            EmptyUtils.doNothing();
        }
        return this;
    }

    /**
     * Sets mass to the rigid body.
     *
     * @param mass the mass value to be set.
     * @return RigidBody.
     */
    public RigidBody setMass(float mass) {
        // Mass is forwarded without a range check; zero or negative values reach the remote call
        // unchanged.
        try {
            SceneNode.getNodeApi().rigidBodySetMass(getHandle(), mass);
        } catch (RemoteException e) {
            EmptyUtils.doNothing();
        }
        return this;
    }

    /**
     * Sets restitution coefficient to the rigid body.
     *
     * @param restitution the restitution coefficient value.
     * @return RigidBody.
     */
    public RigidBody setRestitution(float restitution) {
        try {
            SceneNode.getNodeApi().rigidBodySetRestitution(getHandle(), restitution);
        } catch (RemoteException e) {
            EmptyUtils.doNothing();
        }
        return this;
    }

    private static class RigidBodyFactory {
        private RigidBodyFactory() {
        }

        private static final class RigidBodyFactoryHolder {
            private static final RigidBodyFactory instance = new RigidBodyFactory();
        }
    }

    /**
     * Component type used to add, find and remove the rigid body component of a node.
     */
    public static class RigidBodyComponentType extends NativeConstraint.ConstraintFactory {
        private RigidBodyComponentType() {
        }

        @Override
        NativeConstraint create(SceneNode node) {
            // Stays false if the remote call throws, so a failure ends in the null return below.
            boolean isComponentAdded = false;
            try {
                isComponentAdded = SceneNode.getNodeApi().addRigidBodyComponent(node.getHandle());
            } catch (RemoteException e) {
                EmptyUtils.doNothing();
            }
            if (isComponentAdded) {
                // A fresh wrapper on every success; RigidBody objects are not cached, so two calls
                // give two distinct objects for one node.
                return new RigidBody(node.getHandle());
            }
            // Null means the component was not added or the call failed; callers must check for
            // it.
            return null;
        }

        @Override
        NativeConstraint find(SceneNode node) {
            // Returns a new wrapper on each call, and null when the node has no rigid body or the
            // check failed.
            if (hasComponent(node)) {
                return new RigidBody(node.getHandle());
            }
            return null;
        }

        @Override
        void remove(SceneNode node) {
            // Failure is ignored and nothing is returned, so the caller cannot tell whether
            // removal took place.
            try {
                SceneNode.getNodeApi().removeRigidBodyComponent(node.getHandle());
            } catch (RemoteException e) {
                EmptyUtils.doNothing();
            }
        }

        boolean hasComponent(SceneNode node) {
            // A RemoteException leaves this false, which makes find return null.
            boolean isComponentExist = false;
            try {
                isComponentExist = SceneNode.getNodeApi().hasRigidBodyComponent(node.getHandle());
            } catch (RemoteException e) {
                EmptyUtils.doNothing();
            }
            return isComponentExist;
        }

        /**
         * The holder class is initialized on first access, which gives a lazy, thread-safe
         * singleton.
         */
        private static final class RigidBodyComponentTypeHolder {
            private static final RigidBodyComponentType instance = new RigidBodyComponentType();
        }
    }
}
