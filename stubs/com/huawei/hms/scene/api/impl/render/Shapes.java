// Part of the scene kit's render-engine stand-in (see Engine): rays against the collider shapes.
// Shapes sit at their node's world transform times their origin pose, in Bullet's conventions: a box
// by its half extents, a sphere by its radius, a capsule and a cone by radius and height along y
// (the cone's tip at +height/2), a cylinder by half extents (radius x, half height y), a plane by its
// normal and offset (the points p with normal · p = offset).
package com.huawei.hms.scene.api.impl.render;

import com.huawei.hms.scene.math.Box;
import com.huawei.hms.scene.math.Matrix4;
import com.huawei.hms.scene.math.Quaternion;
import com.huawei.hms.scene.math.Vector3;

final class Shapes {
    private static final float EPSILON = 1e-6f;

    private Shapes() {
    }

    private static float f(Engine.ShapeObject shape, String key) {
        Object value = shape.settings.get(key);
        if (value == null) {
            value = defaultOf(key);
        }
        return value instanceof Number ? ((Number) value).floatValue() : 0f;
    }

    private static Vector3 v(Engine.ShapeObject shape, String key) {
        Object value = shape.settings.get(key);
        if (value == null) {
            value = defaultOf(key);
        }
        return value instanceof Vector3 ? (Vector3) value : Vector3.ZERO;
    }

    static Object defaultOf(String key) {
        switch (key) {
            case "shape.Extent":
                return new Vector3(0.5f, 0.5f, 0.5f);
            case "shape.Radius":
                return 0.5f;
            case "shape.Height":
                return 1f;
            case "shape.Normal":
                return new Vector3(0f, 1f, 0f);
            case "shape.OriginRotation":
                return new Quaternion(1f, 0f, 0f, 0f);
            default:
                return null;
        }
    }

    /**
     * The ray's first hit on the shape, with the world-space point and normal, or null. The ray is
     * taken into the shape's own space, where the distance parameter stays the same.
     */
    static Engine.Hit rayCast(Engine.ShapeObject shape, Matrix4 nodeWorld, Vector3 origin, Vector3 direction) {
        Object rotation = shape.settings.get("shape.OriginRotation");
        Matrix4 world = nodeWorld.multiply(Matrix4.fromTrs(v(shape, "shape.OriginPosition"),
            rotation instanceof Quaternion ? (Quaternion) rotation : Quaternion.IDENTITY, Vector3.ONE));
        Matrix4 inverse = world.inverse();
        Vector3 dir = direction.normalize();
        Vector3 o = inverse.transformPoint(origin);
        Vector3 d = inverse.transformDirection(dir);
        float[] hit = local(shape, o, d);
        if (hit == null) {
            return null;
        }
        float t = hit[0];
        Vector3 localNormal = new Vector3(hit[1], hit[2], hit[3]);
        // Normals go to world space by the inverse transpose.
        float[] m = inverse.getValue();
        Vector3 normal = new Vector3(m[0] * localNormal.x + m[4] * localNormal.y + m[8] * localNormal.z,
            m[1] * localNormal.x + m[5] * localNormal.y + m[9] * localNormal.z,
            m[2] * localNormal.x + m[6] * localNormal.y + m[10] * localNormal.z).normalize();
        return new Engine.Hit(origin.add(dir.scale(t)), normal, t);
    }

    /** {t, nx, ny, nz} of the first hit at t ≥ 0 in the shape's space, or null. */
    private static float[] local(Engine.ShapeObject shape, Vector3 o, Vector3 d) {
        switch (shape.kind) {
            case "sphere":
                return sphere(o, d, new Vector3(0f, 0f, 0f), f(shape, "shape.Radius"));
            case "box": {
                Vector3 e = v(shape, "shape.Extent");
                return box(o, d, new Vector3(-e.x, -e.y, -e.z), e);
            }
            case "plane":
                return plane(o, d, v(shape, "shape.Normal").normalize(), f(shape, "shape.Offset"));
            case "capsule":
                return capsule(o, d, f(shape, "shape.Radius"), f(shape, "shape.Height") / 2f);
            case "cylinder": {
                Vector3 e = v(shape, "shape.Extent");
                return cylinder(o, d, e.x, e.y);
            }
            case "cone":
                return cone(o, d, f(shape, "shape.Radius"), f(shape, "shape.Height"));
            default:
                return null;
        }
    }

    /** The ray against an axis-aligned box in world space (for picking by bounds). */
    static Engine.Hit rayBox(Box box, Vector3 origin, Vector3 direction) {
        Vector3 dir = direction.normalize();
        float[] hit = box(origin, dir, box.getMin(), box.getMax());
        return hit == null ? null
            : new Engine.Hit(origin.add(dir.scale(hit[0])), new Vector3(hit[1], hit[2], hit[3]), hit[0]);
    }

    private static float[] best(float[] a, float[] b) {
        if (a == null) {
            return b;
        }
        if (b == null) {
            return a;
        }
        return a[0] <= b[0] ? a : b;
    }

    private static float[] sphere(Vector3 o, Vector3 d, Vector3 c, float r) {
        Vector3 oc = o.subtract(c);
        float a = d.dot(d);
        float b = 2f * oc.dot(d);
        float k = oc.dot(oc) - r * r;
        float disc = b * b - 4 * a * k;
        if (a < EPSILON || disc < 0f) {
            return null;
        }
        float sq = (float) Math.sqrt(disc);
        float t = (-b - sq) / (2 * a);
        if (t < 0f) {
            t = (-b + sq) / (2 * a);
        }
        if (t < 0f) {
            return null;
        }
        Vector3 n = o.add(d.scale(t)).subtract(c).normalize();
        return new float[] {t, n.x, n.y, n.z};
    }

    private static float[] box(Vector3 o, Vector3 d, Vector3 lo, Vector3 hi) {
        float[] oo = {o.x, o.y, o.z};
        float[] dd = {d.x, d.y, d.z};
        float[] min = {lo.x, lo.y, lo.z};
        float[] max = {hi.x, hi.y, hi.z};
        float tNear = -Float.MAX_VALUE;
        float tFar = Float.MAX_VALUE;
        int axisNear = -1;
        float signNear = 0f;
        int axisFar = -1;
        float signFar = 0f;
        for (int i = 0; i < 3; i++) {
            if (Math.abs(dd[i]) < EPSILON) {
                if (oo[i] < min[i] || oo[i] > max[i]) {
                    return null;
                }
                continue;
            }
            float t1 = (min[i] - oo[i]) / dd[i];
            float t2 = (max[i] - oo[i]) / dd[i];
            float s1 = -1f;
            float s2 = 1f;
            if (t1 > t2) {
                float tmp = t1;
                t1 = t2;
                t2 = tmp;
                s1 = 1f;
                s2 = -1f;
            }
            if (t1 > tNear) {
                tNear = t1;
                axisNear = i;
                signNear = s1;
            }
            if (t2 < tFar) {
                tFar = t2;
                axisFar = i;
                signFar = s2;
            }
            if (tNear > tFar || tFar < 0f) {
                return null;
            }
        }
        float t = tNear >= 0f ? tNear : tFar; // from inside, the exit face
        int axis = tNear >= 0f ? axisNear : axisFar;
        float sign = tNear >= 0f ? signNear : signFar;
        if (axis < 0) {
            return null;
        }
        float[] n = new float[3];
        n[axis] = sign;
        return new float[] {t, n[0], n[1], n[2]};
    }

    private static float[] plane(Vector3 o, Vector3 d, Vector3 n, float offset) {
        float denom = n.dot(d);
        if (Math.abs(denom) < EPSILON) {
            return null;
        }
        float t = (offset - n.dot(o)) / denom;
        return t < 0f ? null : new float[] {t, n.x, n.y, n.z};
    }

    /** The side of a y-axis cylinder of radius r between -h and h. */
    private static float[] side(Vector3 o, Vector3 d, float r, float h) {
        float a = d.x * d.x + d.z * d.z;
        if (a < EPSILON) {
            return null;
        }
        float b = 2f * (o.x * d.x + o.z * d.z);
        float c = o.x * o.x + o.z * o.z - r * r;
        float disc = b * b - 4 * a * c;
        if (disc < 0f) {
            return null;
        }
        float sq = (float) Math.sqrt(disc);
        for (float t : new float[] {(-b - sq) / (2 * a), (-b + sq) / (2 * a)}) {
            float y = o.y + t * d.y;
            if (t >= 0f && y >= -h && y <= h) {
                Vector3 n = new Vector3(o.x + t * d.x, 0f, o.z + t * d.z).normalize();
                return new float[] {t, n.x, n.y, n.z};
            }
        }
        return null;
    }

    /** A disc of radius r in the plane y = h, facing by {@code sign}. */
    private static float[] disc(Vector3 o, Vector3 d, float r, float h, float sign) {
        if (Math.abs(d.y) < EPSILON) {
            return null;
        }
        float t = (h - o.y) / d.y;
        float x = o.x + t * d.x;
        float z = o.z + t * d.z;
        return t >= 0f && x * x + z * z <= r * r ? new float[] {t, 0f, sign, 0f} : null;
    }

    private static float[] capsule(Vector3 o, Vector3 d, float r, float halfHeight) {
        float[] hit = side(o, d, r, halfHeight);
        hit = best(hit, sphere(o, d, new Vector3(0f, halfHeight, 0f), r));
        return best(hit, sphere(o, d, new Vector3(0f, -halfHeight, 0f), r));
    }

    private static float[] cylinder(Vector3 o, Vector3 d, float r, float halfHeight) {
        float[] hit = side(o, d, r, halfHeight);
        hit = best(hit, disc(o, d, r, halfHeight, 1f));
        return best(hit, disc(o, d, r, -halfHeight, -1f));
    }

    /** Tip at y = h/2, base disc of radius r at y = -h/2: x² + z² = k²(h/2 - y)², k = r / h. */
    private static float[] cone(Vector3 o, Vector3 d, float r, float h) {
        if (h <= 0f) {
            return null;
        }
        float k2 = (r / h) * (r / h);
        float top = h / 2f;
        float oy = top - o.y;
        float a = d.x * d.x + d.z * d.z - k2 * d.y * d.y;
        float b = 2f * (o.x * d.x + o.z * d.z + k2 * oy * d.y);
        float c = o.x * o.x + o.z * o.z - k2 * oy * oy;
        float[] hit = null;
        if (Math.abs(a) > EPSILON) {
            float disc = b * b - 4 * a * c;
            if (disc >= 0f) {
                float sq = (float) Math.sqrt(disc);
                for (float t : new float[] {(-b - sq) / (2 * a), (-b + sq) / (2 * a)}) {
                    float y = o.y + t * d.y;
                    if (t >= 0f && y >= -top && y <= top) {
                        Vector3 p = o.add(d.scale(t));
                        Vector3 n = new Vector3(p.x, k2 * (top - p.y), p.z).normalize();
                        hit = best(hit, new float[] {t, n.x, n.y, n.z});
                    }
                }
            }
        }
        return best(hit, disc(o, d, r, -top, -1f));
    }
}
