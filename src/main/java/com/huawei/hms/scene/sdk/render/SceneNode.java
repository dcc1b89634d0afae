/*
 * Wraps a native scene node handle and forwards queries and changes to an INodeApi taken from a
 * holder class, which falls back to a default implementation when no creator is available.
 * Wrappers come only from NodeRegistry, which caches one instance per nonzero handle and maps 0 to
 * null. Child and parent lookups go through the registry, so the same native node always yields
 * the same object. Constraint components are created, found and removed by handing this node to a
 * ConstraintFactory. A remote failure is reported and replaced by a fallback value: an empty list,
 * an empty name, 0, false, a zero box or a null parent.
 */
package com.huawei.hms.scene.sdk.render;

import android.os.RemoteException;

import com.huawei.hms.scene.api.impl.render.defaults.DefaultNodeApi;
import com.huawei.hms.scene.api.render.INodeApi;
import com.huawei.hms.scene.api.render.IRenderApiCreator;
import com.huawei.hms.scene.common.base.error.exception.ParamsException;
import com.huawei.hms.scene.common.base.utils.RemoteErrorReporter;
import com.huawei.hms.scene.common.base.utils.SubTagLogger;
import com.huawei.hms.scene.common.base.utils.check.Preconditions2;
import com.huawei.hms.scene.common.base.utils.lang.function.Consumer;
import com.huawei.hms.scene.math.Box;
import com.huawei.hms.scene.math.Vector3;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SceneNode {

    /**
     * Used by the API holder to log when it falls back to the default implementation.
     */
    private static final SubTagLogger logger = SubTagLogger.create("RenderFoundation");

    /**
     * Native handle; it is also the key under which the registry caches this wrapper.
     */
    private final long handle;

    /**
     * Private so that instances are created only by NodeRegistry.obtain.
     */
    private SceneNode(long handle) {
        this.handle = handle;
    }

    static NodeRegistry getRegistry() {
        return NodeRegistry.NodeRegistryHolder.instance;
    }

    static INodeApi getNodeApi() {
        return NodeApiHolder.nodeApi;
    }

    /**
     * After the null check, creation is left entirely to the factory, which receives this node and
     * decides what T is built.
     */
    public <T extends NativeConstraint> T createComponent(NativeConstraint.ConstraintFactory<T> components) {
        Preconditions2.requireNotNullOrThrow(components, new ParamsException(500001, "descriptor can not be null"));
        return components.create(this);
    }

    /**
     * Package-private so that other wrappers, such as PhysicsWorld.sweepCast, can pass this node
     * to their APIs.
     */
    long getHandle() {
        return handle;
    }

    /**
     * The child is passed by handle; a remote failure is reported and this is still returned for
     * chaining.
     */
    public SceneNode addChild(SceneNode sceneNode) {
        Preconditions2.requireNotNullOrThrow(sceneNode, new ParamsException(500001, "child can not be null"));
        try {
            getNodeApi().addChild(this.handle, sceneNode.handle);
        } catch (RemoteException e) {
            RemoteErrorReporter.report();
        }
        return this;
    }

    /**
     * The lookup and its result for a missing component are up to the factory's find.
     */
    public <T extends NativeConstraint> T getComponent(NativeConstraint.ConstraintFactory<T> components) {
        Preconditions2.requireNotNullOrThrow(components, new ParamsException(500001, "descriptor can not be null"));
        return components.find(this);
    }

    public Box getBoundingBox() {
        // A zero box, with both corners at Vector3.ZERO, is what callers see when the remote call
        // fails.
        Box box = new Box(Vector3.ZERO, Vector3.ZERO);
        try {
            box = getNodeApi().getBoundingBox(handle);
        } catch (RemoteException e) {
            RemoteErrorReporter.report();
        }
        return box;
    }

    public List<SceneNode> getChildren() {
        // Starts empty so that a failure yields an empty list.
        long[] childArray = new long[0];
        try {
            childArray = getNodeApi().getChildren(handle);
        } catch (RemoteException e) {
            RemoteErrorReporter.report();
        }
        List<SceneNode> sceneNodList = new ArrayList<>();
        for (long nodeType : childArray) {
            // Each child handle goes through the registry; a handle of 0 would put a null into the
            // list.
            sceneNodList.add(NodeRegistry.NodeRegistryHolder.instance.obtain(nodeType));
        }
        return sceneNodList;
    }

    /**
     * This is different from getHandle: it asks the API for a value keyed by this wrapper's
     * handle, and returns 0 on failure.
     */
    public long getNativeHandle() {
        long nodeType = 0;
        try {
            nodeType = getNodeApi().getHandle(handle);
        } catch (RemoteException e) {
            RemoteErrorReporter.report();
        }
        return nodeType;
    }

    public String getName() {
        // An empty string is returned when the remote call fails.
        String nativeName = "";
        try {
            nativeName = getNodeApi().getName(handle);
        } catch (RemoteException e) {
            RemoteErrorReporter.report();
        }
        return nativeName;
    }

    public SceneNode getParent() {
        SceneNode node;
        try {
            // A parent handle of 0 becomes null through the registry, and a remote failure also
            // gives null.
            node = NodeRegistry.NodeRegistryHolder.instance.obtain(getNodeApi().getParent(handle));
        } catch (RemoteException e) {
            node = null;
            RemoteErrorReporter.report();
        }
        return node;
    }

    /**
     * Hands this node to the factory's remove, then returns this for chaining.
     */
    public <T extends NativeConstraint> SceneNode configure(NativeConstraint.ConstraintFactory<T> components) {
        Preconditions2.requireNotNullOrThrow(components, new ParamsException(500001, "descriptor can not be null"));
        components.remove(this);
        return this;
    }

    public boolean isActive() {
        // Defaults to false, so a failed query reads as inactive.
        boolean isActive = false;
        try {
            isActive = getNodeApi().isActive(handle);
        } catch (RemoteException e) {
            RemoteErrorReporter.report();
        }
        return isActive;
    }

    public SceneNode setActive(boolean active) {
        try {
            getNodeApi().setActive(handle, active);
        } catch (RemoteException e) {
            RemoteErrorReporter.report();
        }
        return this;
    }

    public void forEachChild(Consumer<SceneNode> consumer) {
        Preconditions2.requireNotNullOrThrow(consumer, new ParamsException(500001, "consumer can not be null"));
        // The children are fetched once; the consumer then runs over that snapshot list.
        List<SceneNode> children = getChildren();
        for (int i = 0; i < children.size(); i += 1) {
            consumer.accept(children.get(i));
        }
    }

    /**
     * Depth-first pre-order: a node with child B (which has child C) and child D is visited as B,
     * C, D; the recursion gets as deep as the tree.
     */
    public void forEachDescendant(Consumer<SceneNode> consumer) {
        Preconditions2.requireNotNullOrThrow(consumer, new ParamsException(500001, "consumer can not be null"));
        for (SceneNode child : getChildren()) {
            consumer.accept(child);
            child.forEachDescendant(consumer);
        }
    }

    static class NodeRegistry {
        /**
         * Maps handle to wrapper; entries leave only through release.
         */
        private final Map<Long, SceneNode> nodes = new HashMap<Long, SceneNode>();

        private NodeRegistry() {
        }

        SceneNode obtain(long handle) {
            // A handle of 0 means no node; it returns null and is never cached.
            if (handle == 0) {
                return null;
            }
            if (nodes.containsKey(handle)) {
                return nodes.get(handle);
            }
            SceneNode node = new SceneNode(handle);
            nodes.put(handle, node);
            return node;
        }

        void release(SceneNode node) {
            // After removal, a later obtain with the same handle builds a new wrapper, so the old
            // and new objects are no longer identical.
            nodes.remove(node.getHandle());
        }

        static final class NodeRegistryHolder {
            /**
             * Created when the holder class is first accessed.
             */
            static final NodeRegistry instance = new NodeRegistry();
        }
    }

    private static class NodeApiHolder {
        /**
         * Assigned once, during class initialization; every node method call goes through it.
         */
        private static final INodeApi nodeApi;

        static {
            INodeApi apiCreator = null;
            IRenderApiCreator ir = (IRenderApiCreator) ApiCreatorLoader.getInstance().getApiCreator();
            if (ir != null) {
                try {
                    apiCreator = ir.createNodeApi();
                } catch (RemoteException remoteException) {
                    RemoteErrorReporter.report();
                }
            }
            // Reached when there is no creator, when the creator call threw, or when it returned
            // null.
            if (apiCreator == null) {
                logger.logError("failed to create node api, SceneKit module is not ready");
                apiCreator = new DefaultNodeApi();
            }
            nodeApi = apiCreator;
        }
    }
}
