package com.huawei.hms.scene.sdk.render;

import android.os.RemoteException;

import com.huawei.hms.scene.common.base.error.exception.ParamsException;
import com.huawei.hms.scene.common.base.utils.EmptyUtils;
import com.huawei.hms.scene.common.base.utils.check.Preconditions2;
import com.huawei.hms.scene.math.Vector3;

/**
 * The fluid component allows you to simulate fluid effects.
 */
public class FluidComponent extends NativeConstraint {
    // Supported fluid operations.
    public enum FluidOperateType {
        /**
         * The ordinal is what reaches the native side, so ADD is 0, REDUCE 1 and NONE 2.
         * Reordering or inserting constants changes the meaning of every call.
         */
        ADD,
        REDUCE,
        NONE;
    }

    /**
     * The component has no handle of its own. The factory passes the owning scene node's handle,
     * so every call here addresses that node.
     */
    private FluidComponent(long papi) {
        super(papi);
    }

    /**
     * Get the FluidFactory instance.
     */
    public static FluidFactory getFactory() {
        // The holder class is loaded on the first call, so the single factory is built lazily and
        // only once, under the JVM's class initialization.
        return FluidFactory.FluidFactoryHolder.instance;
    }

    /**
     * Add or subtract a specific amount of fluid to an fluid node.
     *
     * @param fluidOperateType Whether to add or subtract fluid.
     * @param fluidVolume The fluid volume.
     * @return the instance of FluidComponent.
     */
    public FluidComponent addOrReduceFluid(FluidOperateType fluidOperateType, float fluidVolume) {
        try {
            // A RemoteException is swallowed, so the caller still gets this back and cannot tell
            // whether the volume changed.
            SceneNode.getNodeApi().addOrReduceFluid(getHandle(), fluidOperateType.ordinal(), fluidVolume);
        } catch (RemoteException e) {
            EmptyUtils.doNothing();
        }
        return this;
    }

    /**
     * Apply a force to the fluid.
     *
     * @param force Force, including the direction and amplitude.
     * @param impactPoint Point where the force applies.
     * @return the instance of FluidComponent.
     */
    public FluidComponent applyForce(Vector3 force, Vector3 impactPoint) {
        // Both vectors are checked before any remote call, so a null argument fails with
        // ParamsException and nothing is sent.
        Preconditions2.requireNotNullOrThrow(
                force, new ParamsException(500001, "gravity can not be null"));
        Preconditions2.requireNotNullOrThrow(
                impactPoint, new ParamsException(500001, "gravity can not be null"));
        try {
            SceneNode.getNodeApi().applyForce(getHandle(), force, impactPoint);
        } catch (RemoteException e) {
            EmptyUtils.doNothing();
        }
        return this;
    }

    /**
     * Create a boxshape.
     *
     * @return the instance of SdfBoxShape.
     */
    public SdfBoxShape createBoxShape() {
        // This stays 0 if the remote call fails, so every failed creation returns the one cached
        // shape for handle 0.
        long result = 0;
        try {
            result = SceneNode.getNodeApi().fluidCreateSdfBoxShape(getHandle());
        } catch (RemoteException e) {
            EmptyUtils.doNothing();
        }
        // The cache returns the existing wrapper for a handle it has seen before, so calls
        // yielding the same handle share one object.
        return SdfBoxShape.getFactory().obtain(result);
    }

    /**
     * Create a cylindershape.
     *
     * @return the instance of SdfCylinderShape.
     */
    public SdfCylinderShape createCylinderShape() {
        // This follows the same pattern as createBoxShape: 0 on failure, and one shared wrapper
        // per handle.
        long result = 0;
        try {
            result = SceneNode.getNodeApi().fluidCreateSdfCylinderShape(getHandle());
        } catch (RemoteException e) {
            EmptyUtils.doNothing();
        }
        return SdfCylinderShape.getCache().getOrCreate(result);
    }

    /**
     * Create a pyramidshape.
     *
     * @return the instance of SdfPyramidShape.
     */
    public SdfPyramidShape createPyramidShape() {
        // This follows the same pattern as createBoxShape: 0 on failure, and one shared wrapper
        // per handle.
        long result = 0;
        try {
            result = SceneNode.getNodeApi().fluidCreateSdfPyramidShape(getHandle());
        } catch (RemoteException e) {
            EmptyUtils.doNothing();
        }
        return SdfPyramidShape.getCache().getOrCreate(result);
    }

    /**
     * Create a sphereshape.
     *
     * @return the instance of SdfSphereShape.
     */
    public SdfSphereShape createSphereShape() {
        // This follows the same pattern as createBoxShape: 0 on failure, and one shared wrapper
        // per handle.
        long result = 0;
        try {
            result = SceneNode.getNodeApi().fluidCreateSdfSphereShape(getHandle());
        } catch (RemoteException e) {
            EmptyUtils.doNothing();
        }
        return SdfSphereShape.getCache().getOrCreate(result);
    }

    /**
     * Set the boundary file of the fluid.
     *
     * @param filename The path to the boundary file.
     * @return the instance of FluidComponent.
     */
    public FluidComponent setBoundaryFile(String filename) {
        Preconditions2.requireNotNullOrThrow(
                filename, new ParamsException(500001, "boundary filename can not be null"));
        try {
            SceneNode.getNodeApi().setBoundaryFile(getHandle(), filename);
        } catch (RemoteException e) {
            EmptyUtils.doNothing();
        }
        return this;
    }

    /**
     * Set the fluid volume.
     *
     * @param fluidVolume Fluid volume.
     * @return the instance of FluidComponent.
     */
    public FluidComponent setFluidVolume(float fluidVolume) {
        try {
            SceneNode.getNodeApi().setFluidVolume(getHandle(), fluidVolume);
        } catch (RemoteException e) {
            EmptyUtils.doNothing();
        }
        return this;
    }

    /**
     * Set the fluid gravity.
     *
     * @param fluidGravity Gravity.
     * @return the instance of FluidComponent.
     */
    public FluidComponent setFluidGravity(Vector3 fluidGravity) {
        Preconditions2.requireNotNullOrThrow(
                fluidGravity, new ParamsException(500001, "gravity can not be null"));
        try {
            SceneNode.getNodeApi().setFluidGravity(getHandle(), fluidGravity);
        } catch (RemoteException e) {
            EmptyUtils.doNothing();
        }
        return this;
    }

    /**
     * Set the gesture position.
     *
     * @param x The x-coordinate.
     * @param y The y-coordinate.
     * @return the instance of FluidComponent.
     */
    public FluidComponent setGesture(float x, float y) {
        try {
            SceneNode.getNodeApi().setGesture(getHandle(), x, y);
        } catch (RemoteException e) {
            EmptyUtils.doNothing();
        }
        return this;
    }

    /**
     * The static internal class that produces the intance of the FluidComponent.
     */
    public static class FluidFactory extends ConstraintFactory {
        private FluidFactory() {}

        @Override
        NativeConstraint create(SceneNode sceneNode) {
            // This stays false unless the remote add returns true, so a RemoteException is treated
            // the same as a refusal.
            boolean createResult = false;
            try {
                createResult = SceneNode.getNodeApi().addFluidComponent(sceneNode.getHandle());
            } catch (RemoteException e) {
                EmptyUtils.doNothing();
            }
            if (!createResult) {
                // Callers get null rather than a wrapper when the component could not be added.
                return null;
            }
            return new FluidComponent(sceneNode.getHandle());
        }

        @Override
        NativeConstraint find(SceneNode sceneNode) {
            // A fresh wrapper is built on each lookup. Two results for the same node are distinct
            // objects that share one handle.
            return hasComponent(sceneNode)
                    ? new FluidComponent(sceneNode.getHandle())
                    : null;
        }

        @Override
        void remove(SceneNode sceneNode) {
            try {
                SceneNode.getNodeApi().removeFluidComponent(sceneNode.getHandle());
            } catch (RemoteException e) {
                EmptyUtils.doNothing();
            }
        }

        boolean hasComponent(SceneNode sceneNode) {
            boolean result = false;
            try {
                // A RemoteException reads as "no component", which makes find return null.
                result = SceneNode.getNodeApi().hasFluidComponent(sceneNode.getHandle());
            } catch (RemoteException e) {
                EmptyUtils.doNothing();
            }
            return result;
        }

        private static final class FluidFactoryHolder {
            private static final FluidFactory instance = new FluidFactory();
        }
    }

    private static class FluidHolder {
        private static final class FluidInstanceHolder {
            private static final FluidHolder instance = new FluidHolder();
        }
    }
}
