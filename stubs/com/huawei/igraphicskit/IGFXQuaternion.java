package com.huawei.igraphicskit;

/**
 * Part of the graphics-kit stand-in (see iGraphicsKitJNI): the kit's quaternion value type (x, y, z, w).
 */
public final class IGFXQuaternion {
    public static final IGFXQuaternion IDENTITY = new IGFXQuaternion(0f, 0f, 0f, 1f);

    public float x;
    public float y;
    public float z;
    public float w;

    public IGFXQuaternion(float x, float y, float z, float w) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.w = w;
    }

    public IGFXQuaternion(IGFXQuaternion q) {
        this(q.x, q.y, q.z, q.w);
    }

    /** Rotation by {@code angle} about {@code axis}. */
    public IGFXQuaternion(IGFXRadians angle, IGFXVector3 axis) {
        IGFXVector3 n = new IGFXVector3(axis);
        n.normalize();
        float half = angle.getValue() / 2f;
        float s = (float) Math.sin(half);
        x = n.x * s;
        y = n.y * s;
        z = n.z * s;
        w = (float) Math.cos(half);
    }

    /** this = this * q. */
    public void multiply(IGFXQuaternion q) {
        float nx = w * q.x + x * q.w + y * q.z - z * q.y;
        float ny = w * q.y - x * q.z + y * q.w + z * q.x;
        float nz = w * q.z + x * q.y - y * q.x + z * q.w;
        float nw = w * q.w - x * q.x - y * q.y - z * q.z;
        x = nx;
        y = ny;
        z = nz;
        w = nw;
    }

    public IGFXVector3 rotate(IGFXVector3 v) {
        return new iGraphicsKitJNI.Quat(x, y, z, w).rotate(v);
    }
}
