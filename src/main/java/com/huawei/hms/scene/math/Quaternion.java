package com.huawei.hms.scene.math;

/**
 * A rotation quaternion w + xi + yj + zk. IDENTITY is shared: do not change its fields.
 */
public class Quaternion {
    public static final Quaternion IDENTITY = new Quaternion(1f, 0f, 0f, 0f);

    public float w;

    public float x;

    public float y;

    public float z;

    public Quaternion(float w, float x, float y, float z) {
        this.w = w;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /**
     * Rotation by {@code radians} about {@code axis} (normalised here).
     */
    public Quaternion(Vector3 axis, float radians) {
        Vector3 n = axis.normalize();
        float s = (float) Math.sin(radians / 2.0);
        this.w = (float) Math.cos(radians / 2.0);
        this.x = n.x * s;
        this.y = n.y * s;
        this.z = n.z * s;
    }

    /**
     * Hamilton product a × b: rotating by b first, then by a.
     */
    public static Quaternion multiply(Quaternion a, Quaternion b) {
        return new Quaternion(
            a.w * b.w - a.x * b.x - a.y * b.y - a.z * b.z,
            a.w * b.x + a.x * b.w + a.y * b.z - a.z * b.y,
            a.w * b.y - a.x * b.z + a.y * b.w + a.z * b.x,
            a.w * b.z + a.x * b.y - a.y * b.x + a.z * b.w);
    }

    public Quaternion normalize() {
        float len = (float) Math.sqrt(w * w + x * x + y * y + z * z);
        return len == 0f ? new Quaternion(1f, 0f, 0f, 0f) : new Quaternion(w / len, x / len, y / len, z / len);
    }

    /**
     * The inverse rotation (the conjugate of the normalised quaternion).
     */
    public Quaternion inverse() {
        Quaternion n = normalize();
        return new Quaternion(n.w, -n.x, -n.y, -n.z);
    }

    /**
     * Rotates a vector: q v q*.
     */
    public Vector3 rotate(Vector3 v) {
        Quaternion n = normalize();
        Quaternion r = multiply(multiply(n, new Quaternion(0f, v.x, v.y, v.z)), n.inverse());
        return new Vector3(r.x, r.y, r.z);
    }

    @Override
    public String toString() {
        return "(w " + w + ", x " + x + ", y " + y + ", z " + z + ")";
    }
}
