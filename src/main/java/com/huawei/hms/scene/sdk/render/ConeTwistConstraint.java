/*
 * Represents a cone-twist constraint component on a scene node that links nodeA and nodeB. The
 * link is set by a frame position and rotation in each node's space plus X, Y and twist spans. Its
 * factory adds, finds and removes the component through the node API, keyed by the node's handle,
 * and returns a ConeTwistConstraint wrapping that same handle. Each getter and setter then passes
 * the handle to a matching coneTwistConstraint call on SceneNode.getNodeApi(), and frame and span
 * setters return this so calls can be chained. A RemoteException is swallowed everywhere, so
 * getters fall back to 0, Vector3.ZERO, Quaternion.IDENTITY or node handle 0, and setters return
 * as if done.
 */
package com.huawei.hms.scene.sdk.render;

import android.os.RemoteException;

import com.huawei.hms.scene.common.base.error.exception.ParamsException;
import com.huawei.hms.scene.common.base.utils.EmptyUtils;
import com.huawei.hms.scene.common.base.utils.check.Preconditions2;
import com.huawei.hms.scene.math.Quaternion;
import com.huawei.hms.scene.math.Vector3;

/**
 * 圆锥
 *
 */
public class ConeTwistConstraint extends NativeConstraint implements Constraint {
    /**
     * 工厂
     *
     */
    public static class ConeTwistConstraintFactory extends ConstraintFactory {
        /**
         * Private; the single instance is reached only through ConeTwistConstraint.factory().
         */
        private ConeTwistConstraintFactory() {
        }

        private static final class FactoryInstanceHolder {
            private static final ConeTwistConstraintFactory INSTANCE = new ConeTwistConstraintFactory();
        }

        @Override
        NativeConstraint create(SceneNode node) {
            // Stays false if the add call throws, in which case create returns null rather than a
            // constraint.
            boolean success = false;
            try {
                success = SceneNode.getNodeApi().addConeTwistConstraintComponent(node.getHandle());
            } catch (RemoteException e) {
                EmptyUtils.doNothing();
            }
            // On success the new constraint wraps the node's own handle, so the node and its
            // constraint share one handle.
            return success ? ConeTwistConstraintHolder.ConeTwistInstanceHolder.INSTANCE.getConeTwistConstraint(node.getHandle()) : null;
        }

        @Override
        NativeConstraint find(SceneNode node) {
            // Each successful find builds a new wrapper, so repeated finds give distinct objects
            // with equal handles.
            return hasComponent(node) ? ConeTwistConstraintHolder.ConeTwistInstanceHolder.INSTANCE.getConeTwistConstraint(node.getHandle()) : null;
        }

        @Override
        void remove(SceneNode node) {
            // The outcome of removal is not reported and a RemoteException is dropped;
            // hasComponent can be used to check afterwards.
            try {
                SceneNode.getNodeApi().removeConeTwistConstraintComponent(node.getHandle());
            } catch (RemoteException e) {
                EmptyUtils.doNothing();
            }
        }

        boolean hasComponent(SceneNode node) {
            // False both when the node lacks the component and when the query throws.
            boolean has = false;
            try {
                has = SceneNode.getNodeApi().hasConeTwistConstraintComponent(node.getHandle());
            } catch (RemoteException e) {
                EmptyUtils.doNothing();
            }
            return has;
        }

    }

    /**
     * 获取工厂
     *
     */
    public static ConeTwistConstraintFactory factory() {
        // Created on first access to FactoryInstanceHolder; every later call returns that same
        // factory.
        return ConeTwistConstraintFactory.FactoryInstanceHolder.INSTANCE;
    }

    /**
     * The factory's only route to the private constructor; getConeTwistConstraint makes a new
     * object on each call and keeps no cache.
     */
    private static class ConeTwistConstraintHolder {
        private ConeTwistConstraintHolder() {
        }

        private static final class ConeTwistInstanceHolder {
            private static final ConeTwistConstraintHolder INSTANCE = new ConeTwistConstraintHolder();
        }

        private ConeTwistConstraint getConeTwistConstraint(long handle) {
            return new ConeTwistConstraint(handle);
        }
    }

    /**
     * Private; the handle passed is always a node handle coming from the factory.
     */
    private ConeTwistConstraint(long handle) {
        super(handle);
    }

    /**
     * 获取Y轴上的范围
     *
     * @return Y轴范围
     */
    public float getSpanY() {
        // Returns 0 if the remote call throws, which looks the same as a span of 0.
        float spanY = 0;
        try {
            spanY = SceneNode.getNodeApi().coneTwistConstraintGetSpanY(getHandle());
        } catch (RemoteException e) {
            EmptyUtils.doNothing();
        }
        return spanY;
    }

    /**
     * 获取在A坐标系中的偏移位置
     *
     * @return 位置
     */
    public Vector3 getFramePositionInA() {
        // Vector3.ZERO is the fallback when the call throws, the same value as a frame placed at
        // nodeA's origin.
        Vector3 position = Vector3.ZERO;
        try {
            position = SceneNode.getNodeApi().coneTwistConstraintGetFramePositionInA(getHandle());
        } catch (RemoteException e) {
            EmptyUtils.doNothing();
        }
        return position;
    }

    /**
     * 获取在B坐标系中的偏移位置
     *
     * @return 位置
     */
    public Vector3 getFramePositionInB() {
        // Same fallback as for frame A: Vector3.ZERO when the call throws.
        Vector3 position = Vector3.ZERO;
        try {
            position = SceneNode.getNodeApi().coneTwistConstraintGetFramePositionInB(getHandle());
        } catch (RemoteException e) {
            EmptyUtils.doNothing();
        }
        return position;
    }

    /**
     * 获取在B坐标系中的偏移四元数
     *
     * @return 四元数
     */
    public Quaternion getFrameRotationInB() {
        // Quaternion.IDENTITY, meaning no rotation, is returned if the call throws.
        Quaternion rotation = Quaternion.IDENTITY;
        try {
            rotation = SceneNode.getNodeApi().coneTwistConstraintGetFrameRotationInB(getHandle());
        } catch (RemoteException e) {
            EmptyUtils.doNothing();
        }
        return rotation;
    }

    /**
     * 获取在A坐标系中的偏移四元数
     *
     * @return 四元数
     */
    public Quaternion getFrameRotationInA() {
        Quaternion rotation = Quaternion.IDENTITY;
        try {
            rotation = SceneNode.getNodeApi().coneTwistConstraintGetFrameRotationInA(getHandle());
        } catch (RemoteException e) {
            EmptyUtils.doNothing();
        }
        return rotation;
    }

    /**
     * 获取Twist范围
     *
     * @return 范围
     */
    public float getSpanTwist() {
        // 0 if the call throws, the same as a twist span of 0.
        float spanTwist = 0;
        try {
            spanTwist = SceneNode.getNodeApi().coneTwistConstraintGetSpanTwist(getHandle());
        } catch (RemoteException e) {
            EmptyUtils.doNothing();
        }
        return spanTwist;
    }

    /**
     * 获取X轴上的范围
     *
     * @return X轴范围
     */
    public float getSpanX() {
        // 0 if the call throws, the same as an X span of 0.
        float spanX = 0;
        try {
            spanX = SceneNode.getNodeApi().coneTwistConstraintGetSpanX(getHandle());
        } catch (RemoteException e) {
            EmptyUtils.doNothing();
        }
        return spanX;
    }

    /**
     * 设置框架在nodeA中的位置(实体坐标)
     *
     * @param framePositionInA 框架在nodeA中的位置(实体坐标)，不允许为null
     * @return 返回ConeTwistConstraint对象
     */
    public ConeTwistConstraint setFramePositionInA(Vector3 framePositionInA) {
        // Null is rejected through Preconditions2 with a ParamsException of code 500001 before the
        // handle is sent; the other frame setters check their argument the same way.
        Preconditions2.requireNotNullOrThrow(framePositionInA, new ParamsException(500001, "framePositionInA can not be null"));
        try {
            SceneNode.getNodeApi().coneTwistConstraintSetFramePositionInA(getHandle(), framePositionInA);
        } catch (RemoteException e) {
            EmptyUtils.doNothing();
        }
        return this;
    }

    /**
     * 设置框架在nodeB中的位置(实体坐标)
     *
     * @param framePositionInB 框架在nodeB中的位置(实体坐标)，不允许为null
     * @return 返回ConeTwistConstraint对象
     */
    public ConeTwistConstraint setFramePositionInB(Vector3 framePositionInB) {
        Preconditions2.requireNotNullOrThrow(framePositionInB, new ParamsException(500001, "framePositionInB can not be null"));
        try {
            SceneNode.getNodeApi().coneTwistConstraintSetFramePositionInB(getHandle(), framePositionInB);
        } catch (RemoteException e) {
            EmptyUtils.doNothing();
        }
        return this;
    }

    /**
     * 设置在A坐标系中的偏移四元数
     *
     * @param frameRotationInA 偏移四元数，不允许为null
     * @return 返回ConeTwistConstraint对象
     */
    public ConeTwistConstraint setFrameRotationInA(Quaternion frameRotationInA) {
        Preconditions2.requireNotNullOrThrow(frameRotationInA, new ParamsException(500001, "frameRotationInA can not be null"));
        try {
            SceneNode.getNodeApi().coneTwistConstraintSetFrameRotationInA(getHandle(), frameRotationInA);
        } catch (RemoteException e) {
            EmptyUtils.doNothing();
        }
        return this;
    }

    /**
     * 设置Twist范围
     *
     * @param range twist范围
     * @return 返回ConeTwistConstraint对象
     */
    public ConeTwistConstraint setSpanTwist(float range) {
        // The range goes to the API unchecked; this class enforces no bounds on any span.
        try {
            SceneNode.getNodeApi().coneTwistConstraintSetSpanTwist(getHandle(), range);
        } catch (RemoteException e) {
            EmptyUtils.doNothing();
        }
        return this;
    }

    /**
     * 设置在B坐标系中的偏移四元数
     *
     * @param frameRotationInB 偏移四元数，不允许为null
     * @return 返回ConeTwistConstraint对象
     */
    public ConeTwistConstraint setFrameRotationInB(Quaternion frameRotationInB) {
        Preconditions2.requireNotNullOrThrow(frameRotationInB, new ParamsException(500001, "frameRotationInB can not be null"));
        try {
            SceneNode.getNodeApi().coneTwistConstraintSetFrameRotationInB(getHandle(), frameRotationInB);
        } catch (RemoteException e) {
            EmptyUtils.doNothing();
        }
        return this;
    }


    /**
     * 设置X轴上的范围
     *
     * @param spanX X轴上的范围
     * @return 返回ConeTwistConstraint对象
     */
    public ConeTwistConstraint setSpanX(float spanX) {
        // Forwarded unchecked like the other spans.
        try {
            SceneNode.getNodeApi().coneTwistConstraintSetSpanX(getHandle(), spanX);
        } catch (RemoteException e) {
            EmptyUtils.doNothing();
        }
        return this;
    }

    /**
     * 设置Y轴上的范围
     *
     * @param spanY y轴上的范围
     * @return 返回ConeTwistConstraint对象
     */
    public ConeTwistConstraint setSpanY(float spanY) {
        try {
            SceneNode.getNodeApi().coneTwistConstraintSetSpanY(getHandle(), spanY);
        } catch (RemoteException e) {
            EmptyUtils.doNothing();
        }
        return this;
    }

    /**
     * 返回nodeA
     *
     * @return 返回nodeA
     */
    @Override
    public SceneNode getNodeA() {
        // Stays 0 if the call throws, and that 0 is still passed to NodeRegistry.obtain, which
        // decides what handle 0 yields.
        long nodeAHandle = 0;
        try {
            nodeAHandle = SceneNode.getNodeApi().coneTwistConstraintGetNodeA(getHandle());
        } catch (RemoteException e) {
            EmptyUtils.doNothing();
        }
        // Turns the returned node handle into a SceneNode through the shared NodeRegistry instance
        // rather than building one here.
        return SceneNode.NodeRegistry.NodeRegistryHolder.instance.obtain(nodeAHandle);
    }

    /**
     * 返回nodeB
     *
     * @return 返回nodeB
     */
    @Override
    public SceneNode getNodeB() {
        // Same pattern as getNodeA: handle 0 on failure, then resolved through the registry.
        long nodeBHandle = 0;
        try {
            nodeBHandle = SceneNode.getNodeApi().coneTwistConstraintGetNodeB(getHandle());
        } catch (RemoteException e) {
            EmptyUtils.doNothing();
        }
        return SceneNode.NodeRegistry.NodeRegistryHolder.instance.obtain(nodeBHandle);
    }


    /**
     * 返回约束类型
     *
     * @return 返回约束类型
     */
    @Override
    public ConstraintType getType() {
        // Stays 0 on failure, so the first ConstraintType constant is returned then.
        int type = 0;
        try {
            type = SceneNode.getNodeApi().coneTwistConstraintGetType(getHandle());
        } catch (RemoteException e) {
            EmptyUtils.doNothing();
        }
        // The int from the API is used as an ordinal: a value of 2 yields
        // ConstraintType.values()[2].
        return ConstraintType.values()[type];
    }

    /**
     * 设置nodeA
     *
     * @param nodeA nodeA，不允许为null
     */
    @Override
    public void setNodeA(SceneNode nodeA) {
        // Only nodeA's handle is sent; this object stores no node, so getNodeA reads it back from
        // the API.
        Preconditions2.requireNotNullOrThrow(nodeA, new ParamsException(500001, "nodeA can not be null"));
        try {
            SceneNode.getNodeApi().coneTwistConstraintSetNodeA(getHandle(), nodeA.getHandle());
        } catch (RemoteException e) {
            EmptyUtils.doNothing();
        }
    }

    /**
     * 设置nodeB
     *
     * @param nodeB nodeB，不允许为null
     */
    @Override
    public void setNodeB(SceneNode nodeB) {
        // As in setNodeA, null is rejected first and only the handle is sent.
        Preconditions2.requireNotNullOrThrow(nodeB, new ParamsException(500001, "nodeB can not be null"));
        try {
            SceneNode.getNodeApi().coneTwistConstraintSetNodeB(getHandle(), nodeB.getHandle());
        } catch (RemoteException e) {
            EmptyUtils.doNothing();
        }
    }

}
