/*
 * Component math on mutable 3-D vectors: each operation builds a new vector and leaves both
 * operands unchanged, while the public fields can still be set directly.
 */
package com.huawei.hms.scene.math;

/**
 * A 3-D vector. The constants are shared instances: do not change their fields; the operations
 * below return new vectors.
 */
public class Vector3 {
    public static final Vector3 ZERO = new Vector3(0f, 0f, 0f);

    public static final Vector3 ONE = new Vector3(1f, 1f, 1f);

    public static final Vector3 UP = new Vector3(0f, 1f, 0f);

    public static final Vector3 RIGHT = new Vector3(1f, 0f, 0f);

    public static final Vector3 BACK = new Vector3(0f, 0f, 1f);

    public float x;

    public float y;

    public float z;

    public Vector3(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /**
     * Copies the three fields, so later changes to either vector do not reach the other.
     */
    public Vector3(Vector3 other) {
        this(other.x, other.y, other.z);
    }

    public Vector3 add(Vector3 o) {
        return new Vector3(x + o.x, y + o.y, z + o.z);
    }

    public Vector3 subtract(Vector3 o) {
        return new Vector3(x - o.x, y - o.y, z - o.z);
    }

    public Vector3 scale(float s) {
        return new Vector3(x * s, y * s, z * s);
    }

    /**
     * Component-wise product, neither dot nor cross: (1, 2, 3) times (2, 2, 2) is (2, 4, 6).
     */
    public Vector3 multiply(Vector3 o) {
        return new Vector3(x * o.x, y * o.y, z * o.z);
    }

    public float dot(Vector3 o) {
        return x * o.x + y * o.y + z * o.z;
    }

    public Vector3 cross(Vector3 o) {
        // Right-handed: RIGHT × UP gives (0, 0, 1), which equals BACK.
        return new Vector3(y * o.z - z * o.y, z * o.x - x * o.z, x * o.y - y * o.x);
    }

    public float length() {
        return (float) Math.sqrt(dot(this));
    }

    /**
     * Unit vector of the same direction; the zero vector stays zero.
     */
    public Vector3 normalize() {
        float len = length();
        return len == 0f ? new Vector3(0f, 0f, 0f) : scale(1f / len);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Vector3)) {
            return false;
        }
        Vector3 v = (Vector3) o;
        // Float.compare makes NaN equal to NaN and keeps 0.0 and -0.0 apart, the same rule
        // Arrays.hashCode follows, so equal vectors share a hash.
        return Float.compare(x, v.x) == 0 && Float.compare(y, v.y) == 0 && Float.compare(z, v.z) == 0;
    }

    @Override
    public int hashCode() {
        return java.util.Arrays.hashCode(new float[] {x, y, z});
    }

    @Override
    public String toString() {
        return "(" + x + ", " + y + ", " + z + ")";
    }
}
