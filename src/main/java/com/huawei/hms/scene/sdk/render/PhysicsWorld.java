/*
 * Wraps a native physics world handle and forwards ray casts, sweep casts, gravity and debug
 * settings to an IPhysicsWorldApi, passing the handle with each call. Wrappers are made only
 * through the descriptor's create(Scene). It asks the scene API for the world handle and then goes
 * through a shared registry, so each handle maps to one wrapper object. The API comes from a
 * holder class that is initialized on first use and falls back to a default implementation when no
 * creator is available. A RemoteException is reported and swallowed, which leaves casts returning
 * empty lists. Cast hits become Ray2 objects whose nodes are resolved through SceneNode's
 * registry.
 */
package com.huawei.hms.scene.sdk.render;

import android.os.RemoteException;

import app.scene.model.Ray2;

import com.huawei.hms.scene.api.impl.render.defaults.DefaultPhysicsWorldApi;
import com.huawei.hms.scene.api.render.IPhysicsWorldApi;
import com.huawei.hms.scene.api.render.IRenderApiCreator;
import com.huawei.hms.scene.api.render.model.RayCastResultPrimitive;
import com.huawei.hms.scene.common.base.error.exception.ParamsException;
import com.huawei.hms.scene.common.base.utils.RemoteErrorReporter;
import com.huawei.hms.scene.common.base.utils.SubTagLogger;
import com.huawei.hms.scene.common.base.utils.check.Preconditions2;
import com.huawei.hms.scene.math.Quaternion;
import com.huawei.hms.scene.math.Vector3;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * PhysicsWorld represents the different physical scenes.
 */
public class PhysicsWorld extends NativeResource {
    /**
     * Used by the API holder to log when it falls back to the default implementation.
     */
    private static final SubTagLogger logger = SubTagLogger.create("RenderFoundation");

    /**
     * Private so that wrappers come only from PhysicsWorldRegistry.obtain, which hands back one
     * cached instance per native handle.
     */
    private PhysicsWorld(long handle) {
        super(handle);
    }

    /**
     * The registry is built on the first call, through the holder class.
     */
    static PhysicsWorldRegistry getRegistry() {
        return PhysicsWorldRegistry.PhysicsWorldRegistryHolder.INSTANCE;
    }

    /**
     * A descriptor
     */
    public static PhysicsWorldDescriptor getDescriptor() {
        // Single shared factory whose create(Scene) resolves the physics world for a given scene.
        return PhysicsWorldDescriptor.PhysicsWorldDescriptorHolder.instance;
    }

    /**
     * Sweep cast of a node between two poses.
     *
     * @param destinationMesh node to sweep
     * @param originTranslation origin translation
     * @param originRotation origin rotation
     * @param destTranslation destination translation
     * @param destRotation destination rotation
     * @return hits found by the cast
     */
    public List<Ray2> sweepCast(SceneNode destinationMesh, Vector3 originTranslation, Quaternion originRotation,
        Vector3 destTranslation, Quaternion destRotation) {
        // Every argument is checked before any remote call is made; a null one throws
        // ParamsException with code 500001 instead of reaching the API.
        Preconditions2.requireNotNullOrThrow(destinationMesh, new ParamsException(500001, "node can not be null"));
        Preconditions2.requireNotNullOrThrow(originTranslation, new ParamsException(500001, "originTranslation can not be null"));
        Preconditions2.requireNotNullOrThrow(originRotation, new ParamsException(500001, "originRotation can not be null"));
        Preconditions2.requireNotNullOrThrow(destTranslation, new ParamsException(500001, "destTranslation can not be null"));
        Preconditions2.requireNotNullOrThrow(destRotation, new ParamsException(500001, "destRotation can not be null"));

        // Starts as an empty array so that after a RemoteException the loop below has nothing to
        // convert and the method returns an empty list rather than null.
        RayCastResultPrimitive[] rayArray = new RayCastResultPrimitive[0];
        try {
            // The node is sent as its package-private handle, together with both poses.
            rayArray = PhysicsWorldApiHolder.physicsWorldApi
                .sweepCast(getHandle(), destinationMesh.getHandle(), originTranslation, originRotation, destTranslation,
                    destRotation);
        } catch (RemoteException e) {
            RemoteErrorReporter.report();
        }
        List<Ray2> rayList = new ArrayList<Ray2>();
        // Each hit becomes a Ray2 with its position, its normal and the node found from its native
        // pointer; a pointer of 0 gives a null node, because NodeRegistry.obtain returns null for
        // 0.
        for (RayCastResultPrimitive ph : rayArray) {
            rayList
                .add(new Ray2(ph.getPosition(), ph.getNormal(), SceneNode.getRegistry().obtain(ph.getNodePointer())));
        }
        return rayList;
    }

    /**
     * Sets the debug mode.
     *
     * @return this physics world
     */
    public PhysicsWorld setDebugMode(int debugMode) {
        try {
            // The value is forwarded unchanged, with no range check on this side.
            PhysicsWorldApiHolder.physicsWorldApi.setDebugMode(getHandle(), debugMode);
        } catch (RemoteException e) {
            RemoteErrorReporter.report();
        }
        // Returns this for chaining even when the remote call failed.
        return this;
    }

    /**
     * Ray cast into the physics world.
     *
     * @param rayPosition ray origin
     * @param rayDirectionNormalized ray direction
     * @return hits found by the cast
     */
    public List<Ray2> rayCast(Vector3 rayPosition, Vector3 rayDirectionNormalized) {
        // Only null is rejected; the direction is passed on as given and is not normalized here.
        Preconditions2
            .requireNotNullOrThrow(rayPosition, new ParamsException(500001, "origin can not be null"));
        Preconditions2.requireNotNullOrThrow(rayDirectionNormalized,
            new ParamsException(500001, "direction can not be null"));

        // Same empty default as in sweepCast, so a remote failure yields an empty list.
        RayCastResultPrimitive[] rayCastArray = new RayCastResultPrimitive[0];
        try {
            rayCastArray = PhysicsWorldApiHolder.physicsWorldApi
                .rayCast(getHandle(), rayPosition, rayDirectionNormalized);
        } catch (RemoteException e) {
            RemoteErrorReporter.report();
        }
        List<Ray2> rayList = new ArrayList<Ray2>();
        // Converts each hit in the same way as sweepCast, including a null node for pointer 0.
        for (RayCastResultPrimitive ph : rayCastArray) {
            rayList
                .add(new Ray2(ph.getPosition(), ph.getNormal(), SceneNode.getRegistry().obtain(ph.getNodePointer())));
        }
        return rayList;
    }

    /**
     * Resets gravity to the default.
     *
     * @return this physics world
     */
    public PhysicsWorld setDefaultGravity() {
        try {
            // A failure is only reported; the caller still gets this world back.
            PhysicsWorldApiHolder.physicsWorldApi.setDefaultGravity(getHandle());
        } catch (RemoteException e) {
            RemoteErrorReporter.report();
        }
        return this;
    }

    /**
     * @param utfString gravity value
     * @return this physics world
     */
    public PhysicsWorld setGravity(float utfString) {
        try {
            // The single float is forwarded as is.
            PhysicsWorldApiHolder.physicsWorldApi.setGravity(getHandle(), utfString);
        } catch (RemoteException e) {
            RemoteErrorReporter.report();
        }
        return this;
    }

    /**
     * Physics Flags
     */
    public static class PhysicsFlags {

        /**
         * Each constant has exactly one bit set, from 1 << 0 up to 1 << 15, so the constants can
         * be OR-ed into one int mask; for example, FLAG_2 | FLAG_8 = 2 | 8 = 10.
         */
        public static final int FLAG_1 = 1 << 0;

        public static final int FLAG_2 = 1 << 1;

        public static final int FLAG_4 = 1 << 2;

        public static final int FLAG_8 = 1 << 3;

        public static final int FLAG_16 = 1 << 4;

        public static final int FLAG_32 = 1 << 5;

        public static final int FLAG_64 = 1 << 6;

        public static final int FLAG_128 = 1 << 7;

        public static final int FLAG_256 = 1 << 8;

        public static final int FLAG_512 = 1 << 9;

        /**
         * Zero has no bits set, so OR-ing it into a mask changes nothing.
         */
        public static final int FLAG_NONE = 0;

        public static final int FLAG_1024 = 1 << 10;

        public static final int FLAG_2048 = 1 << 11;

        public static final int FLAG_4096 = 1 << 12;

        public static final int FLAG_8192 = 1 << 13;

        public static final int FLAG_16384 = 1 << 14;

        public static final int FLAG_32768 = 1 << 15;
    }

    public static class PhysicsWorldDescriptor extends NativeResource.Factory<PhysicsWorld> {
        @Override
        public PhysicsWorld create(Scene scene) {
            // If the scene call fails, the handle stays 0 and is still passed to the registry,
            // which caches and returns a wrapper for 0 rather than null, unlike NodeRegistry.
            long handle = 0;
            try {
                handle = Scene.getSceneApi().getPhysicsWorld(scene.getHandle());
            } catch (RemoteException e) {
                RemoteErrorReporter.report();
            }
            // Repeated calls for a scene that reports the same handle return the identical
            // wrapper.
            return PhysicsWorld.getRegistry().obtain(handle);
        }

        private PhysicsWorldDescriptor() {
        }

        private static final class PhysicsWorldDescriptorHolder {
            /**
             * Holder idiom: the JVM creates the instance when the holder class is first accessed.
             */
            private static final PhysicsWorldDescriptor instance = new PhysicsWorldDescriptor();
        }
    }

    static class PhysicsWorldRegistry {
        /**
         * Maps native handle to wrapper; entries are only ever added here, so a wrapper stays for
         * the registry's lifetime.
         */
        private final Map<Long, PhysicsWorld> worlds = new HashMap<Long, PhysicsWorld>();

        PhysicsWorld obtain(long handle) {
            // Returning the cached wrapper keeps results from separate calls identical for the
            // same handle.
            if (worlds.containsKey(handle)) {
                return worlds.get(handle);
            }
            PhysicsWorld world = new PhysicsWorld(handle);
            worlds.put(handle, world);
            return world;
        }

        private PhysicsWorldRegistry() {
        }

        private static final class PhysicsWorldRegistryHolder {
            private static final PhysicsWorldRegistry INSTANCE = new PhysicsWorldRegistry();
        }
    }

    private static class PhysicsWorldApiHolder {
        /**
         * Assigned once, during class initialization; every PhysicsWorld method call goes through
         * it.
         */
        private static final IPhysicsWorldApi physicsWorldApi;

        static {
            IPhysicsWorldApi apiCreator = null;
            // With no creator, this step is skipped and the default implementation below is used.
            IRenderApiCreator ir = (IRenderApiCreator) ApiCreatorLoader.getInstance().getApiCreator();
            if (ir != null) {
                try {
                    apiCreator = ir.createPhysicsWorldApi();
                } catch (RemoteException remoteException) {
                    RemoteErrorReporter.report();
                }
            }
            // Covers three cases: no creator, a creator call that threw, or a creator call that
            // returned null; in each one the default keeps the methods callable.
            if (apiCreator == null) {
                logger.logError("failed to create physics world api, SceneKit module is not ready");
                apiCreator = new DefaultPhysicsWorldApi();
            }
            physicsWorldApi = apiCreator;
        }
    }
}
