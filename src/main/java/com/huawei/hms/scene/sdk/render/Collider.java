/*
 * Wraps a collider component attached to a scene node and builds collision shapes on it through
 * the node API from SceneNode.getNodeApi(). A Collider holds its node's handle, so the factory's
 * create, find and remove all act on that node handle. Each create*Shape call sends the handle to
 * the node API and wraps the returned shape handle through that shape type's cache or factory. A
 * RemoteException is swallowed everywhere, which leaves a shape handle of 0 or a result of false.
 */
package com.huawei.hms.scene.sdk.render;

import android.os.RemoteException;

import com.huawei.hms.scene.common.base.utils.EmptyUtils;

/**
 *碰撞体组件
 *
 */
public class Collider extends NativeConstraint {
    /**
     * Private, so Collider objects come only from ColliderFactory, and the handle given is always
     * the owning node's handle rather than a separate component handle.
     */
    private Collider(long handle) {
        super(handle);
    }

    /**
     * Returns the single ColliderFactory, created on first access to FactoryInstanceHolder and
     * reused after that.
     */
    public static ColliderFactory factory() {
        return ColliderFactory.FactoryInstanceHolder.INSTANCE;
    }

    /**
     * 创建盒子
     *
     * @return BoxShape
     */
    public BoxShape createBoxShape() {
        // Stays 0 if the remote call throws, and that 0 is still handed to the cache, so the
        // caller gets a shape wrapping handle 0 instead of null; every create*Shape method here
        // follows the same pattern.
        long shapeHandle = 0;
        try {
            shapeHandle = SceneNode.getNodeApi().colliderCreateBoxShape(getHandle());
        } catch (RemoteException e) {
            EmptyUtils.doNothing();
        }
        return BoxShape.getCache().getOrCreate(shapeHandle);
    }

    /**
     * 创建胶囊体
     *
     * @return CapsuleShape
     */
    public CapsuleShape createCapsuleShape() {
        long shapeHandle = 0;
        try {
            shapeHandle = SceneNode.getNodeApi().colliderCreateCapsuleShape(getHandle());
        } catch (RemoteException e) {
            EmptyUtils.doNothing();
        }
        return CapsuleShape.getCache().getOrCreate(shapeHandle);
    }

    /**
     * 创建圆锥
     *
     * @return ConeShape
     */
    public ConeShape createConeShape() {
        long shapeHandle = 0;
        try {
            shapeHandle = SceneNode.getNodeApi().colliderCreateConeShape(getHandle());
        } catch (RemoteException e) {
            EmptyUtils.doNothing();
        }
        // ConeShape.cache() is one map keyed by handle, so creating a cone whose native handle was
        // seen before returns the earlier ConeShape object.
        return ConeShape.cache().getOrCreate(shapeHandle);
    }

    /**
     * 创建平面
     *
     * @return PlaneShape
     */
    public PlaneShape createPlaneShape() {
        long shapeHandle = 0;
        try {
            shapeHandle = SceneNode.getNodeApi().colliderCreatePlaneShape(getHandle());
        } catch (RemoteException e) {
            EmptyUtils.doNothing();
        }
        return PlaneShape.getFactory().obtain(shapeHandle);
    }

    /**
     * 创建圆柱
     *
     * @return CylinderShape
     */
    public CylinderShape createCylinderShape() {
        long shapeHandle = 0;
        try {
            shapeHandle = SceneNode.getNodeApi().colliderCreateCylinderShape(getHandle());
        } catch (RemoteException e) {
            EmptyUtils.doNothing();
        }
        return CylinderShape.getCache().getOrCreate(shapeHandle);
    }

    /**
     * 创建球
     *
     * @return SphereShape
     */
    public SphereShape createSphereShape() {
        long shapeHandle = 0;
        try {
            shapeHandle = SceneNode.getNodeApi().colliderCreateSphereShape(getHandle());
        } catch (RemoteException e) {
            EmptyUtils.doNothing();
        }
        return SphereShape.getCache().getOrCreate(shapeHandle);
    }

    private static class ColliderHolder {
        private ColliderHolder() {
        }

        private static final class ColliderInstanceHolder {
            private static final ColliderHolder INSTANCE = new ColliderHolder();
        }
    }

    /**
     * 碰撞体组件工厂
     */
    public static class ColliderFactory extends ConstraintFactory {
        private ColliderFactory() {
        }

        private static final class FactoryInstanceHolder {
            private static final ColliderFactory INSTANCE = new ColliderFactory();
        }

        @Override
        NativeConstraint create(SceneNode node) {
            // Stays false if the add call throws, so a failed add gives null rather than a
            // Collider.
            boolean success = false;
            try {
                success = SceneNode.getNodeApi().addColliderComponent(node.getHandle());
            } catch (RemoteException e) {
                EmptyUtils.doNothing();
            }
            return success ? new Collider(node.getHandle()) : null;
        }

        @Override
        NativeConstraint find(SceneNode node) {
            // Builds a new Collider on each successful lookup, so two finds on one node give
            // distinct objects sharing one handle.
            return hasComponent(node) ? new Collider(node.getHandle()) : null;
        }

        @Override
        void remove(SceneNode node) {
            // Nothing is returned and a RemoteException is dropped, so a caller that must confirm
            // removal has to ask hasComponent afterwards.
            try {
                SceneNode.getNodeApi().removeColliderComponent(node.getHandle());
            } catch (RemoteException e) {
                EmptyUtils.doNothing();
            }
        }

        boolean hasComponent(SceneNode node) {
            // False both when the node has no collider and when the remote query throws.
            boolean has = false;
            try {
                has = SceneNode.getNodeApi().hasColliderComponent(node.getHandle());
            } catch (RemoteException e) {
                EmptyUtils.doNothing();
            }
            return has;
        }
    }
}
