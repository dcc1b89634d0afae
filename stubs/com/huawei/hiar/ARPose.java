package com.huawei.hiar;

import android.opengl.Matrix;

/** Stand-in for the AR Engine SDK (com.huawei.hiar, not served): a rigid pose (translation + unit quaternion). */
public class ARPose {
    private final float[] t = new float[3];
    private final float[] q = new float[4];

    public ARPose(float[] translation, float[] rotation) {
        System.arraycopy(translation, 0, t, 0, 3);
        System.arraycopy(rotation, 0, q, 0, 4);
    }

    public float tx() {
        return t[0];
    }

    public float ty() {
        return t[1];
    }

    public float tz() {
        return t[2];
    }

    public float qx() {
        return q[0];
    }

    public float qy() {
        return q[1];
    }

    public float qz() {
        return q[2];
    }

    public float qw() {
        return q[3];
    }

    /** The translation x, y, z into out from offset. */
    public void getTranslation(float[] out, int offset) {
        System.arraycopy(t, 0, out, offset, 3);
    }

    /** The rotation quaternion x, y, z, w into out from offset. */
    public void getRotationQuaternion(float[] out, int offset) {
        System.arraycopy(q, 0, out, offset, 4);
    }

    /** Column-major 4x4 rigid matrix. */
    public void toMatrix(float[] out, int offset) {
        float x = q[0], y = q[1], z = q[2], w = q[3];
        float[] m = {
                1 - 2 * (y * y + z * z), 2 * (x * y + z * w), 2 * (x * z - y * w), 0,
                2 * (x * y - z * w), 1 - 2 * (x * x + z * z), 2 * (y * z + x * w), 0,
                2 * (x * z + y * w), 2 * (y * z - x * w), 1 - 2 * (x * x + y * y), 0,
                t[0], t[1], t[2], 1};
        System.arraycopy(m, 0, out, offset, 16);
    }

    /** The pose's local axis (0 x, 1 y, 2 z) in world space, times scale. */
    public void getTransformedAxis(int axis, float scale, float[] out, int offset) {
        float[] m = new float[16];
        toMatrix(m, 0);
        for (int i = 0; i < 3; i++) {
            out[offset + i] = m[axis * 4 + i] * scale;
        }
    }

    /** This pose's frame coordinates of a world point. */
    public float[] inverseTransformPoint(float[] world) {
        float[] m = new float[16];
        float[] inv = new float[16];
        toMatrix(m, 0);
        Matrix.invertM(inv, 0, m, 0);
        float[] r = new float[4];
        Matrix.multiplyMV(r, 0, inv, 0, new float[]{world[0], world[1], world[2], 1}, 0);
        return new float[]{r[0], r[1], r[2]};
    }
}
