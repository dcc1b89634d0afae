/*
 * Exposes a point-to-point constraint component attached to a scene node. The Factory adds, finds
 * or removes the component through the node API, and each wrapper it returns reuses the node's own
 * handle as its handle. Getters and setters for the two pivots and the two linked nodes forward to
 * the node API with that handle. A RemoteException is swallowed everywhere, so reads fall back to
 * defaults (zero pivot, handle 0L, first constraint type) and writes are silently lost. Only null
 * arguments to setters raise ParamsException 500001.
 */
package com.huawei.hms.scene.sdk.render;

import android.os.RemoteException;

import com.huawei.hms.scene.common.base.error.exception.ParamsException;
import com.huawei.hms.scene.common.base.utils.EmptyUtils;
import com.huawei.hms.scene.common.base.utils.check.Preconditions2;
import com.huawei.hms.scene.math.Vector3;

public class Point2PointConstraint extends NativeConstraint implements Constraint {
    private Point2PointConstraint(long handle) {
        super(handle);
    }

    public static Factory getFactory() {
        return Factory.InstanceHolder.INSTANCE;
    }

    public Vector3 getPivotA() {
        // Vector3.ZERO is what the caller gets when the remote read fails; getPivotB behaves the
        // same way.
        Vector3 result = Vector3.ZERO;
        try {
            result = SceneNode.getNodeApi().point2PointConstraintGetPivotA(getHandle());
        } catch (RemoteException e) {
            EmptyUtils.doNothing();
        }
        return result;
    }

    public Vector3 getPivotB() {
        Vector3 result = Vector3.ZERO;
        try {
            result = SceneNode.getNodeApi().point2PointConstraintGetPivotB(getHandle());
        } catch (RemoteException e) {
            EmptyUtils.doNothing();
        }
        return result;
    }

    public Point2PointConstraint setPivotB(Vector3 pivotB) {
        Preconditions2.requireNotNullOrThrow(pivotB, new ParamsException(500001, "pivotB can not be null"));
        try {
            SceneNode.getNodeApi().point2PointConstraintSetPivotB(getHandle(), pivotB);
        } catch (RemoteException e) {
            EmptyUtils.doNothing();
        }
        return this;
    }

    public Point2PointConstraint setPivotA(Vector3 pivotA) {
        Preconditions2.requireNotNullOrThrow(pivotA, new ParamsException(500001, "pivotA can not be null"));
        try {
            SceneNode.getNodeApi().point2PointConstraintSetPivotA(getHandle(), pivotA);
        } catch (RemoteException e) {
            EmptyUtils.doNothing();
        }
        return this;
    }

    @Override
    public SceneNode getNodeA() {
        // The handle stays 0L on failure, so the registry is then asked to resolve handle 0L
        // rather than a real node.
        long nodeHandle = 0L;
        try {
            nodeHandle = SceneNode.getNodeApi().point2PointConstraintGetNodeA(getHandle());
        } catch (RemoteException e) {
            EmptyUtils.doNothing();
        }
        return SceneNode.NodeRegistry.NodeRegistryHolder.instance.obtain(nodeHandle);
    }

    @Override
    public SceneNode getNodeB() {
        long nodeHandle = 0L;
        try {
            nodeHandle = SceneNode.getNodeApi().point2PointConstraintGetNodeB(getHandle());
        } catch (RemoteException e) {
            EmptyUtils.doNothing();
        }
        return SceneNode.NodeRegistry.NodeRegistryHolder.instance.obtain(nodeHandle);
    }

    @Override
    public ConstraintType getType() {
        // The native int is used as an ordinal into ConstraintType.values(); a failed call keeps 0
        // and so yields the first declared constant.
        int type = 0;
        try {
            type = SceneNode.getNodeApi().point2PointConstraintGetType(getHandle());
        } catch (RemoteException e) {
            EmptyUtils.doNothing();
        }
        return ConstraintType.values()[type];
    }

    @Override
    public void setNodeA(SceneNode nodeA) {
        Preconditions2.requireNotNullOrThrow(nodeA, new ParamsException(500001, "nodeA can not be null"));
        try {
            // Only the node's handle crosses the API; this wrapper keeps no reference to nodeA
            // itself.
            SceneNode.getNodeApi().point2PointConstraintSetNodeA(getHandle(), nodeA.getHandle());
        } catch (RemoteException e) {
            EmptyUtils.doNothing();
        }
    }

    @Override
    public void setNodeB(SceneNode nodeB) {
        Preconditions2.requireNotNullOrThrow(nodeB, new ParamsException(500001, "nodeB can not be null"));
        try {
            SceneNode.getNodeApi().point2PointConstraintSetNodeB(getHandle(), nodeB.getHandle());
        } catch (RemoteException e) {
            EmptyUtils.doNothing();
        }
    }

    private static class Holder {
        private static final class InstanceHolder {
            private static final Holder INSTANCE = new Holder();
        }
    }

    /**
     * Singleton reached through getFactory; its create, find and remove are package-private, so
     * only code in this package drives the component's lifetime.
     */
    public static class Factory extends NativeConstraint.ConstraintFactory {
        private Factory() {}

        @Override
        NativeConstraint create(SceneNode target) {
            boolean success = false;
            try {
                success = SceneNode.getNodeApi().addPoint2PointConstraintComponent(target.getHandle());
            } catch (RemoteException e) {
                EmptyUtils.doNothing();
            }
            // Returns null both when the API reports failure and when the call throws; on success
            // the wrapper shares the target node's handle.
            return success ? new Point2PointConstraint(target.getHandle()) : null;
        }

        @Override
        NativeConstraint find(SceneNode target) {
            // Unlike create, find never adds a component, and it builds a fresh wrapper on each
            // call, so two finds give distinct objects over the same handle.
            return containsComponent(target) ? new Point2PointConstraint(target.getHandle()) : null;
        }

        @Override
        void remove(SceneNode target) {
            try {
                SceneNode.getNodeApi().removePoint2PointConstraintComponent(target.getHandle());
            } catch (RemoteException e) {
                EmptyUtils.doNothing();
            }
        }

        boolean containsComponent(SceneNode target) {
            boolean exists = false;
            try {
                // A missing component and a failed query both read as false.
                exists = SceneNode.getNodeApi().hasPoint2PointConstraintComponent(target.getHandle());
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
