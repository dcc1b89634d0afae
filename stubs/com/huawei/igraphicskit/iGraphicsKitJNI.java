/*
 * Where the kit's SWIG JNI class passes native pointers, every handle here is a key of one static
 * map shared by all kits and scenes, counted up from 1 and never reused after free. handleOf gives
 * each object at most one handle, so a getter that returns an object already in the table answers
 * the handle it already has. The SWIGUpcast functions of the classes kept here return their
 * argument, because one Java object, such as Node or Material, plays a class and all its bases.
 */
package com.huawei.igraphicskit;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the graphics kit's native layer (the SWIG JNI class of the vendor's iGraphicsKit, a native
 * library nobody serves). Pure Java: every native object is a Java object in a handle table (long -> object),
 * so the SWIG wrappers of the first commit run unchanged on top of it. Scene nodes keep their tree and
 * transforms, materials/lines/colours keep their state, the physics world casts real rays against its plane
 * bodies; drawing does nothing (the image renderer's last image is never valid). The entry points that only
 * kit wrappers nothing in the app reaches call (the vectors other than the shape list and the ray-trace results,
 * pairs, the shapes other than the plane, the bounding box, animations, the surface renderer) only compile:
 * they keep no state and answer the plain default (0, null, false, an empty vector).
 */
public class iGraphicsKitJNI {

    /** Callback of {@link #initialize}: GraphicsKitBaseRender implements it. */
    public interface IGraphicsCallback {
        void onException(Throwable throwable);

        void onGraphicsInitialized();
    }

    // ---------------------------------------------------------------- handle table
    private static final Map<Long, Object> HANDLES = new HashMap<>();
    private static long nextHandle = 1;
    private static boolean loaded;

    static synchronized long put(Object o) {
        if (o == null) {
            return 0;
        }
        long h = nextHandle++;
        HANDLES.put(h, o);
        if (o instanceof Native) {
            ((Native) o).handle = h;
        }
        return h;
    }

    @SuppressWarnings("unchecked")
    static synchronized <T> T get(long h) {
        return (T) HANDLES.get(h);
    }

    static synchronized void free(long h) {
        Object o = HANDLES.remove(h);
        if (o instanceof Native && ((Native) o).handle == h) {
            ((Native) o).handle = 0;
        }
        if (o instanceof Body) {
            Body body = (Body) o;
            if (body.world != null) {
                body.world.bodies.remove(body);
            }
        }
    }

    /** Handle of an object already in the table, or a new one. */
    static long handleOf(Native n) {
        if (n == null) {
            return 0;
        }
        return n.handle != 0 ? n.handle : put(n);
    }

    /** Loads the "native library": here only marks the kit as loaded. */
    public static void init() {
        loaded = true;
    }

    /** Starts the kit for an app; reports ready at once. */
    public static void initialize(Context context, IGraphicsCallback callback) {
        loaded = true;
        if (callback != null) {
            callback.onGraphicsInitialized();
        }
    }

    public static boolean isLoaded() {
        return loaded;
    }

    // ---------------------------------------------------------------- native objects
    static class Native {
        long handle;
    }

    static final class Color extends Native {
        float r, g, b, a = 1f;
    }

    static final class Floats extends Native {
        final float[] v;

        Floats(int n) {
            v = new float[n];
        }
    }

    static final class ListN<T> extends Native {
        final List<T> items = new ArrayList<>();
        long capacity;
    }

    static final class Quat {
        float x, y, z, w = 1f;

        Quat() {
        }

        Quat(float x, float y, float z, float w) {
            this.x = x;
            this.y = y;
            this.z = z;
            this.w = w;
        }

        Quat mul(Quat q) {
            return new Quat(w * q.x + x * q.w + y * q.z - z * q.y,
                    w * q.y - x * q.z + y * q.w + z * q.x,
                    w * q.z + x * q.y - y * q.x + z * q.w,
                    w * q.w - x * q.x - y * q.y - z * q.z);
        }

        IGFXVector3 rotate(IGFXVector3 v) {
            // v' = v + 2w(u x v) + 2u x (u x v)
            float cx = y * v.z - z * v.y, cy = z * v.x - x * v.z, cz = x * v.y - y * v.x;
            float ccx = y * cz - z * cy, ccy = z * cx - x * cz, ccz = x * cy - y * cx;
            return new IGFXVector3(v.x + 2 * (w * cx + ccx), v.y + 2 * (w * cy + ccy), v.z + 2 * (w * cz + ccz));
        }
    }

    static final class Transform extends Native {
        IGFXVector3 position = new IGFXVector3(0, 0, 0);
        Quat orientation = new Quat();
        IGFXVector3 scale = new IGFXVector3(1, 1, 1);
    }

    static class Node extends Native {
        String name = "";
        int assetType = IGFXAssetType.ANY.swigValue();
        Node parent;
        final List<Node> children = new ArrayList<>();
        IGFXVector3 position = new IGFXVector3(0, 0, 0);
        Quat orientation = new Quat();
        IGFXVector3 scale = new IGFXVector3(1, 1, 1);
        boolean visible = true;
        Body body;
        final Map<Long, Material> materials = new HashMap<>();
        int renderQueueGroup;
        // line renderer state
        final List<IGFXVector3> points = new ArrayList<>();
        final List<Float> widths = new ArrayList<>();
        Color color;
        int mode;
        IGFXVector3 normal;
        // camera state
        float near = 0.1f, far = 100f, aspect = 1f, fov = 1f;
        final float[] view = new float[16];
        final float[] projection = new float[16];

        Node() {
            android.opengl.Matrix.setIdentityM(view, 0);
            android.opengl.Matrix.setIdentityM(projection, 0);
        }

        Node(String name, int assetType) {
            this();
            this.name = name;
            this.assetType = assetType;
        }

        void addChild(Node child) {
            if (child == null || child == this) {
                return;
            }
            if (child.parent != null) {
                child.parent.children.remove(child);
            }
            child.parent = this;
            children.add(child);
        }

        Node find(String n) {
            for (Node c : children) {
                if (n.equals(c.name)) {
                    return c;
                }
            }
            for (Node c : children) {
                Node f = c.find(n);
                if (f != null) {
                    return f;
                }
            }
            return null;
        }

        Quat worldOrientation() {
            return parent == null ? orientation : parent.worldOrientation().mul(orientation);
        }

        IGFXVector3 worldPosition() {
            if (parent == null) {
                return new IGFXVector3(position);
            }
            IGFXVector3 p = new IGFXVector3(position);
            IGFXVector3 ps = parent.scale;
            p.multiply(ps);
            IGFXVector3 r = parent.worldOrientation().rotate(p);
            r.add(parent.worldPosition());
            return r;
        }

        Node copy() {
            Node c = new Node(name, assetType);
            c.position = new IGFXVector3(position);
            c.orientation = new Quat(orientation.x, orientation.y, orientation.z, orientation.w);
            c.scale = new IGFXVector3(scale);
            for (Map.Entry<Long, Material> e : materials.entrySet()) {
                c.materials.put(e.getKey(), e.getValue());
            }
            for (Node child : children) {
                c.addChild(child.copy());
            }
            return c;
        }
    }

    static final class Material extends Native {
        String name;
        int resourceType = IGFXResourceType.MATERIAL.swigValue();
        int materialType = IGFXMaterialType.PBR_METALLIC_ROUGHNESS.swigValue();
        Color baseColor;
        float metallic, roughness;
        boolean depthWrite = true;
        long texture;
        // texture state
        int glTexture, width, height;
    }

    static final class Bundle extends Native {
        String name;
        Node template;
        final Map<String, Material> materials = new HashMap<>();
        long kit;
    }

    static final class Kit extends Native {
        final Map<String, Bundle> bundles = new HashMap<>();
        final Native resources = new Native();
    }

    static final class Scene extends Native {
        final Node root = new Node("root", IGFXAssetType.ROOT.swigValue());
        final World world = new World();
        Color ambient, background;
    }

    /** A physics shape: the plane (normal, offset), the one shape the measuring screens use; rays hit it. */
    static final class Shape extends Native {
        int type;
        IGFXVector3 normal = new IGFXVector3(0, 1, 0);
        float offset;
    }

    static final class Body extends Native {
        Node node;
        final List<Shape> shapes = new ArrayList<>();
        World world;
        boolean gravity = true, kinematic, autoDeactivate = true;
    }

    static final class World extends Native {
        final List<Body> bodies = new ArrayList<>();
        IGFXVector3 gravity = new IGFXVector3(0, -9.8f, 0);
        boolean debugDraw;

        /** All hits of the segment from-to with the world's plane shapes, nearest first. */
        List<RayHit> cast(IGFXVector3 from, IGFXVector3 to) {
            List<RayHit> hits = new ArrayList<>();
            IGFXVector3 dir = new IGFXVector3(to);
            dir.subtract(from);
            for (Body body : new ArrayList<>(bodies)) {
                if (body.node == null) {
                    continue;
                }
                Quat rot = body.node.worldOrientation();
                IGFXVector3 origin = body.node.worldPosition();
                for (Shape shape : body.shapes) {
                    RayHit hit = new RayHit();
                    float t = hitFraction(shape, rot, origin, from, dir, hit);
                    if (!(t >= 0f && t <= 1f)) {
                        continue;
                    }
                    IGFXVector3 at = new IGFXVector3(dir);
                    at.multiply(t);
                    at.add(from);
                    hit.hit = true;
                    hit.position = at;
                    hit.body = body;
                    hit.fraction = t;
                    hits.add(hit);
                }
            }
            hits.sort((a, b) -> Float.compare(a.fraction, b.fraction));
            return hits;
        }

        /** Fraction along dir where the ray from meets the plane shape (its normal into hit), or NaN. */
        static float hitFraction(Shape shape, Quat rot, IGFXVector3 origin, IGFXVector3 from, IGFXVector3 dir,
                RayHit hit) {
            if (shape.type != IGFXPhysicsShape.IGFXType.PLANE.swigValue()) {
                return Float.NaN;
            }
            IGFXVector3 n = rot.rotate(shape.normal);
            n.normalize();
            hit.normal = n;
            float denom = n.dotProduct(dir);
            if (Math.abs(denom) < 1e-9f) {
                return Float.NaN;
            }
            IGFXVector3 p0 = new IGFXVector3(n);
            p0.multiply(shape.offset);
            p0.add(origin);
            p0.subtract(from);
            return n.dotProduct(p0) / denom;
        }
    }

    static final class RayHit extends Native {
        boolean hit;
        IGFXVector3 position = new IGFXVector3(0, 0, 0);
        IGFXVector3 normal = new IGFXVector3(0, 0, 0);
        Body body;
        float fraction;
    }

    static final class ImageRenderer extends Native {
        int width, height;
        long scene;
        final Node camera = new Node("camera", IGFXAssetType.CAMERA.swigValue());
    }

    static final class Image extends Native {
    }

    static IGFXVector3 copy(IGFXVector3 v) {
        return v == null ? new IGFXVector3(0, 0, 0) : new IGFXVector3(v);
    }

    static Node node(long h) {
        return get(h);
    }

    static <T> ListN<T> list(long h) {
        return get(h);
    }

    static long handleAt(long h, int i) {
        Object o = list(h).items.get(i);
        return o instanceof Native ? handleOf((Native) o) : 0;
    }

    // ---------------------------------------------------------------- iGraphicsKit (module functions)
    public static String DEFAULT_LOG_FILE_NAME_get() {
        return "igraphicskit.log";
    }

    public static float DEGREES_PER_RADIAN_get() {
        return (float) (180.0 / Math.PI);
    }

    public static float EPSILONS_get() {
        return 1e-6f;
    }

    public static String IGFX_KIT_VERSION_get() {
        return "stand-in";
    }

    public static long TOOLKIT_VERSION_get() {
        return 1;
    }

    public static float angleBetween(IGFXVector3 a, IGFXVector3 b) {
        return a.angle(b);
    }

    public static IGFXVector3 crossProduct(IGFXVector3 a, IGFXVector3 b) {
        return a.crossProduct(b);
    }

    public static float dotProduct__SWIG_0(IGFXVector2 a, IGFXVector2 b) {
        return a.dotProduct(b);
    }

    public static float dotProduct__SWIG_1(IGFXVector3 a, IGFXVector3 b) {
        return a.dotProduct(b);
    }

    public static float dotProduct__SWIG_2(IGFXVector4 a, IGFXVector4 b) {
        return a.x * b.x + a.y * b.y + a.z * b.z + a.w * b.w;
    }

    public static float length(IGFXVector3 v) {
        return v.length();
    }

    public static void normalize(IGFXVector3 v) {
        v.normalize();
    }

    public static IGFXQuaternion rotationBetweenVectors(IGFXVector3 a, IGFXVector3 b) {
        IGFXVector3 na = new IGFXVector3(a);
        na.normalize();
        IGFXVector3 nb = new IGFXVector3(b);
        nb.normalize();
        float d = na.dotProduct(nb);
        if (d >= 1f - 1e-6f) {
            return new IGFXQuaternion(0, 0, 0, 1);
        }
        IGFXVector3 axis = na.crossProduct(nb);
        if (d <= -1f + 1e-6f || axis.length() < 1e-6f) {
            axis = Math.abs(na.x) < 0.9f ? na.crossProduct(IGFXVector3.UNIT_X) : na.crossProduct(IGFXVector3.UNIT_Y);
        }
        axis.normalize();
        return new IGFXQuaternion(new IGFXRadians((float) Math.acos(Math.max(-1f, Math.min(1f, d)))), axis);
    }

    // ---------------------------------------------------------------- FloatArray16
    public static long new_FloatArray16__SWIG_0() {
        return put(new Floats(16));
    }

    public static long new_FloatArray16__SWIG_1(long other) {
        Floats f = new Floats(16);
        Floats o = get(other);
        if (o != null) {
            System.arraycopy(o.v, 0, f.v, 0, 16);
        }
        return put(f);
    }

    public static void delete_FloatArray16(long h) {
        free(h);
    }

    public static long FloatArray16_size(long h) {
        return 16;
    }

    public static boolean FloatArray16_isEmpty(long h) {
        return false;
    }

    public static void FloatArray16_fill(long h, float t) {
        java.util.Arrays.fill(((Floats) get(h)).v, t);
    }

    public static float FloatArray16_get(long h, int i) {
        return ((Floats) get(h)).v[i];
    }

    public static void FloatArray16_set(long h, int i, float t) {
        ((Floats) get(h)).v[i] = t;
    }

    // ---------------------------------------------------------------- IGFXMatrix
    public static long new_IGFXMatrix() {
        Floats f = new Floats(16);
        android.opengl.Matrix.setIdentityM(f.v, 0);
        return put(f);
    }

    public static void delete_IGFXResourceManager(long h) {
    }

    public static void delete_IGFXMatrix(long h) {
        free(h);
    }

    public static void IGFXMatrix_m_set(long h, long array16) {
        System.arraycopy(((Floats) get(array16)).v, 0, ((Floats) get(h)).v, 0, 16);
    }

    /**
     * Each call adds a fresh 16-float copy to the table, which the wrapper owns, so writes through
     * the result leave the matrix unchanged, unlike a SWIG member getter, which wraps the member
     * itself.
     */
    public static long IGFXMatrix_m_get(long h) {
        Floats f = new Floats(16);
        System.arraycopy(((Floats) get(h)).v, 0, f.v, 0, 16);
        return put(f);
    }

    // ---------------------------------------------------------------- IGFXColor
    private static long color(float r, float g, float b, float a) {
        Color c = new Color();
        c.r = r;
        c.g = g;
        c.b = b;
        c.a = a;
        return put(c);
    }

    public static long IGFXColor_BLACK_get() {
        return color(0, 0, 0, 1);
    }

    public static long IGFXColor_TRANSPARENT_get() {
        return color(0, 0, 0, 0);
    }

    public static long IGFXColor_WHITE_get() {
        return color(1, 1, 1, 1);
    }

    public static float IGFXColor_a_get(long h) {
        return ((Color) get(h)).a;
    }

    public static void IGFXColor_a_set(long h, float v) {
        ((Color) get(h)).a = v;
    }

    public static float IGFXColor_b_get(long h) {
        return ((Color) get(h)).b;
    }

    public static void IGFXColor_b_set(long h, float v) {
        ((Color) get(h)).b = v;
    }

    public static float IGFXColor_g_get(long h) {
        return ((Color) get(h)).g;
    }

    public static void IGFXColor_g_set(long h, float v) {
        ((Color) get(h)).g = v;
    }

    public static float IGFXColor_r_get(long h) {
        return ((Color) get(h)).r;
    }

    public static void IGFXColor_r_set(long h, float v) {
        ((Color) get(h)).r = v;
    }

    public static void delete_IGFXColor(long h) {
        free(h);
    }

    public static long new_IGFXColor__SWIG_0() {
        return color(0, 0, 0, 1);
    }

    public static long new_IGFXColor__SWIG_1(float grey, float a) {
        return color(grey, grey, grey, a);
    }

    public static long new_IGFXColor__SWIG_2(float grey) {
        return color(grey, grey, grey, 1);
    }

    public static long new_IGFXColor__SWIG_3(float r, float g, float b, float a) {
        return color(r, g, b, a);
    }

    public static long new_IGFXColor__SWIG_4(float r, float g, float b) {
        return color(r, g, b, 1);
    }

    private static Color copyColor(long h) {
        Color src = get(h);
        if (src == null) {
            return null;
        }
        Color c = new Color();
        c.r = src.r;
        c.g = src.g;
        c.b = src.b;
        c.a = src.a;
        return c;
    }

    // ---------------------------------------------------------------- std::vector wrappers (*Vector)
    // The shape list and the ray-trace results (the measuring screens use them): one list in the handle table per
    // vector holding the kit objects (get answers their handle); made with a size, they hold new objects or nulls.
    static long vnew(long n, java.util.function.Supplier<Object> fill) {
        ListN<Object> l = new ListN<>();
        for (long i = 0; i < n; i++) {
            l.items.add(fill.get());
        }
        return put(l);
    }

    static long vsize(long h) {
        return list(h).items.size();
    }

    static long vcapacity(long h) {
        ListN<Object> l = list(h);
        return Math.max(l.capacity, l.items.size());
    }

    static void vreserve(long h, long n) {
        ListN<Object> l = list(h);
        l.capacity = Math.max(l.capacity, n);
    }

    static boolean vempty(long h) {
        return list(h).items.isEmpty();
    }

    static void vclear(long h) {
        list(h).items.clear();
    }

    static void vadd(long h, Object o) {
        list(h).items.add(o);
    }

    static void vset(long h, int i, Object o) {
        list(h).items.set(i, o);
    }

    public static long new_RayTraceResultVector__SWIG_0() { return vnew(0, null); }
    public static long new_RayTraceResultVector__SWIG_1(long n) { return vnew(n, RayHit::new); }
    public static void delete_RayTraceResultVector(long h) { free(h); }
    public static long RayTraceResultVector_size(long h) { return vsize(h); }
    public static long RayTraceResultVector_capacity(long h) { return vcapacity(h); }
    public static void RayTraceResultVector_reserve(long h, long n) { vreserve(h, n); }
    public static boolean RayTraceResultVector_isEmpty(long h) { return vempty(h); }
    public static void RayTraceResultVector_clear(long h) { vclear(h); }
    public static void RayTraceResultVector_add(long h, long x) { vadd(h, get(x)); }
    public static long RayTraceResultVector_get(long h, int i) { return handleAt(h, i); }
    public static void RayTraceResultVector_set(long h, int i, long x) { vset(h, i, get(x)); }

    public static long new_ShapeListVector__SWIG_0() { return vnew(0, null); }
    public static long new_ShapeListVector__SWIG_1(long n) { return vnew(n, () -> null); }
    public static void delete_ShapeListVector(long h) { free(h); }
    public static long ShapeListVector_size(long h) { return vsize(h); }
    public static long ShapeListVector_capacity(long h) { return vcapacity(h); }
    public static void ShapeListVector_reserve(long h, long n) { vreserve(h, n); }
    public static boolean ShapeListVector_isEmpty(long h) { return vempty(h); }
    public static void ShapeListVector_clear(long h) { vclear(h); }
    public static void ShapeListVector_add(long h, long x) { vadd(h, get(x)); }
    public static long ShapeListVector_get(long h, int i) { return handleAt(h, i); }
    public static void ShapeListVector_set(long h, int i, long x) { vset(h, i, get(x)); }

    // the other vectors (only kit wrappers that nothing in the app reaches make them): always empty
    public static long new_BoneVector__SWIG_0() { return 0; }
    public static long new_BoneVector__SWIG_1(long n) { return 0; }
    public static void delete_BoneVector(long h) { }
    public static long BoneVector_size(long h) { return 0; }
    public static long BoneVector_capacity(long h) { return 0; }
    public static void BoneVector_reserve(long h, long n) { }
    public static boolean BoneVector_isEmpty(long h) { return true; }
    public static void BoneVector_clear(long h) { }
    public static void BoneVector_add(long h, long x) { }
    public static long BoneVector_get(long h, int i) { return 0; }
    public static void BoneVector_set(long h, int i, long x) { }

    public static long new_CollisionVector__SWIG_0() { return 0; }
    public static long new_CollisionVector__SWIG_1(long n) { return 0; }
    public static void delete_CollisionVector(long h) { }
    public static long CollisionVector_size(long h) { return 0; }
    public static long CollisionVector_capacity(long h) { return 0; }
    public static void CollisionVector_reserve(long h, long n) { }
    public static boolean CollisionVector_isEmpty(long h) { return true; }
    public static void CollisionVector_clear(long h) { }
    public static void CollisionVector_add(long h, long x) { }
    public static long CollisionVector_get(long h, int i) { return 0; }
    public static void CollisionVector_set(long h, int i, long x) { }

    public static long new_FloatVector__SWIG_0() { return 0; }
    public static long new_FloatVector__SWIG_1(long n) { return 0; }
    public static void delete_FloatVector(long h) { }
    public static long FloatVector_size(long h) { return 0; }
    public static long FloatVector_capacity(long h) { return 0; }
    public static void FloatVector_reserve(long h, long n) { }
    public static boolean FloatVector_isEmpty(long h) { return true; }
    public static void FloatVector_clear(long h) { }
    public static void FloatVector_add(long h, float x) { }
    public static float FloatVector_get(long h, int i) { return 0f; }
    public static void FloatVector_set(long h, int i, float x) { }

    public static long new_GLTFMaterialVector__SWIG_0() { return 0; }
    public static long new_GLTFMaterialVector__SWIG_1(long n) { return 0; }
    public static void delete_GLTFMaterialVector(long h) { }
    public static long GLTFMaterialVector_size(long h) { return 0; }
    public static long GLTFMaterialVector_capacity(long h) { return 0; }
    public static void GLTFMaterialVector_reserve(long h, long n) { }
    public static boolean GLTFMaterialVector_isEmpty(long h) { return true; }
    public static void GLTFMaterialVector_clear(long h) { }
    public static void GLTFMaterialVector_add(long h, long x) { }
    public static long GLTFMaterialVector_get(long h, int i) { return 0; }
    public static void GLTFMaterialVector_set(long h, int i, long x) { }

    public static long new_IndexFloatVector__SWIG_0() { return 0; }
    public static long new_IndexFloatVector__SWIG_1(long n) { return 0; }
    public static void delete_IndexFloatVector(long h) { }
    public static long IndexFloatVector_size(long h) { return 0; }
    public static long IndexFloatVector_capacity(long h) { return 0; }
    public static void IndexFloatVector_reserve(long h, long n) { }
    public static boolean IndexFloatVector_isEmpty(long h) { return true; }
    public static void IndexFloatVector_clear(long h) { }
    public static void IndexFloatVector_add(long h, long x) { }
    public static long IndexFloatVector_get(long h, int i) { return 0; }
    public static void IndexFloatVector_set(long h, int i, long x) { }

    public static long new_IndexTransformVector__SWIG_0() { return 0; }
    public static long new_IndexTransformVector__SWIG_1(long n) { return 0; }
    public static void delete_IndexTransformVector(long h) { }
    public static long IndexTransformVector_size(long h) { return 0; }
    public static long IndexTransformVector_capacity(long h) { return 0; }
    public static void IndexTransformVector_reserve(long h, long n) { }
    public static boolean IndexTransformVector_isEmpty(long h) { return true; }
    public static void IndexTransformVector_clear(long h) { }
    public static void IndexTransformVector_add(long h, long x) { }
    public static long IndexTransformVector_get(long h, int i) { return 0; }
    public static void IndexTransformVector_set(long h, int i, long x) { }

    public static long new_MaterialVector__SWIG_0() { return 0; }
    public static long new_MaterialVector__SWIG_1(long n) { return 0; }
    public static void delete_MaterialVector(long h) { }
    public static long MaterialVector_size(long h) { return 0; }
    public static long MaterialVector_capacity(long h) { return 0; }
    public static void MaterialVector_reserve(long h, long n) { }
    public static boolean MaterialVector_isEmpty(long h) { return true; }
    public static void MaterialVector_clear(long h) { }
    public static void MaterialVector_add(long h, long x) { }
    public static long MaterialVector_get(long h, int i) { return 0; }
    public static void MaterialVector_set(long h, int i, long x) { }

    public static long new_NodeVector__SWIG_0() { return 0; }
    public static long new_NodeVector__SWIG_1(long n) { return 0; }
    public static void delete_NodeVector(long h) { }
    public static long NodeVector_size(long h) { return 0; }
    public static long NodeVector_capacity(long h) { return 0; }
    public static void NodeVector_reserve(long h, long n) { }
    public static boolean NodeVector_isEmpty(long h) { return true; }
    public static void NodeVector_clear(long h) { }
    public static void NodeVector_add(long h, long x) { }
    public static long NodeVector_get(long h, int i) { return 0; }
    public static void NodeVector_set(long h, int i, long x) { }

    public static long new_PhysicsBodyVector__SWIG_0() { return 0; }
    public static long new_PhysicsBodyVector__SWIG_1(long n) { return 0; }
    public static void delete_PhysicsBodyVector(long h) { }
    public static long PhysicsBodyVector_size(long h) { return 0; }
    public static long PhysicsBodyVector_capacity(long h) { return 0; }
    public static void PhysicsBodyVector_reserve(long h, long n) { }
    public static boolean PhysicsBodyVector_isEmpty(long h) { return true; }
    public static void PhysicsBodyVector_clear(long h) { }
    public static void PhysicsBodyVector_add(long h, long x) { }
    public static long PhysicsBodyVector_get(long h, int i) { return 0; }
    public static void PhysicsBodyVector_set(long h, int i, long x) { }

    public static long new_PhysicsConstraintVector__SWIG_0() { return 0; }
    public static long new_PhysicsConstraintVector__SWIG_1(long n) { return 0; }
    public static void delete_PhysicsConstraintVector(long h) { }
    public static long PhysicsConstraintVector_size(long h) { return 0; }
    public static long PhysicsConstraintVector_capacity(long h) { return 0; }
    public static void PhysicsConstraintVector_reserve(long h, long n) { }
    public static boolean PhysicsConstraintVector_isEmpty(long h) { return true; }
    public static void PhysicsConstraintVector_clear(long h) { }
    public static void PhysicsConstraintVector_add(long h, long x) { }
    public static long PhysicsConstraintVector_get(long h, int i) { return 0; }
    public static void PhysicsConstraintVector_set(long h, int i, long x) { }

    public static long new_PickResultVector__SWIG_0() { return 0; }
    public static long new_PickResultVector__SWIG_1(long n) { return 0; }
    public static void delete_PickResultVector(long h) { }
    public static long PickResultVector_size(long h) { return 0; }
    public static long PickResultVector_capacity(long h) { return 0; }
    public static void PickResultVector_reserve(long h, long n) { }
    public static boolean PickResultVector_isEmpty(long h) { return true; }
    public static void PickResultVector_clear(long h) { }
    public static void PickResultVector_add(long h, long x) { }
    public static long PickResultVector_get(long h, int i) { return 0; }
    public static void PickResultVector_set(long h, int i, long x) { }

    public static long new_PointListVector3Vector__SWIG_0() { return 0; }
    public static long new_PointListVector3Vector__SWIG_1(long n) { return 0; }
    public static void delete_PointListVector3Vector(long h) { }
    public static long PointListVector3Vector_size(long h) { return 0; }
    public static long PointListVector3Vector_capacity(long h) { return 0; }
    public static void PointListVector3Vector_reserve(long h, long n) { }
    public static boolean PointListVector3Vector_isEmpty(long h) { return true; }
    public static void PointListVector3Vector_clear(long h) { }
    public static void PointListVector3Vector_add(long h, IGFXVector3 x) { }
    public static IGFXVector3 PointListVector3Vector_get(long h, int i) { return null; }
    public static void PointListVector3Vector_set(long h, int i, IGFXVector3 x) { }

    public static long new_ResourceVector__SWIG_0() { return 0; }
    public static long new_ResourceVector__SWIG_1(long n) { return 0; }
    public static void delete_ResourceVector(long h) { }
    public static long ResourceVector_size(long h) { return 0; }
    public static long ResourceVector_capacity(long h) { return 0; }
    public static void ResourceVector_reserve(long h, long n) { }
    public static boolean ResourceVector_isEmpty(long h) { return true; }
    public static void ResourceVector_clear(long h) { }
    public static void ResourceVector_add(long h, long x) { }
    public static long ResourceVector_get(long h, int i) { return 0; }
    public static void ResourceVector_set(long h, int i, long x) { }

    public static long new_ResourceManagerVector__SWIG_0() { return 0; }
    public static long new_ResourceManagerVector__SWIG_1(long n) { return 0; }
    public static void delete_ResourceManagerVector(long h) { }
    public static long ResourceManagerVector_size(long h) { return 0; }
    public static long ResourceManagerVector_capacity(long h) { return 0; }
    public static void ResourceManagerVector_reserve(long h, long n) { }
    public static boolean ResourceManagerVector_isEmpty(long h) { return true; }
    public static void ResourceManagerVector_clear(long h) { }
    public static void ResourceManagerVector_add(long h, long x) { }
    public static long ResourceManagerVector_get(long h, int i) { return 0; }
    public static void ResourceManagerVector_set(long h, int i, long x) { }

    public static long new_StringVector__SWIG_0() { return 0; }
    public static long new_StringVector__SWIG_1(long n) { return 0; }
    public static void delete_StringVector(long h) { }
    public static long StringVector_size(long h) { return 0; }
    public static long StringVector_capacity(long h) { return 0; }
    public static void StringVector_reserve(long h, long n) { }
    public static boolean StringVector_isEmpty(long h) { return true; }
    public static void StringVector_clear(long h) { }
    public static void StringVector_add(long h, String x) { }
    public static String StringVector_get(long h, int i) { return null; }
    public static void StringVector_set(long h, int i, String x) { }

    public static long new_TransformVector__SWIG_0() { return 0; }
    public static long new_TransformVector__SWIG_1(long n) { return 0; }
    public static void delete_TransformVector(long h) { }
    public static long TransformVector_size(long h) { return 0; }
    public static long TransformVector_capacity(long h) { return 0; }
    public static void TransformVector_reserve(long h, long n) { }
    public static boolean TransformVector_isEmpty(long h) { return true; }
    public static void TransformVector_clear(long h) { }
    public static void TransformVector_add(long h, long x) { }
    public static long TransformVector_get(long h, int i) { return 0; }
    public static void TransformVector_set(long h, int i, long x) { }

    // ---------------------------------------------------------------- kit, bundles, resources
    public static long new_IGFXKit(android.content.res.AssetManager assets) {
        return put(new Kit());
    }

    public static void delete_IGFXKit(long h) {
        free(h);
    }

    public static void IGFXKit_SwitchContextToiGraphicsKit(long h) {
    }

    public static void IGFXKit_SwitchContextToOrigin(long h) {
    }

    public static long IGFXKit_getAssetManager(long h) {
        // The kit object doubles as its own asset manager, so both share one handle and
        // delete_IGFXAssetManager leaves it in the table, where the kit hands out a separate asset
        // manager object.
        return h;
    }

    public static long IGFXKit_getResourceManager(long h) {
        Kit kit = get(h);
        return handleOf(kit.resources);
    }

    public static long new_IGFXAssetManager(long kit) {
        return kit;
    }

    public static void delete_IGFXAssetManager(long h) {
    }

    public static void IGFXAssetManager_calculateMissingMorphNormals(long h, boolean b) {
    }

    public static long IGFXAssetManager_discoverBundles(long h) {
        ListN<String> l = new ListN<>();
        l.items.addAll(((Kit) get(h)).bundles.keySet());
        return put(l);
    }

    /**
     * A bundle is built by BundleTemplates from the file name alone and cached in the kit until it
     * is unloaded, so the AssetManager given to new_IGFXKit is never read, where the kit loads
     * bundle files through it.
     */
    public static long IGFXAssetManager_loadBundle(long h, String file) {
        Kit kit = get(h);
        Bundle b = kit.bundles.get(file);
        if (b == null) {
            b = BundleTemplates.make(file);
            b.kit = h;
            kit.bundles.put(file, b);
        }
        return handleOf(b);
    }

    public static long IGFXAssetManager_shapes(long h) {
        return 0;
    }

    public static void IGFXAssetManager_unloadAllBundles(long h) {
        ((Kit) get(h)).bundles.clear();
    }

    public static void IGFXAssetManager_unloadBundle(long h, String file) {
        ((Kit) get(h)).bundles.remove(file);
    }

    public static long new_IGFXResourceManager() {
        return put(new Native());
    }

    public static long IGFXAssetBundle_SWIGUpcast(long h) {
        return h;
    }

    public static long IGFXAssetBundle_getKit(long h) {
        return ((Bundle) get(h)).kit;
    }

    public static long IGFXAssetBundle_getAssetNames__SWIG_0(long h, int type) {
        // The type is ignored here, as it is in the typed resource-name and instantiate overloads
        // below: both overloads list only the template's root name, though
        // instantiateAsset__SWIG_1 also accepts the name of any node below the root, where the
        // kit's typed overload lists the assets of that type.
        return IGFXAssetBundle_getRootNames(h);
    }

    public static long IGFXAssetBundle_getAssetNames__SWIG_1(long h) {
        return IGFXAssetBundle_getRootNames(h);
    }

    public static String IGFXAssetBundle_getName(long h) {
        return ((Bundle) get(h)).name;
    }

    public static long IGFXAssetBundle_getResourceNames__SWIG_0(long h, int type) {
        return IGFXAssetBundle_getResourceNames__SWIG_1(h);
    }

    public static long IGFXAssetBundle_getResourceNames__SWIG_1(long h) {
        ListN<String> l = new ListN<>();
        l.items.addAll(((Bundle) get(h)).materials.keySet());
        return put(l);
    }

    public static long IGFXAssetBundle_getRootNames(long h) {
        ListN<String> l = new ListN<>();
        l.items.add(((Bundle) get(h)).template.name);
        return put(l);
    }

    public static long IGFXAssetBundle_instantiateAllAssets(long h) {
        return put(((Bundle) get(h)).template.copy());
    }

    public static void IGFXAssetBundle_instantiateAnimations(long h, long scene) {
    }

    public static long IGFXAssetBundle_instantiateAsset__SWIG_0(long h, String name, int type) {
        return IGFXAssetBundle_instantiateAsset__SWIG_1(h, name);
    }

    public static long IGFXAssetBundle_instantiateAsset__SWIG_1(long h, String name) {
        Bundle b = get(h);
        Node n = name.equals(b.template.name) ? b.template : b.template.find(name);
        return n == null ? 0 : put(n.copy());
    }

    public static long IGFXAssetBundle_instantiateDefaultScene(long h) {
        Scene s = new Scene();
        s.root.addChild(((Bundle) get(h)).template.copy());
        return put(s);
    }

    public static void IGFXAssetBundle_instantiateEnvironmentMaps(long h, long scene) {
    }

    public static long IGFXAssetBundle_instantiateResource__SWIG_0(long h, String name, int type) {
        return IGFXAssetBundle_instantiateResource__SWIG_1(h, name);
    }

    public static long IGFXAssetBundle_instantiateResource__SWIG_1(long h, String name) {
        Material m = ((Bundle) get(h)).materials.get(name);
        return m == null ? 0 : put(copyMaterial(m));
    }

    static Material copyMaterial(Material src) {
        Material m = new Material();
        m.name = src.name;
        m.resourceType = src.resourceType;
        m.materialType = src.materialType;
        m.baseColor = src.baseColor == null ? null : copyColor(handleOf(src.baseColor));
        return m;
    }

    public static void IGFXAssetBundle_releaseCache(long h) {
    }

    public static void delete_IGFXAssetBundle(long h) {
    }

    // ---------------------------------------------------------------- resources: materials, textures
    public static int IGFXResource_getResourceType(long h) {
        return ((Material) get(h)).resourceType;
    }

    public static void delete_IGFXResource(long h) {
        free(h);
    }

    public static long IGFXMaterial_SWIGUpcast(long h) {
        return h;
    }

    public static int IGFXMaterial_getMaterialType(long h) {
        return ((Material) get(h)).materialType;
    }

    public static void IGFXMaterial_setDepthWriteEnabled(long h, boolean b) {
        ((Material) get(h)).depthWrite = b;
    }

    public static void delete_IGFXMaterial(long h) {
        free(h);
    }

    public static long new_IGFXPBRMetallicRoughnessMaterial(long bundle, String name) {
        Bundle b = get(bundle);
        Material m = new Material();
        m.name = name;
        Material template = b == null ? null : b.materials.get(name);
        if (template != null && template.baseColor != null) {
            m.baseColor = copyColor(handleOf(template.baseColor));
        }
        return put(m);
    }

    public static long IGFXPBRMetallicRoughnessMaterial_SWIGUpcast(long h) {
        return h;
    }

    public static void IGFXPBRMetallicRoughnessMaterial_setBaseColorFactor(long h, long color) {
        ((Material) get(h)).baseColor = copyColor(color);
    }

    public static void IGFXPBRMetallicRoughnessMaterial_setBaseColorTexture(long h, long texture) {
        ((Material) get(h)).texture = texture;
    }

    public static void IGFXPBRMetallicRoughnessMaterial_setMetallicFactor(long h, float v) {
        ((Material) get(h)).metallic = v;
    }

    public static void IGFXPBRMetallicRoughnessMaterial_setRoughnessFactor(long h, float v) {
        ((Material) get(h)).roughness = v;
    }

    public static void delete_IGFXPBRMetallicRoughnessMaterial(long h) {
        free(h);
    }

    public static long new_IGFXTexture(long resourceManager, String name) {
        Material t = new Material();
        t.name = name;
        t.resourceType = IGFXResourceType.TEXTURE.swigValue();
        return put(t);
    }

    public static long IGFXTexture_SWIGUpcast(long h) {
        return h;
    }

    public static void IGFXTexture_setImage(long h, int glTexture, int w, int hgt) {
        Material t = get(h);
        t.glTexture = glTexture;
        t.width = w;
        t.height = hgt;
    }

    public static void delete_IGFXTexture(long h) {
        free(h);
    }

    // ---------------------------------------------------------------- nodes
    public static long new_IGFXNode() {
        return put(new Node());
    }

    public static long new_IGFXEmptyNode() {
        return put(new Node("", IGFXAssetType.ANY.swigValue()));
    }

    public static long IGFXEmptyNode_SWIGUpcast(long h) {
        return h;
    }

    public static long IGFXObject_SWIGUpcast(long h) {
        return h;
    }

    public static long IGFXCamera_SWIGUpcast(long h) {
        return h;
    }

    public static long IGFXBone_SWIGUpcast(long h) {
        return h;
    }

    public static long IGFXLineRenderer_SWIGUpcast(long h) {
        return h;
    }

    public static long IGFXLight_SWIGUpcast(long h) {
        return h;
    }

    public static long IGFXText_SWIGUpcast(long h) {
        return h;
    }

    public static long IGFXParticleSystem_SWIGUpcast(long h) {
        return h;
    }

    public static long IGFXDebugDrawer_SWIGUpcast(long h) {
        return h;
    }

    public static void delete_IGFXNode(long h) {
        Node n = get(h);
        if (n != null && n.parent != null) {
            n.parent.children.remove(n);
            n.parent = null;
        }
        free(h);
    }

    public static int IGFXNode_getAssetType(long h) {
        return node(h).assetType;
    }

    public static void IGFXNode_addChild(long h, long child) {
        node(h).addChild(node(child));
    }

    public static void IGFXNode_removeChild(long h, long child) {
        Node c = node(child);
        if (c != null && node(h).children.remove(c)) {
            c.parent = null;
        }
    }

    public static long IGFXNode_findChild(long h, String name) {
        Node n = node(h).find(name);
        return n == null ? 0 : handleOf(n);
    }

    public static String IGFXNode_getName(long h) {
        return node(h).name;
    }

    public static void IGFXNode_setName(long h, String name) {
        node(h).name = name;
    }

    public static IGFXVector3 IGFXNode_getPosition(long h) {
        return new IGFXVector3(node(h).position);
    }

    public static void IGFXNode_setPosition(long h, IGFXVector3 p) {
        node(h).position = copy(p);
    }

    public static IGFXQuaternion IGFXNode_getOrientation(long h) {
        Quat q = node(h).orientation;
        return new IGFXQuaternion(q.x, q.y, q.z, q.w);
    }

    public static void IGFXNode_setOrientation(long h, IGFXQuaternion q) {
        node(h).orientation = new Quat(q.x, q.y, q.z, q.w);
    }

    public static IGFXVector3 IGFXNode_getScale(long h) {
        return new IGFXVector3(node(h).scale);
    }

    public static void IGFXNode_setScale(long h, IGFXVector3 s) {
        node(h).scale = copy(s);
    }

    public static void IGFXNode_setUniformScale(long h, float s) {
        node(h).scale = new IGFXVector3(s, s, s);
    }

    public static boolean IGFXNode_isVisible(long h) {
        return node(h).visible;
    }

    public static void IGFXNode_setVisible(long h, boolean v) {
        node(h).visible = v;
    }

    public static void IGFXNode_setPhysicsBody(long h, long body) {
        node(h).body = get(body);
    }

    public static long IGFXNode_getParent(long h) {
        Node p = node(h).parent;
        return p == null ? 0 : handleOf(p);
    }

    public static void IGFXNode_setParent(long h, long parent) {
        Node p = node(parent);
        if (p != null) {
            p.addChild(node(h));
        } else if (node(h).parent != null) {
            node(h).parent.children.remove(node(h));
            node(h).parent = null;
        }
    }

    public static long IGFXNode_getWorldTransform(long h) {
        Transform t = new Transform();
        Node n = node(h);
        t.position = n.worldPosition();
        t.orientation = n.worldOrientation();
        return put(t);
    }

    public static void IGFXNode_setTransform(long h, long transform) {
        Transform t = get(transform);
        Node n = node(h);
        n.position = new IGFXVector3(t.position);
        n.orientation = new Quat(t.orientation.x, t.orientation.y, t.orientation.z, t.orientation.w);
        n.scale = new IGFXVector3(t.scale);
    }

    public static long IGFXObject_getMaterial(long h, long slot) {
        Material m = node(h).materials.get(slot);
        return m == null ? 0 : handleOf(m);
    }

    public static void IGFXObject_setMaterial(long h, long slot, long material) {
        node(h).materials.put(slot, get(material));
    }

    public static void IGFXObject_setObjectRenderQueueGroup(long h, int group) {
        node(h).renderQueueGroup = group;
    }

    public static int IGFXObject_IGFXIGFXRenderQueue_get(int which) {
        return which;
    }

    public static int IGFXBone_getAssetType(long h) {
        return node(h).assetType;
    }

    public static long IGFXBone_getObject(long h) {
        return h;
    }

    public static long IGFXBone_getWorldTransform(long h) {
        return IGFXNode_getWorldTransform(h);
    }

    public static void IGFXBone_setWorldTransform(long h, long t) {
        IGFXNode_setTransform(h, t);
    }

    public static void delete_IGFXBone(long h) {
        delete_IGFXNode(h);
    }

    // ---------------------------------------------------------------- line renderer
    static final class LineConfig extends Native {
        String name;
        float tiling = 1f, width = 1f;
        int queueGroup;
    }

    public static long new_IGFXConfig(String name) {
        LineConfig c = new LineConfig();
        c.name = name;
        return put(c);
    }

    public static void delete_IGFXConfig(long h) {
        free(h);
    }

    public static void IGFXConfig_m_tiling_set(long h, float v) {
        ((LineConfig) get(h)).tiling = v;
    }

    public static void IGFXConfig_m_line_width_set(long h, float v) {
        ((LineConfig) get(h)).width = v;
    }

    public static void IGFXConfig_m_queueGroup_set(long h, int v) {
        ((LineConfig) get(h)).queueGroup = v;
    }

    public static long new_IGFXLineRenderer(long kit, long scene, long config) {
        LineConfig c = get(config);
        Node n = new Node(c == null ? "line" : c.name, IGFXAssetType.LINE_RENDERER.swigValue());
        if (c != null) {
            n.renderQueueGroup = c.queueGroup;
        }
        return put(n);
    }

    public static void IGFXLineRenderer_addPoint(long h, IGFXVector3 p, float width, int index) {
        Node n = node(h);
        int at = index < 0 || index > n.points.size() ? n.points.size() : index;
        n.points.add(at, copy(p));
        n.widths.add(at, width);
    }

    public static void IGFXLineRenderer_editPoint(long h, int index, IGFXVector3 p) {
        Node n = node(h);
        if (index >= 0 && index < n.points.size()) {
            n.points.set(index, copy(p));
        }
    }

    public static void IGFXLineRenderer_setLineWidth(long h, int index, float width) {
        Node n = node(h);
        if (index >= 0 && index < n.widths.size()) {
            n.widths.set(index, width);
        }
    }

    public static void IGFXLineRenderer_clearPoints(long h) {
        node(h).points.clear();
        node(h).widths.clear();
    }

    public static long IGFXLineRenderer_getPointsSize(long h) {
        return node(h).points.size();
    }

    public static void IGFXLineRenderer_setColor(long h, long color) {
        node(h).color = copyColor(color);
    }

    public static void IGFXLineRenderer_setMode(long h, int mode) {
        node(h).mode = mode;
    }

    public static void IGFXLineRenderer_setNormal(long h, IGFXVector3 normal) {
        node(h).normal = copy(normal);
    }

    // ---------------------------------------------------------------- scene and image renderer
    public static long new_IGFXScene(long kit) {
        Scene s = new Scene();
        put(s.world);
        put(s.root);
        return put(s);
    }

    public static void delete_IGFXScene(long h) {
        free(h);
    }

    public static long IGFXScene_getPhysicsWorld(long h) {
        return handleOf(((Scene) get(h)).world);
    }

    public static long IGFXScene_getRootNode(long h) {
        return handleOf(((Scene) get(h)).root);
    }

    public static void IGFXScene_setAmbientLight(long h, long color) {
        ((Scene) get(h)).ambient = copyColor(color);
    }

    public static void IGFXScene_setBackgroundColor(long h, long color) {
        ((Scene) get(h)).background = copyColor(color);
    }

    public static long new_IGFXImageRenderer(long kit, int w, int h) {
        ImageRenderer r = new ImageRenderer();
        r.width = w;
        r.height = h;
        return put(r);
    }

    public static void delete_IGFXImageRenderer(long h) {
        free(h);
    }

    public static void IGFXImageRenderer_draw(long h) {
    }

    public static void IGFXImageRenderer_resize(long h, int w, int hgt) {
        ImageRenderer r = get(h);
        r.width = w;
        r.height = hgt;
    }

    public static void IGFXImageRenderer_setScene(long h, long scene) {
        ((ImageRenderer) get(h)).scene = scene;
    }

    public static long IGFXImageRenderer_getCamera(long h) {
        return handleOf(((ImageRenderer) get(h)).camera);
    }

    public static long IGFXImageRenderer_getLastRenderImage(long h) {
        return put(new Image());
    }

    public static void IGFXImageRenderer_releaseRenderImage(long h, long image) {
        free(image);
    }

    public static boolean EGLImage_isValid(long h) {
        return false;
    }

    public static void EGLImage_toTexture(long h, int target, int texture) {
    }

    // ---------------------------------------------------------------- camera
    public static long new_IGFXCamera() {
        return put(new Node("camera", IGFXAssetType.CAMERA.swigValue()));
    }

    public static int IGFXCamera_ASSET_TYPE_get() {
        return IGFXAssetType.CAMERA.swigValue();
    }

    public static float IGFXCamera_getAspectRatio(long h) {
        return node(h).aspect;
    }

    public static int IGFXCamera_getAssetType(long h) {
        return node(h).assetType;
    }

    public static float IGFXCamera_getFarClipDistance(long h) {
        return node(h).far;
    }

    public static IGFXRadians IGFXCamera_getFieldOfView(long h) {
        return new IGFXRadians(node(h).fov);
    }

    public static float IGFXCamera_getNearClipDistance(long h) {
        return node(h).near;
    }

    /**
     * The orthographic window size, the polygon mode, the projection mode and the automatic aspect
     * flag are not kept here: their setters drop their arguments and their getters answer fixed
     * values (0, SOLID, PERSPECTIVE, true), so none reads back what was set, as the kit's camera
     * accessors do.
     */
    public static float IGFXCamera_getOrthographicWindowHeight(long h) {
        return 0;
    }

    public static float IGFXCamera_getOrthographicWindowWidth(long h) {
        return 0;
    }

    public static int IGFXCamera_getPolygonMode(long h) {
        return IGFXPolygonMode.SOLID.swigValue();
    }

    public static long IGFXCamera_getProjectionMatrix(long h) {
        Floats f = new Floats(16);
        System.arraycopy(node(h).projection, 0, f.v, 0, 16);
        return put(f);
    }

    public static int IGFXCamera_getProjectionMode(long h) {
        return IGFXProjectionMode.PERSPECTIVE.swigValue();
    }

    public static long IGFXCamera_getViewMatrix(long h) {
        Floats f = new Floats(16);
        System.arraycopy(node(h).view, 0, f.v, 0, 16);
        return put(f);
    }

    public static boolean IGFXCamera_isAutomaticAspectRatio(long h) {
        return true;
    }

    /**
     * Both conversions use only the view and projection matrices last set through setViewMatrix
     * and setProjectionMatrix, identity until then; the field of view, clip distances and aspect
     * ratio are stored but never rebuild the projection here, whereas a kit camera derives its
     * projection from them.
     */
    public static IGFXVector3 IGFXCamera_screenToWorld(long h, IGFXVector3 p) {
        float[] vp = new float[16];
        float[] inv = new float[16];
        android.opengl.Matrix.multiplyMM(vp, 0, node(h).projection, 0, node(h).view, 0);
        android.opengl.Matrix.invertM(inv, 0, vp, 0);
        float[] out = new float[4];
        android.opengl.Matrix.multiplyMV(out, 0, inv, 0, new float[]{p.x * 2 - 1, 1 - p.y * 2, p.z, 1}, 0);
        return new IGFXVector3(out[0] / out[3], out[1] / out[3], out[2] / out[3]);
    }

    public static void IGFXCamera_setAspectRatio(long h, float v) {
        node(h).aspect = v;
    }

    public static void IGFXCamera_setAutomaticAspectRatio(long h, boolean b) {
    }

    public static void IGFXCamera_setDepthClipDistances(long h, float near, float far) {
        node(h).near = near;
        node(h).far = far;
    }

    public static void IGFXCamera_setFarClipDistance(long h, float v) {
        node(h).far = v;
    }

    public static void IGFXCamera_setFieldOfView(long h, IGFXRadians fov) {
        node(h).fov = fov.getValue();
    }

    public static void IGFXCamera_setNearClipDistance(long h, float v) {
        node(h).near = v;
    }

    public static void IGFXCamera_setOrthographicWindowSize(long h, float w, float hgt) {
    }

    public static void IGFXCamera_setPolygonMode(long h, int mode) {
    }

    public static void IGFXCamera_setProjectionMatrix__SWIG_0(long h, long m, boolean b) {
        System.arraycopy(((Floats) get(m)).v, 0, node(h).projection, 0, 16);
    }

    public static void IGFXCamera_setProjectionMatrix__SWIG_1(long h, long m) {
        IGFXCamera_setProjectionMatrix__SWIG_0(h, m, false);
    }

    public static void IGFXCamera_setProjectionMode(long h, int mode) {
    }

    public static void IGFXCamera_setViewMatrix__SWIG_0(long h, long m, boolean b) {
        System.arraycopy(((Floats) get(m)).v, 0, node(h).view, 0, 16);
    }

    public static void IGFXCamera_setViewMatrix__SWIG_1(long h, long m) {
        IGFXCamera_setViewMatrix__SWIG_0(h, m, false);
    }

    public static IGFXVector3 IGFXCamera_worldToScreen(long h, IGFXVector3 p) {
        float[] vp = new float[16];
        android.opengl.Matrix.multiplyMM(vp, 0, node(h).projection, 0, node(h).view, 0);
        float[] out = new float[4];
        android.opengl.Matrix.multiplyMV(out, 0, vp, 0, new float[]{p.x, p.y, p.z, 1}, 0);
        return new IGFXVector3((out[0] / out[3] + 1) / 2, (1 - out[1] / out[3]) / 2, out[2] / out[3]);
    }

    public static void delete_IGFXCamera(long h) {
        delete_IGFXNode(h);
    }

    // ---------------------------------------------------------------- transform
    public static long IGFXTransform_IDENTITY_get() {
        return put(new Transform());
    }

    public static IGFXVector3 IGFXTransform_getPosition(long h) {
        return new IGFXVector3(((Transform) get(h)).position);
    }

    public static void delete_IGFXTransform(long h) {
        free(h);
    }

    // ---------------------------------------------------------------- physics
    public static int IGFXPhysicsShape_IGFXType_SPHERE_get() {
        return 0;
    }

    public static int IGFXPhysicsShape_IGFXType_BOX_get() {
        return 1;
    }

    public static int IGFXPhysicsShape_IGFXType_CYLINDER_get() {
        return 2;
    }

    public static int IGFXPhysicsShape_IGFXType_CAPSULE_get() {
        return 3;
    }

    public static int IGFXPhysicsShape_IGFXType_CONE_get() {
        return 4;
    }

    public static int IGFXPhysicsShape_IGFXType_CONVEX_HULL_get() {
        return 5;
    }

    public static int IGFXPhysicsShape_IGFXType_TRIANGLE_MESH_CONVEX_get() {
        return 6;
    }

    public static int IGFXPhysicsShape_IGFXType_TRIANGLE_MESH_get() {
        return 7;
    }

    public static int IGFXPhysicsShape_IGFXType_PLANE_get() {
        return 8;
    }

    public static int IGFXPhysicsShape_IGFXType_INVALID_get() {
        return 9;
    }

    /**
     * A shape has no local transform here: the getter answers 0, the null handle, and setTransform
     * drops its argument, so hitFraction places each plane by its body's node pose alone, where
     * the kit's shape carries a transform of its own.
     */
    public static long IGFXPhysicsShape_getTransform(long h) {
        return 0;
    }

    public static int IGFXPhysicsShape_getType(long h) {
        return ((Shape) get(h)).type;
    }

    public static void IGFXPhysicsShape_setTransform(long h, long t) {
    }

    public static void delete_IGFXPhysicsShape(long h) {
        free(h);
    }

    public static long new_IGFXPhysicsPlane() {
        return shape(IGFXPhysicsShape_IGFXType_PLANE_get());
    }

    private static long shape(int type) {
        Shape s = new Shape();
        s.type = type;
        return put(s);
    }

    public static long IGFXPhysicsPlane_SWIGUpcast(long h) {
        return h;
    }

    public static IGFXVector3 IGFXPhysicsPlane_getNormal(long h) {
        return new IGFXVector3(((Shape) get(h)).normal);
    }

    public static float IGFXPhysicsPlane_getOffset(long h) {
        return ((Shape) get(h)).offset;
    }

    public static int IGFXPhysicsPlane_getType(long h) {
        return ((Shape) get(h)).type;
    }

    public static void IGFXPhysicsPlane_setNormal(long h, IGFXVector3 n) {
        ((Shape) get(h)).normal = copy(n);
    }

    public static void IGFXPhysicsPlane_setOffset(long h, float offset) {
        ((Shape) get(h)).offset = offset;
    }

    public static void delete_IGFXPhysicsPlane(long h) {
        // the shape stays with the bodies made of it
        free(h);
    }

    // the other shapes, pairs, the bounding box and FloatArray6: only kit wrappers that nothing in the app reaches
    // make them, so they keep nothing
    public static long new_IGFXPhysicsBox() { return 0; }
    public static long IGFXPhysicsBox_SWIGUpcast(long h) { return 0; }
    public static int IGFXPhysicsBox_getType(long h) { return 0; }
    public static IGFXVector3 IGFXPhysicsBox_getExtents(long h) { return null; }
    public static void IGFXPhysicsBox_setExtents(long h, IGFXVector3 v) { }
    public static void delete_IGFXPhysicsBox(long h) { }

    public static long new_IGFXPhysicsCylinder() { return 0; }
    public static long IGFXPhysicsCylinder_SWIGUpcast(long h) { return 0; }
    public static int IGFXPhysicsCylinder_getType(long h) { return 0; }
    public static IGFXVector3 IGFXPhysicsCylinder_getExtents(long h) { return null; }
    public static void IGFXPhysicsCylinder_setExtents(long h, IGFXVector3 v) { }
    public static void delete_IGFXPhysicsCylinder(long h) { }

    public static long new_IGFXPhysicsSphere() { return 0; }
    public static long IGFXPhysicsSphere_SWIGUpcast(long h) { return 0; }
    public static int IGFXPhysicsSphere_getType(long h) { return 0; }
    public static float IGFXPhysicsSphere_getRadius(long h) { return 0; }
    public static void IGFXPhysicsSphere_setRadius(long h, float v) { }
    public static void delete_IGFXPhysicsSphere(long h) { }

    public static long new_IGFXPhysicsCapsule() { return 0; }
    public static long IGFXPhysicsCapsule_SWIGUpcast(long h) { return 0; }
    public static int IGFXPhysicsCapsule_getType(long h) { return 0; }
    public static float IGFXPhysicsCapsule_getRadius(long h) { return 0; }
    public static void IGFXPhysicsCapsule_setRadius(long h, float v) { }
    public static float IGFXPhysicsCapsule_getHeight(long h) { return 0; }
    public static void IGFXPhysicsCapsule_setHeight(long h, float v) { }
    public static void delete_IGFXPhysicsCapsule(long h) { }

    public static long new_IGFXPhysicsCone() { return 0; }
    public static long IGFXPhysicsCone_SWIGUpcast(long h) { return 0; }
    public static int IGFXPhysicsCone_getType(long h) { return 0; }
    public static float IGFXPhysicsCone_getRadius(long h) { return 0; }
    public static void IGFXPhysicsCone_setRadius(long h, float v) { }
    public static float IGFXPhysicsCone_getHeight(long h) { return 0; }
    public static void IGFXPhysicsCone_setHeight(long h, float v) { }
    public static void delete_IGFXPhysicsCone(long h) { }

    public static long new_IGFXPhysicsConvexHull() { return 0; }
    public static long IGFXPhysicsConvexHull_SWIGUpcast(long h) { return 0; }
    public static int IGFXPhysicsConvexHull_getType(long h) { return 0; }
    public static long IGFXPhysicsConvexHull_getPoints(long h) { return 0; }
    public static void IGFXPhysicsConvexHull_setPoints(long h, long points) { }
    public static void delete_IGFXPhysicsConvexHull(long h) { }

    public static long new_IGFXPhysicsTriangleMesh() { return 0; }
    public static long IGFXPhysicsTriangleMesh_SWIGUpcast(long h) { return 0; }
    public static int IGFXPhysicsTriangleMesh_getType(long h) { return 0; }
    public static long IGFXPhysicsTriangleMesh_getMesh(long h) { return 0; }
    public static void IGFXPhysicsTriangleMesh_setMesh(long h, long mesh) { }
    public static void delete_IGFXPhysicsTriangleMesh(long h) { }

    public static long new_IGFXPhysicsTriangleMeshConvex() { return 0; }
    public static long IGFXPhysicsTriangleMeshConvex_SWIGUpcast(long h) { return 0; }
    public static int IGFXPhysicsTriangleMeshConvex_getType(long h) { return 0; }
    public static long IGFXPhysicsTriangleMeshConvex_getMesh(long h) { return 0; }
    public static void IGFXPhysicsTriangleMeshConvex_setMesh(long h, long mesh) { }
    public static void delete_IGFXPhysicsTriangleMeshConvex(long h) { }

    public static long new_IndexWeightPair__SWIG_0() { return 0; }
    public static long new_IndexWeightPair__SWIG_1(long first, float second) { return 0; }
    public static long new_IndexWeightPair__SWIG_2(long o) { return 0; }
    public static long IndexWeightPair_first_get(long h) { return 0; }
    public static void IndexWeightPair_first_set(long h, long v) { }
    public static float IndexWeightPair_second_get(long h) { return 0; }
    public static void IndexWeightPair_second_set(long h, float v) { }
    public static void delete_IndexWeightPair(long h) { }

    public static long new_IndexTransformPair__SWIG_0() { return 0; }
    public static long new_IndexTransformPair__SWIG_1(long first, long t) { return 0; }
    public static long new_IndexTransformPair__SWIG_2(long o) { return 0; }
    public static long IndexTransformPair_first_get(long h) { return 0; }
    public static void IndexTransformPair_first_set(long h, long v) { }
    public static long IndexTransformPair_second_get(long h) { return 0; }
    public static void IndexTransformPair_second_set(long h, long t) { }
    public static void delete_IndexTransformPair(long h) { }

    public static long new_IGFXAxisAlignedBoundingBox() { return 0; }
    public static IGFXVector3 IGFXAxisAlignedBoundingBox_minimum_get(long h) { return null; }
    public static void IGFXAxisAlignedBoundingBox_minimum_set(long h, IGFXVector3 v) { }
    public static IGFXVector3 IGFXAxisAlignedBoundingBox_maximum_get(long h) { return null; }
    public static void IGFXAxisAlignedBoundingBox_maximum_set(long h, IGFXVector3 v) { }
    public static void delete_IGFXAxisAlignedBoundingBox(long h) { }

    public static long new_FloatArray6__SWIG_0() { return 0; }
    public static long new_FloatArray6__SWIG_1(long other) { return 0; }
    public static long FloatArray6_size(long h) { return 0; }
    public static boolean FloatArray6_isEmpty(long h) { return true; }
    public static void FloatArray6_fill(long h, float t) { }
    public static float FloatArray6_get(long h, int i) { return 0; }
    public static void FloatArray6_set(long h, int i, float t) { }
    public static void delete_FloatArray6(long h) { }

    /** The body joins the physics world of the scene its node is in, or else the newest scene's world. */
    public static long new_IGFXPhysicsBody(long node, long shapes, float mass, long offset, short group, short mask) {
        // Mass, offset, group and mask are dropped, so cast meets every body of the world whatever
        // its group and mask, and its shapes sit at the node's world pose with no offset, where
        // the kit's constructor takes these to weigh, place and filter the body.
        Body b = new Body();
        b.node = node(node);
        ListN<Object> l = list(shapes);
        for (Object o : l.items) {
            if (o instanceof Shape) {
                b.shapes.add((Shape) o);
            }
        }
        b.world = worldFor(b.node);
        if (b.world != null) {
            b.world.bodies.add(b);
        }
        return put(b);
    }

    private static synchronized World worldFor(Node n) {
        Node top = n;
        while (top != null && top.parent != null) {
            top = top.parent;
        }
        for (Object o : HANDLES.values()) {
            if (o instanceof Scene && ((Scene) o).root == top) {
                return ((Scene) o).world;
            }
        }
        return newestWorld();
    }

    private static synchronized World newestWorld() {
        Scene newest = null;
        for (Object o : HANDLES.values()) {
            if (o instanceof Scene && (newest == null || ((Scene) o).handle > newest.handle)) {
                newest = (Scene) o;
            }
        }
        return newest == null ? null : newest.world;
    }

    public static void delete_IGFXPhysicsBody(long h) {
        free(h);
    }

    /**
     * These flags, like the world's gravity and debug-draw flag, are only stored: nothing here
     * steps the world, so bodies never move under gravity and only ray casts read the world,
     * unlike the kit's physics world, which simulates its bodies.
     */
    public static void IGFXPhysicsBody_setGravityEnabled(long h, boolean b) {
        ((Body) get(h)).gravity = b;
    }

    public static void IGFXPhysicsBody_setKinematicEnabled(long h, boolean b) {
        ((Body) get(h)).kinematic = b;
    }

    public static void IGFXPhysicsBody_enableAutoDeactivate(long h, boolean b) {
        ((Body) get(h)).autoDeactivate = b;
    }

    public static long IGFXPhysicsBody_getAttachedNode(long h) {
        Body b = get(h);
        return b == null || b.node == null ? 0 : handleOf(b.node);
    }

    public static void IGFXPhysicsWorld_setGravity(long h, IGFXVector3 g) {
        ((World) get(h)).gravity = copy(g);
    }

    public static void IGFXPhysicsWorld_setDebugDrawerEnabled(long h, boolean b) {
        ((World) get(h)).debugDraw = b;
    }

    public static long IGFXPhysicsWorld_rayTrace(long h, IGFXVector3 from, IGFXVector3 to) {
        List<RayHit> hits = ((World) get(h)).cast(from, to);
        return put(hits.isEmpty() ? new RayHit() : hits.get(0));
    }

    public static long IGFXPhysicsWorld_rayTraceList(long h, IGFXVector3 from, IGFXVector3 to) {
        ListN<Object> l = new ListN<>();
        l.items.addAll(((World) get(h)).cast(from, to));
        return put(l);
    }

    public static boolean IGFXRayTraceResult_getHit(long h) {
        return ((RayHit) get(h)).hit;
    }

    public static IGFXVector3 IGFXRayTraceResult_getPosition(long h) {
        return new IGFXVector3(((RayHit) get(h)).position);
    }

    public static IGFXVector3 IGFXRayTraceResult_getNormal(long h) {
        return new IGFXVector3(((RayHit) get(h)).normal);
    }

    public static long IGFXRayTraceResult_getPhysicsBody(long h) {
        Body b = ((RayHit) get(h)).body;
        return b == null ? 0 : handleOf(b);
    }

    public static void delete_IGFXRayTraceResult(long h) {
        free(h);
    }

    // ---------------------------------------------------------------- animations, their manager, the surface
    // renderer: only kit wrappers that nothing in the app reaches make them, so they keep nothing. An animation's type,
    // upcast and delete stay as a kit's: a bundle's resources are wrapped by their type (the bundles here hold
    // materials only).
    public static int IGFXAnimation_RESOURCE_TYPE_get() { return IGFXResourceType.ANIMATION.swigValue(); }
    public static long IGFXAnimation_SWIGUpcast(long h) { return h; }
    public static void IGFXAnimation_apply(long h, float t) { }
    public static long IGFXAnimation_createAnimationTrack(long h, long node) { return 0; }
    public static long IGFXAnimation_createPoseAnimationTrack(long h, long object) { return 0; }
    public static void IGFXAnimation_destroyAnimationTrack(long h, long node) { }
    public static void IGFXAnimation_destroyPoseAnimationTrack(long h, long object) { }
    public static float IGFXAnimation_getLength(long h) { return 0; }
    public static int IGFXAnimation_getResourceType(long h) { return IGFXResourceType.ANIMATION.swigValue(); }
    public static void IGFXAnimation_resetToInitialState(long h) { }
    public static void IGFXAnimation_setEnabled(long h, boolean b) { }
    public static void IGFXAnimation_setInterpolation(long h, int i) { }
    public static void IGFXAnimation_setLength(long h, float v) { }
    public static void IGFXAnimation_setLoop(long h, boolean b) { }
    public static void IGFXAnimation_step(long h, float dt) { }
    public static void delete_IGFXAnimation(long h) { free(h); }

    public static long new_IGFXAnimationTrack(long node) { return 0; }
    public static long IGFXAnimationTrack_createKeyFrame(long h, float t) { return 0; }
    public static void delete_IGFXAnimationTrack(long h) { }

    public static long new_IGFXAnimationManager(long scene) { return 0; }
    public static long IGFXAnimationManager_SWIGUpcast(long h) { return 0; }
    public static long IGFXAnimationManager_createAnimation(long h, String name, float length) { return 0; }
    public static void IGFXAnimationManager_destroyAnimation(long h, String name) { }
    public static void IGFXAnimationManager_destroyAllAnimations(long h) { }
    public static void IGFXAnimationManager_apply(long h, float t) { }
    public static void IGFXAnimationManager_step(long h, float dt) { }
    public static void IGFXAnimationManager_setAllEnabled(long h, boolean b) { }
    public static void IGFXAnimationManager_setAllLoop(long h, boolean b) { }
    public static void delete_IGFXAnimationManager(long h) { }

    public static long new_IGFXAndroidSurfaceRenderer__SWIG_0(long kit, android.view.Surface surface, int samples) {
        return 0;
    }

    public static long new_IGFXAndroidSurfaceRenderer__SWIG_1(long kit, android.view.Surface surface) { return 0; }
    public static long IGFXAndroidSurfaceRenderer_SWIGUpcast(long h) { return 0; }
    public static void delete_IGFXAndroidSurfaceRenderer(long h) { }
    public static void delete_IGFXRenderer(long h) { }
}
