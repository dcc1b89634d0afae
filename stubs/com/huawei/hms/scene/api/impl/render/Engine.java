// Stand-in for the scene kit's render engine (the module that the SDK loads by the class name
// com.huawei.hms.scene.api.impl.render.RenderApiCreator; its native engine, RenderFoundation, is not
// served anywhere). This is the state such an engine holds, kept in plain Java objects behind long
// handles: kits, scenes, the node tree with its transforms, components and their settings, collider
// shapes and the physics world's ray casts, loaded models (glTF/GLB: node names, transforms, bounds,
// animation and morph-target names) and textures (PNG/DDS sizes). Nothing is drawn.
package com.huawei.hms.scene.api.impl.render;

import android.os.Handler;
import android.os.Looper;

import com.huawei.hms.scene.api.render.model.PosePair;
import com.huawei.hms.scene.api.render.model.RayCastResultPrimitive;
import com.huawei.hms.scene.math.Box;
import com.huawei.hms.scene.math.Matrix4;
import com.huawei.hms.scene.math.Quaternion;
import com.huawei.hms.scene.math.Ray;
import com.huawei.hms.scene.math.Vector2;
import com.huawei.hms.scene.math.Vector3;
import com.huawei.hms.scene.math.Vector4;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Holds only the engine's bookkeeping, as the objects behind long handles counted up from 0x1000.
 * A call with an unknown handle, or a handle of the wrong type, does nothing or gets back a
 * neutral value: 0, an empty string, a zero vector or the identity rotation. World transforms are
 * worked out again from the parent chain on each call. Animation, fluid and rigid-body calls only
 * record numbers under "component.Name" keys, and nothing is moved by them.
 */
final class Engine {
    /** Name of the camera node every scene starts with. */
    static final String DEFAULT_CAMERA = "defaultCamera";

    private static final Engine INSTANCE = new Engine();

    /** Settings a component has before anything is set; other settings start at 0 / false / zero. */
    private static final Map<String, Object> DEFAULTS = new HashMap<>();

    static {
        DEFAULTS.put("camera.Fov", 45f);
        DEFAULTS.put("camera.Aspect", 1f);
        DEFAULTS.put("camera.NearClipPlane", 0.1f);
        DEFAULTS.put("camera.FarClipPlane", 1000f);
        DEFAULTS.put("camera.TopClipPlane", 1f);
        DEFAULTS.put("camera.RightClipPlane", 1f);
        DEFAULTS.put("light.Color", new Vector3(1f, 1f, 1f));
        DEFAULTS.put("light.Intensity", 1f);
        DEFAULTS.put("renderable.ShadowCaster", true);
        DEFAULTS.put("renderable.ShadowReceiver", true);
        DEFAULTS.put("material.DepthWriteEnable", true);
        DEFAULTS.put("animator.Speed", 1f);
        DEFAULTS.put("rigidBody.Mass", 1f);
        DEFAULTS.put("rigidBody.Friction", 0.5f);
        DEFAULTS.put("rigidBody.Group", 1);
        DEFAULTS.put("rigidBody.Mask", -1);
        DEFAULTS.put("shape.Extent", new Vector3(0.5f, 0.5f, 0.5f));
        DEFAULTS.put("shape.Radius", 0.5f);
        DEFAULTS.put("shape.Height", 1f);
        DEFAULTS.put("shape.Normal", new Vector3(0f, 1f, 0f));
        DEFAULTS.put("physics.Gravity", -9.8f);
    }

    private final AtomicLong nextHandle = new AtomicLong(0x1000);

    private final Map<Long, Object> objects = new ConcurrentHashMap<>();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private int nextTextureId = 1;

    private Engine() {
    }

    static Engine get() {
        return INSTANCE;
    }

    // ---- handles ----

    long register(Object object) {
        long handle = nextHandle.getAndIncrement();
        objects.put(handle, object);
        return handle;
    }

    <T> T find(long handle, Class<T> type) {
        Object object = objects.get(handle);
        return type.isInstance(object) ? type.cast(object) : null;
    }

    void release(long handle) {
        objects.remove(handle);
    }

    void post(Runnable runnable) {
        mainHandler.post(runnable);
    }

    /**
     * Only counts ids up from 1, under the lock; nothing is allocated behind the id here.
     */
    synchronized int newTextureId() {
        return nextTextureId++;
    }

    // ---- objects ----

    static final class KitObject {
        final int backend;

        KitObject(int backend) {
            this.backend = backend;
        }
    }

    static final class SceneObject {
        long handle;
        final List<NodeObject> roots = new ArrayList<>();
        final Map<String, Long> textures = new HashMap<>();
        float[] sphericalHarmonics = new float[27];
        boolean mirror;
        Vector4 backgroundTransform = new Vector4(0f, 1f, 1f, 0f);
        long physicsWorld;
    }

    static final class NodeObject {
        long handle;
        final SceneObject scene;
        String name;
        NodeObject parent;
        final List<NodeObject> children = new ArrayList<>();
        boolean active = true;
        Vector3 position = new Vector3(0f, 0f, 0f);
        Quaternion rotation = new Quaternion(1f, 0f, 0f, 0f);
        Vector3 scale = new Vector3(1f, 1f, 1f);
        final Set<String> components = new HashSet<>();
        final Map<String, Object> settings = new HashMap<>();
        /** Mesh bounds in the node's own space, for a node with a mesh. */
        Box meshBounds;
        final List<String> animations = new ArrayList<>();
        final Map<String, Float> poseWeights = new LinkedHashMap<>();
        final List<Long> colliderShapes = new ArrayList<>();
        final List<Long> fluidShapes = new ArrayList<>();
        float[] planeVertices = new float[0];
        int[] planeIndices = new int[0];
        boolean planeActive;
        float animationTime;

        NodeObject(SceneObject scene, String name) {
            this.scene = scene;
            this.name = name;
            components.add("transform");
        }
    }

    /** A collider or fluid shape: its kind and settings ("shape.Radius", ...). */
    static final class ShapeObject {
        final String kind;
        final NodeObject node;
        final Map<String, Object> settings = new HashMap<>();

        ShapeObject(String kind, NodeObject node) {
            this.kind = kind;
            this.node = node;
        }
    }

    static final class WorldObject {
        final SceneObject scene;
        float gravity = (Float) DEFAULTS.get("physics.Gravity");
        int debugMode;

        WorldObject(SceneObject scene) {
            this.scene = scene;
        }
    }

    // ---- scenes and nodes ----

    long createScene() {
        SceneObject scene = new SceneObject();
        scene.handle = register(scene);
        NodeObject camera = createNode(scene, DEFAULT_CAMERA, null);
        camera.components.add("camera");
        camera.settings.put("camera.Active", true);
        return scene.handle;
    }

    void destroyScene(long sceneHandle) {
        SceneObject scene = find(sceneHandle, SceneObject.class);
        if (scene == null) {
            return;
        }
        for (NodeObject root : new ArrayList<>(scene.roots)) {
            destroyNode(root);
        }
        release(scene.physicsWorld);
        release(sceneHandle);
    }

    NodeObject createNode(SceneObject scene, String name, NodeObject parent) {
        NodeObject node = new NodeObject(scene, name == null ? "" : name);
        node.handle = register(node);
        if (parent == null) {
            scene.roots.add(node);
        } else {
            node.parent = parent;
            parent.children.add(node);
        }
        return node;
    }

    void destroyNode(NodeObject node) {
        for (NodeObject child : new ArrayList<>(node.children)) {
            destroyNode(child);
        }
        detach(node);
        for (long shape : node.colliderShapes) {
            release(shape);
        }
        for (long shape : node.fluidShapes) {
            release(shape);
        }
        release(node.handle);
    }

    private void detach(NodeObject node) {
        if (node.parent != null) {
            node.parent.children.remove(node);
            node.parent = null;
        } else {
            node.scene.roots.remove(node);
        }
    }

    NodeObject node(long handle) {
        return find(handle, NodeObject.class);
    }

    /** Every node of a scene, parents before children. */
    List<NodeObject> allNodes(SceneObject scene) {
        List<NodeObject> result = new ArrayList<>();
        for (NodeObject root : scene.roots) {
            collect(root, result);
        }
        return result;
    }

    private static void collect(NodeObject node, List<NodeObject> out) {
        out.add(node);
        for (NodeObject child : node.children) {
            collect(child, out);
        }
    }

    /** Active, and all its parents too. */
    static boolean activeInTree(NodeObject node) {
        for (NodeObject n = node; n != null; n = n.parent) {
            if (!n.active) {
                return false;
            }
        }
        return true;
    }

    long findNode(long sceneHandle, long nodeHandle) {
        NodeObject node = node(nodeHandle);
        return node != null && node.scene.handle == sceneHandle ? nodeHandle : 0L;
    }

    long activeCamera(SceneObject scene) {
        for (NodeObject node : allNodes(scene)) {
            if (node.components.contains("camera") && getBoolean(node.handle, "camera.Active")) {
                return node.handle;
            }
        }
        return 0L;
    }

    long[] lightNodes(SceneObject scene) {
        List<Long> lights = new ArrayList<>();
        for (NodeObject node : allNodes(scene)) {
            if (node.components.contains("light")) {
                lights.add(node.handle);
            }
        }
        long[] result = new long[lights.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = lights.get(i);
        }
        return result;
    }

    long physicsWorld(SceneObject scene) {
        if (scene.physicsWorld == 0L) {
            scene.physicsWorld = register(new WorldObject(scene));
        }
        return scene.physicsWorld;
    }

    List<PosePair> poseInfo(long nodeHandle) {
        NodeObject node = node(nodeHandle);
        List<PosePair> pairs = new ArrayList<>();
        if (node != null) {
            for (Map.Entry<String, Float> entry : node.poseWeights.entrySet()) {
                pairs.add(new PosePair(entry.getKey(), entry.getValue()));
            }
        }
        return pairs;
    }

    void setPoseWeights(long nodeHandle, List<PosePair> weights) {
        NodeObject node = node(nodeHandle);
        if (node == null || weights == null) {
            return;
        }
        for (PosePair pair : weights) {
            if (node.poseWeights.containsKey(pair.getName())) {
                node.poseWeights.put(pair.getName(), pair.getWeight());
            }
        }
    }

    // ---- node calls (INodeApi) ----

    void addChild(long parentHandle, long childHandle) {
        NodeObject parent = node(parentHandle);
        NodeObject child = node(childHandle);
        if (parent == null || child == null || parent.scene != child.scene) {
            return;
        }
        for (NodeObject n = parent; n != null; n = n.parent) {
            if (n == child) {
                return; // a node cannot become its own descendant
            }
        }
        detach(child);
        child.parent = parent;
        parent.children.add(child);
    }

    Box getBoundingBox(long handle) {
        NodeObject node = node(handle);
        if (node == null) {
            return new Box(Vector3.ZERO, Vector3.ZERO);
        }
        Box box = null;
        List<NodeObject> subtree = new ArrayList<>();
        collect(node, subtree);
        for (NodeObject n : subtree) {
            if (n.meshBounds != null) {
                box = union(box, transformBox(worldMatrix(n), n.meshBounds));
            }
        }
        if (box == null) {
            Vector3 p = worldMatrix(node).getTranslation();
            return new Box(p, new Vector3(p));
        }
        return box;
    }

    long[] getChildren(long handle) {
        NodeObject node = node(handle);
        if (node == null) {
            return new long[0];
        }
        long[] result = new long[node.children.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = node.children.get(i).handle;
        }
        return result;
    }

    long getHandle(long handle) {
        return node(handle) != null ? handle : 0L;
    }

    String getName(long handle) {
        NodeObject node = node(handle);
        return node != null ? node.name : "";
    }

    long getParent(long handle) {
        NodeObject node = node(handle);
        return node != null && node.parent != null ? node.parent.handle : 0L;
    }

    boolean isActive(long handle) {
        NodeObject node = node(handle);
        return node != null && node.active;
    }

    void setActive(long handle, boolean active) {
        NodeObject node = node(handle);
        if (node != null) {
            node.active = active;
        }
    }

    boolean addComponent(long handle, String component) {
        NodeObject node = node(handle);
        if (node == null) {
            return false;
        }
        if ("renderable".equals(component) && node.meshBounds == null) {
            return false; // a renderable needs a mesh, which only models bring
        }
        node.components.add(component);
        return true;
    }

    void removeComponent(long handle, String component) {
        NodeObject node = node(handle);
        if (node == null) {
            return;
        }
        node.components.remove(component);
        String prefix = component + ".";
        node.settings.keySet().removeIf(key -> key.startsWith(prefix));
        if ("collider".equals(component)) {
            for (long shape : node.colliderShapes) {
                release(shape);
            }
            node.colliderShapes.clear();
        }
    }

    boolean hasComponent(long handle, String component) {
        NodeObject node = node(handle);
        return node != null && node.components.contains(component);
    }

    // ---- settings ----

    Object get(long handle, String key) {
        NodeObject node = node(handle);
        Object value = node != null ? node.settings.get(key) : null;
        return value != null ? value : DEFAULTS.get(key);
    }

    void set(long handle, String key, Object value) {
        NodeObject node = node(handle);
        if (node != null) {
            node.settings.put(key, copy(value));
            if ("camera.Aspect".equals(key)) {
                node.settings.remove("camera.AutoAspect"); // set by the app: no longer the view's
            }
        }
    }

    int getInt(long handle, String key) {
        Object value = get(handle, key);
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    long getLong(long handle, String key) {
        Object value = get(handle, key);
        return value instanceof Number ? ((Number) value).longValue() : 0L;
    }

    float getFloat(long handle, String key) {
        Object value = get(handle, key);
        return value instanceof Number ? ((Number) value).floatValue() : 0f;
    }

    boolean getBoolean(long handle, String key) {
        return Boolean.TRUE.equals(get(handle, key));
    }

    String getString(long handle, String key) {
        Object value = get(handle, key);
        return value instanceof String ? (String) value : "";
    }

    Vector3 getVector3(long handle, String key) {
        Object value = get(handle, key);
        return value instanceof Vector3 ? new Vector3((Vector3) value) : new Vector3(0f, 0f, 0f);
    }

    Quaternion getQuaternion(long handle, String key) {
        Object value = get(handle, key);
        return value instanceof Quaternion ? (Quaternion) copy(value) : new Quaternion(1f, 0f, 0f, 0f);
    }

    Vector4 getVector4(long handle, String key) {
        Object value = get(handle, key);
        return value instanceof Vector4 ? (Vector4) copy(value) : new Vector4(1f, 1f, 1f, 1f);
    }

    Matrix4 getMatrix4(long handle, String key) {
        Object value = get(handle, key);
        return value instanceof Matrix4 ? (Matrix4) value : new Matrix4();
    }

    /** Vectors are mutable, so the engine keeps and hands out copies. */
    static Object copy(Object value) {
        if (value instanceof Vector3) {
            return new Vector3((Vector3) value);
        }
        if (value instanceof Quaternion) {
            Quaternion q = (Quaternion) value;
            return new Quaternion(q.w, q.x, q.y, q.z);
        }
        if (value instanceof Vector4) {
            Vector4 v = (Vector4) value;
            return new Vector4(v.x, v.y, v.z, v.w);
        }
        return value;
    }

    // ---- transforms: world = parent world × local (T × R × S) ----

    static Matrix4 localMatrix(NodeObject node) {
        return Matrix4.fromTrs(node.position, node.rotation, node.scale);
    }

    static Matrix4 worldMatrix(NodeObject node) {
        Matrix4 local = localMatrix(node);
        return node.parent == null ? local : worldMatrix(node.parent).multiply(local);
    }

    static Quaternion worldRotation(NodeObject node) {
        return node.parent == null ? node.rotation
            : Quaternion.multiply(worldRotation(node.parent), node.rotation).normalize();
    }

    static Vector3 worldScale(NodeObject node) {
        return node.parent == null ? node.scale : worldScale(node.parent).multiply(node.scale);
    }

    Vector3 transformGetLocalPosition(long handle) {
        NodeObject node = node(handle);
        return node != null ? new Vector3(node.position) : new Vector3(0f, 0f, 0f);
    }

    Quaternion transformGetLocalRotation(long handle) {
        NodeObject node = node(handle);
        return node != null ? (Quaternion) copy(node.rotation) : new Quaternion(1f, 0f, 0f, 0f);
    }

    Vector3 transformGetLocalScale(long handle) {
        NodeObject node = node(handle);
        return node != null ? new Vector3(node.scale) : new Vector3(1f, 1f, 1f);
    }

    Vector3 transformGetWorldPosition(long handle) {
        NodeObject node = node(handle);
        return node != null ? worldMatrix(node).getTranslation() : new Vector3(0f, 0f, 0f);
    }

    Quaternion transformGetWorldRotation(long handle) {
        NodeObject node = node(handle);
        return node != null ? (Quaternion) copy(worldRotation(node)) : new Quaternion(1f, 0f, 0f, 0f);
    }

    Vector3 transformGetWorldScale(long handle) {
        NodeObject node = node(handle);
        return node != null ? new Vector3(worldScale(node)) : new Vector3(1f, 1f, 1f);
    }

    void transformSetLocalPosition(long handle, Vector3 value) {
        NodeObject node = node(handle);
        if (node != null) {
            node.position = new Vector3(value);
        }
    }

    void transformSetLocalRotation(long handle, Quaternion value) {
        NodeObject node = node(handle);
        if (node != null) {
            node.rotation = value.normalize();
        }
    }

    void transformSetLocalScale(long handle, Vector3 value) {
        NodeObject node = node(handle);
        if (node != null) {
            node.scale = new Vector3(value);
        }
    }

    void transformSetWorldPosition(long handle, Vector3 value) {
        NodeObject node = node(handle);
        if (node != null) {
            node.position = node.parent == null ? new Vector3(value)
                : worldMatrix(node.parent).inverse().transformPoint(value);
        }
    }

    void transformSetWorldRotation(long handle, Quaternion value) {
        NodeObject node = node(handle);
        if (node != null) {
            node.rotation = node.parent == null ? value.normalize()
                : Quaternion.multiply(worldRotation(node.parent).inverse(), value).normalize();
        }
    }

    void transformSetWorldScale(long handle, Vector3 value) {
        NodeObject node = node(handle);
        if (node != null) {
            Vector3 parent = node.parent == null ? Vector3.ONE : worldScale(node.parent);
            node.scale = new Vector3(divide(value.x, parent.x), divide(value.y, parent.y), divide(value.z, parent.z));
        }
    }

    private static float divide(float a, float b) {
        return b == 0f ? 0f : a / b;
    }

    void transformSetWorldTransform(long handle, Matrix4 world) {
        NodeObject node = node(handle);
        if (node == null) {
            return;
        }
        Matrix4 local = node.parent == null ? world : worldMatrix(node.parent).inverse().multiply(world);
        node.position = local.getTranslation();
        node.rotation = local.getRotation();
        node.scale = local.getScale();
    }

    /** Moves the node by {@code delta} in its parent's space. */
    void transformTranslate(long handle, Vector3 delta) {
        NodeObject node = node(handle);
        if (node != null) {
            node.position = node.position.add(delta);
        }
    }

    /** Turns the node by {@code rotation} about its own axes. */
    void transformRotate(long handle, Quaternion rotation) {
        NodeObject node = node(handle);
        if (node != null) {
            node.rotation = Quaternion.multiply(node.rotation, rotation).normalize();
        }
    }

    void transformScale(long handle, Vector3 factor) {
        NodeObject node = node(handle);
        if (node != null) {
            node.scale = node.scale.multiply(factor);
        }
    }

    /**
     * Puts the node at {@code eye} (world space) and turns it so that its -z axis (the view
     * direction of a camera) points at {@code target}, its y axis towards {@code up}.
     */
    void transformLookAt(long handle, Vector3 eye, Vector3 target, Vector3 up) {
        NodeObject node = node(handle);
        if (node == null) {
            return;
        }
        Vector3 back = eye.subtract(target).normalize();
        if (back.length() == 0f) {
            return;
        }
        Vector3 right = up.cross(back).normalize();
        if (right.length() == 0f) {
            right = new Vector3(1f, 0f, 0f);
        }
        Vector3 newUp = back.cross(right);
        Matrix4 rotation = new Matrix4(new float[] {
            right.x, newUp.x, back.x, 0f,
            right.y, newUp.y, back.y, 0f,
            right.z, newUp.z, back.z, 0f,
            0f, 0f, 0f, 1f});
        transformSetWorldPosition(handle, eye);
        transformSetWorldRotation(handle, rotation.getRotation());
    }

    // ---- camera ----

    void cameraSetActive(long handle, boolean active) {
        NodeObject node = node(handle);
        if (node == null) {
            return;
        }
        if (active) {
            for (NodeObject other : allNodes(node.scene)) {
                other.settings.remove("camera.Active");
            }
        }
        node.settings.put("camera.Active", active);
    }

    /** The camera's projection: the one set, else from its mode and clip planes. */
    Matrix4 projection(long camera) {
        NodeObject node = node(camera);
        if (node != null && node.settings.get("camera.Projection") instanceof Matrix4) {
            return (Matrix4) node.settings.get("camera.Projection");
        }
        float near = getFloat(camera, "camera.NearClipPlane");
        float far = getFloat(camera, "camera.FarClipPlane");
        if (getInt(camera, "camera.ProjectionMode") == 1) {
            float top = getFloat(camera, "camera.TopClipPlane");
            float right = getFloat(camera, "camera.RightClipPlane");
            return new Matrix4(new float[] {
                1f / right, 0f, 0f, 0f,
                0f, 1f / top, 0f, 0f,
                0f, 0f, -2f / (far - near), -(far + near) / (far - near),
                0f, 0f, 0f, 1f});
        }
        float f = (float) (1.0 / Math.tan(Math.toRadians(getFloat(camera, "camera.Fov")) / 2.0));
        float aspect = getFloat(camera, "camera.Aspect");
        return new Matrix4(new float[] {
            f / aspect, 0f, 0f, 0f,
            0f, f, 0f, 0f,
            0f, 0f, (far + near) / (near - far), 2f * far * near / (near - far),
            0f, 0f, -1f, 0f});
    }

    /**
     * The ray from the camera through a point of its view, given as fractions of the view's width
     * and height from its top left corner ((0.5, 0.5) is the centre).
     */
    Ray cameraScreenPointToRay(long camera, Vector2 point) {
        NodeObject node = node(camera);
        if (node == null) {
            return new Ray();
        }
        Matrix4 inverse = projection(camera).multiply(worldMatrix(node).inverse()).inverse();
        float x = point.x * 2f - 1f;
        float y = 1f - point.y * 2f;
        Vector3 near = inverse.transformPoint(new Vector3(x, y, -1f));
        Vector3 far = inverse.transformPoint(new Vector3(x, y, 1f));
        return new Ray(near, far.subtract(near));
    }

    // ---- components with more than settings ----

    String[] animatorGetAnimations(long handle) {
        NodeObject node = node(handle);
        return node != null ? node.animations.toArray(new String[0]) : new String[0];
    }

    void animatorPlay(long handle, String name) {
        NodeObject node = node(handle);
        if (node != null && node.animations.contains(name)) {
            node.settings.put("animator.CurrentAnimation", name);
            node.settings.put("animator.Status", 3); // PLAYING
            node.animationTime = 0f;
        }
    }

    void animatorPause(long handle) {
        if (getInt(handle, "animator.Status") == 3) {
            set(handle, "animator.Status", 2); // PAUSED
        }
    }

    void animatorStop(long handle) {
        NodeObject node = node(handle);
        if (node != null && !getString(handle, "animator.CurrentAnimation").isEmpty()) {
            node.settings.put("animator.Status", 1); // STOPPED
            node.animationTime = 0f;
        }
    }

    /**
     * Only moves the clock, by seconds × "animator.Speed", running backwards when
     * "animator.Inverse" is set. No pose is sampled and no node moves. The time is never wrapped
     * or clamped, even when "animator.Recycle" is set.
     */
    void animatorStep(long handle, float seconds) {
        NodeObject node = node(handle);
        if (node != null) {
            float speed = getFloat(handle, "animator.Speed");
            node.animationTime += (getBoolean(handle, "animator.Inverse") ? -seconds : seconds) * speed;
        }
    }

    /**
     * The loop flag is only stored; no step reads it.
     */
    void animatorApply(long handle, boolean loop) {
        set(handle, "animator.Recycle", loop);
    }

    Box renderableGetBoundingBox(long handle) {
        NodeObject node = node(handle);
        return node != null && node.meshBounds != null ? node.meshBounds : new Box(Vector3.ZERO, Vector3.ZERO);
    }

    void materialSetBlendFunc(long handle, int srcRgb, int dstRgb, int srcAlpha, int dstAlpha) {
        set(handle, "material.BlendFunc", new int[] {srcRgb, dstRgb, srcAlpha, dstAlpha});
    }

    void lightSetInnerAndOuterCone(long handle, float inner, float outer) {
        set(handle, "light.InnerCone", inner);
        set(handle, "light.OuterCone", outer);
    }

    long colliderCreateBoxShape(long handle) {
        return createShape(handle, "box", true);
    }

    long colliderCreateCapsuleShape(long handle) {
        return createShape(handle, "capsule", true);
    }

    long colliderCreateConeShape(long handle) {
        return createShape(handle, "cone", true);
    }

    long colliderCreatePlaneShape(long handle) {
        return createShape(handle, "plane", true);
    }

    long colliderCreateCylinderShape(long handle) {
        return createShape(handle, "cylinder", true);
    }

    long colliderCreateSphereShape(long handle) {
        return createShape(handle, "sphere", true);
    }

    long fluidCreateSdfBoxShape(long handle) {
        return createShape(handle, "sdfBox", false);
    }

    long fluidCreateSdfCylinderShape(long handle) {
        return createShape(handle, "sdfCylinder", false);
    }

    long fluidCreateSdfPyramidShape(long handle) {
        return createShape(handle, "sdfPyramid", false);
    }

    long fluidCreateSdfSphereShape(long handle) {
        return createShape(handle, "sdfSphere", false);
    }

    private long createShape(long nodeHandle, String kind, boolean collider) {
        NodeObject node = node(nodeHandle);
        if (node == null || !node.components.contains(collider ? "collider" : "fluid")) {
            return 0L;
        }
        long shape = register(new ShapeObject(kind, node));
        (collider ? node.colliderShapes : node.fluidShapes).add(shape);
        return shape;
    }

    /**
     * Only keeps a number. Operation 0 adds the volume, and operation 1 takes it away with a floor
     * of 0 (current 2, reduce 5 gives 0). Any other operation leaves the volume unchanged.
     */
    void addOrReduceFluid(long handle, int operation, float volume) {
        float current = getFloat(handle, "fluid.Volume");
        if (operation == 0) {
            set(handle, "fluid.Volume", current + volume);
        } else if (operation == 1) {
            set(handle, "fluid.Volume", Math.max(0f, current - volume));
        }
    }

    /**
     * Each call replaces the last force and its position rather than adding to them, and no fluid
     * is simulated.
     */
    void applyForce(long handle, Vector3 force, Vector3 position) {
        set(handle, "fluid.Force", force);
        set(handle, "fluid.ForcePosition", position);
    }

    void setBoundaryFile(long handle, String file) {
        set(handle, "fluid.BoundaryFile", file);
    }

    void setFluidVolume(long handle, float volume) {
        set(handle, "fluid.Volume", volume);
    }

    void setFluidGravity(long handle, Vector3 gravity) {
        set(handle, "fluid.Gravity", gravity);
    }

    void setGesture(long handle, float x, float y) {
        set(handle, "fluid.Gesture", new Vector2(x, y));
    }

    // Rigid bodies: forces and torques add up until the next step; impulses change the velocities
    // at once (linear by impulse / mass; angular by (offset × impulse) / mass). There is no
    // simulation step in this stand-in, so bodies stay where they are put.

    void rigidBodyApplyForce(long handle, Vector3 force, Vector3 offset) {
        NodeObject node = node(handle);
        if (node != null) {
            rigidBodyApplyWorldForce(handle, worldRotation(node).rotate(force), offset);
        }
    }

    void rigidBodyApplyWorldForce(long handle, Vector3 force, Vector3 offset) {
        set(handle, "rigidBody.Force", getVector3(handle, "rigidBody.Force").add(force));
        set(handle, "rigidBody.Torque", getVector3(handle, "rigidBody.Torque").add(offset.cross(force)));
    }

    void rigidBodyApplyImpulse(long handle, Vector3 impulse, Vector3 offset) {
        NodeObject node = node(handle);
        if (node != null) {
            rigidBodyApplyWorldImpulse(handle, worldRotation(node).rotate(impulse), offset);
        }
    }

    /**
     * The angular change is (offset × impulse) / mass. This is unlike rigid-body physics, where it
     * is the inverse inertia tensor applied to offset × impulse, so the body's shape and size have
     * no effect here. Example: offset (1,0,0), impulse (0,2,0) and mass 2 give an added angular
     * velocity of (0,0,1).
     */
    void rigidBodyApplyWorldImpulse(long handle, Vector3 impulse, Vector3 offset) {
        float mass = getFloat(handle, "rigidBody.Mass");
        if (mass <= 0f || getBoolean(handle, "rigidBody.Kinematic")) {
            return; // static and kinematic bodies are not moved by impulses
        }
        set(handle, "rigidBody.LinearVelocity",
            getVector3(handle, "rigidBody.LinearVelocity").add(impulse.scale(1f / mass)));
        set(handle, "rigidBody.AngularVelocity",
            getVector3(handle, "rigidBody.AngularVelocity").add(offset.cross(impulse).scale(1f / mass)));
    }

    void rigidBodyApplyTorque(long handle, Vector3 torque) {
        NodeObject node = node(handle);
        if (node != null) {
            rigidBodyApplyWorldTorque(handle, worldRotation(node).rotate(torque));
        }
    }

    void rigidBodyApplyWorldTorque(long handle, Vector3 torque) {
        set(handle, "rigidBody.Torque", getVector3(handle, "rigidBody.Torque").add(torque));
    }

    /**
     * The torque impulse is divided by the mass rather than by the inertia, just as in
     * rigidBodyApplyWorldImpulse.
     */
    void rigidBodyApplyTorqueImpulse(long handle, Vector3 torque) {
        float mass = getFloat(handle, "rigidBody.Mass");
        if (mass > 0f && !getBoolean(handle, "rigidBody.Kinematic")) {
            set(handle, "rigidBody.AngularVelocity",
                getVector3(handle, "rigidBody.AngularVelocity").add(torque.scale(1f / mass)));
        }
    }

    /**
     * The kit handle is ignored here and in every other planeRenderer call; only the flag on the
     * node changes.
     */
    void planeRendererActivate(long handle, long kit) {
        NodeObject node = node(handle);
        if (node != null) {
            node.planeActive = true;
        }
    }

    void planeRendererDeactivate(long handle, long kit) {
        NodeObject node = node(handle);
        if (node != null) {
            node.planeActive = false;
        }
    }

    /**
     * The vertices also become the node's mesh bounds. After this call the plane counts for
     * getBoundingBox and for pick, and addComponent accepts "renderable" on it.
     */
    void planeRendererSetVertexBuffer(long handle, long kit, float[] vertices) {
        NodeObject node = node(handle);
        if (node != null && vertices != null) {
            node.planeVertices = vertices.clone();
            node.meshBounds = boundsOf(vertices);
        }
    }

    void planeRendererSetIndexBuffer(long handle, long kit, int[] indices) {
        NodeObject node = node(handle);
        if (node != null && indices != null) {
            node.planeIndices = indices.clone();
        }
    }

    /** Bounds of x, y, z triples. */
    static Box boundsOf(float[] xyz) {
        if (xyz.length < 3) {
            return null;
        }
        Vector3 min = new Vector3(xyz[0], xyz[1], xyz[2]);
        Vector3 max = new Vector3(min);
        for (int i = 3; i + 2 < xyz.length; i += 3) {
            min = new Vector3(Math.min(min.x, xyz[i]), Math.min(min.y, xyz[i + 1]), Math.min(min.z, xyz[i + 2]));
            max = new Vector3(Math.max(max.x, xyz[i]), Math.max(max.y, xyz[i + 1]), Math.max(max.z, xyz[i + 2]));
        }
        return new Box(min, max);
    }

    static Box union(Box a, Box b) {
        if (a == null) {
            return b;
        }
        Vector3 min = new Vector3(Math.min(a.getMin().x, b.getMin().x), Math.min(a.getMin().y, b.getMin().y),
            Math.min(a.getMin().z, b.getMin().z));
        Vector3 max = new Vector3(Math.max(a.getMax().x, b.getMax().x), Math.max(a.getMax().y, b.getMax().y),
            Math.max(a.getMax().z, b.getMax().z));
        return new Box(min, max);
    }

    /** The axis-aligned box around a box's eight corners moved by {@code m}. */
    static Box transformBox(Matrix4 m, Box box) {
        Box result = null;
        Vector3 lo = box.getMin();
        Vector3 hi = box.getMax();
        for (int i = 0; i < 8; i++) {
            Vector3 corner = new Vector3((i & 1) == 0 ? lo.x : hi.x, (i & 2) == 0 ? lo.y : hi.y,
                (i & 4) == 0 ? lo.z : hi.z);
            Vector3 p = m.transformPoint(corner);
            result = union(result, new Box(p, p));
        }
        return result;
    }

    // ---- physics and picking ----

    /** Every hit of the ray on an active node's collider shapes, nearest first, one per shape. */
    RayCastResultPrimitive[] rayCast(SceneObject scene, Vector3 origin, Vector3 direction, float maxDistance,
        NodeObject skip) {
        List<Hit> hits = new ArrayList<>();
        for (NodeObject node : allNodes(scene)) {
            if (node == skip || !node.components.contains("collider") || !activeInTree(node)) {
                continue;
            }
            Matrix4 world = worldMatrix(node);
            for (long shapeHandle : node.colliderShapes) {
                ShapeObject shape = find(shapeHandle, ShapeObject.class);
                if (shape == null) {
                    continue;
                }
                Hit hit = Shapes.rayCast(shape, world, origin, direction);
                if (hit != null && hit.distance <= maxDistance) {
                    hit.node = node.handle;
                    hits.add(hit);
                }
            }
        }
        Collections.sort(hits, (a, b) -> Float.compare(a.distance, b.distance));
        RayCastResultPrimitive[] result = new RayCastResultPrimitive[hits.size()];
        for (int i = 0; i < result.length; i++) {
            Hit hit = hits.get(i);
            result[i] = new RayCastResultPrimitive(hit.point, hit.normal, hit.node);
        }
        return result;
    }

    /**
     * The sweep of a node from one pose to another, as the ray of its centre widened by the radius
     * of its collider shapes' bounds: the colliders of other nodes that it would touch.
     */
    RayCastResultPrimitive[] sweepCast(SceneObject scene, NodeObject node, Vector3 from, Vector3 to) {
        // This is an approximation, not a sweep of the collider shapes themselves. The sweep is a
        // ray from the start pose, lengthened by half of the mesh-bounds diagonal scaled by the
        // node's world scale. A node without mesh bounds sweeps as a bare ray. The swept node's
        // own colliders are skipped, and the end rotation is not used.
        Vector3 path = to.subtract(from);
        if (path.length() == 0f) {
            return new RayCastResultPrimitive[0];
        }
        Box bounds = node.meshBounds;
        float radius = 0f;
        if (bounds != null) {
            radius = bounds.getMax().subtract(bounds.getMin()).scale(0.5f).multiply(worldScale(node)).length();
        }
        return rayCast(scene, from, path.normalize(), path.length() + radius, node);
    }

    /**
     * The node under a point of a renderer's view: the nearest active node whose mesh bounds or
     * collider shapes the active camera's ray hits.
     */
    long pick(long sceneHandle, float fx, float fy) {
        SceneObject scene = find(sceneHandle, SceneObject.class);
        if (scene == null) {
            return 0L;
        }
        long camera = activeCamera(scene);
        if (camera == 0L) {
            return 0L;
        }
        Ray ray = cameraScreenPointToRay(camera, new Vector2(fx, fy));
        float best = Float.MAX_VALUE;
        long picked = 0L;
        for (NodeObject node : allNodes(scene)) {
            if (node.meshBounds == null || !activeInTree(node)) {
                continue;
            }
            Hit hit = Shapes.rayBox(transformBox(worldMatrix(node), node.meshBounds), ray.getOrigin(),
                ray.getDirection());
            if (hit != null && hit.distance < best) {
                best = hit.distance;
                picked = node.handle;
            }
        }
        RayCastResultPrimitive[] colliders = rayCast(scene, ray.getOrigin(), ray.getDirection(), Float.MAX_VALUE, null);
        if (colliders.length > 0 && colliders[0].getPosition().subtract(ray.getOrigin()).length() < best) {
            picked = colliders[0].getNodePointer();
        }
        return picked;
    }

    /** A ray's hit: where, the surface's normal there, how far along the ray, on which node. */
    static final class Hit {
        Vector3 point;
        Vector3 normal;
        float distance;
        long node;

        Hit(Vector3 point, Vector3 normal, float distance) {
            this.point = point;
            this.normal = normal;
            this.distance = distance;
        }
    }
}
