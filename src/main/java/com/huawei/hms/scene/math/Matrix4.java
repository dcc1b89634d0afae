/*
 * Row-major 4×4 matrix math for transforms: fromTrs builds a matrix from translation, rotation and
 * scale, and getTranslation, getScale and getRotation take such a matrix apart again. Every
 * operation returns a new matrix or vector, and the array is copied in by the constructor and out
 * by getValue, so an instance never changes. getRotation depends on getScale, which takes its sign
 * from determinant3.
 */
package com.huawei.hms.scene.math;

import java.util.Arrays;

/**
 * A 4×4 matrix, stored row by row: values[row * 4 + col]. Points are column vectors (p' = M p), so
 * the translation sits at values 3, 7 and 11.
 */
public class Matrix4 {
    private final float[] values;

    /**
     * The identity matrix.
     */
    public Matrix4() {
        values = new float[16];
        values[0] = 1f;
        values[5] = 1f;
        values[10] = 1f;
        values[15] = 1f;
    }

    /**
     * A matrix of 16 row-major values (copied).
     */
    public Matrix4(float[] values) {
        if (values == null || values.length < 16) {
            throw new IllegalArgumentException("a matrix needs 16 values");
        }
        // Only the first 16 entries are kept, so a longer array's tail is ignored, and later
        // changes to the caller's array do not reach the matrix.
        this.values = Arrays.copyOf(values, 16);
    }

    /**
     * The matrix of a translation, then rotation, then scale: T × R × S.
     */
    public static Matrix4 fromTrs(Vector3 t, Quaternion r, Vector3 s) {
        // Normalising first makes the upper 3×3 a pure rotation whatever the quaternion's length;
        // a zero quaternion becomes the identity rotation.
        Quaternion q = r.normalize();
        float xx = q.x * q.x;
        float yy = q.y * q.y;
        float zz = q.z * q.z;
        float xy = q.x * q.y;
        float xz = q.x * q.z;
        float yz = q.y * q.z;
        float wx = q.w * q.x;
        float wy = q.w * q.y;
        float wz = q.w * q.z;
        // Rotation column j is multiplied by the j-th scale component, which is R × S, and the
        // translation fills the last column. Example: identity rotation, t (1, 2, 3), s (2, 2, 2)
        // gives a diagonal of 2, 2, 2, 1 and a last column of 1, 2, 3, 1.
        return new Matrix4(new float[] {
            (1 - 2 * (yy + zz)) * s.x, 2 * (xy - wz) * s.y, 2 * (xz + wy) * s.z, t.x,
            2 * (xy + wz) * s.x, (1 - 2 * (xx + zz)) * s.y, 2 * (yz - wx) * s.z, t.y,
            2 * (xz - wy) * s.x, 2 * (yz + wx) * s.y, (1 - 2 * (xx + yy)) * s.z, t.z,
            0, 0, 0, 1});
    }

    /**
     * A copy of the 16 row-major values.
     */
    public float[] getValue() {
        return Arrays.copyOf(values, 16);
    }

    /**
     * this × other.
     */
    public Matrix4 multiply(Matrix4 other) {
        float[] r = new float[16];
        for (int row = 0; row < 4; row++) {
            for (int col = 0; col < 4; col++) {
                float sum = 0f;
                for (int k = 0; k < 4; k++) {
                    // Row of this times column of other; applied to a point, a.multiply(b) acts as
                    // b first, then a.
                    sum += values[row * 4 + k] * other.values[k * 4 + col];
                }
                r[row * 4 + col] = sum;
            }
        }
        return new Matrix4(r);
    }

    public Vector3 transformPoint(Vector3 p) {
        float[] m = values;
        float x = m[0] * p.x + m[1] * p.y + m[2] * p.z + m[3];
        float y = m[4] * p.x + m[5] * p.y + m[6] * p.z + m[7];
        float z = m[8] * p.x + m[9] * p.y + m[10] * p.z + m[11];
        float w = m[12] * p.x + m[13] * p.y + m[14] * p.z + m[15];
        // Affine matrices leave w at 1, so nothing is divided; a w other than 0 or 1 divides
        // through, and a w of 0 returns the undivided coordinates.
        return (w == 0f || w == 1f) ? new Vector3(x, y, z) : new Vector3(x / w, y / w, z / w);
    }

    public Vector3 transformDirection(Vector3 d) {
        float[] m = values;
        // Uses only the upper 3×3, so translation and the bottom row have no effect, while scale
        // still changes the length of the result.
        return new Vector3(m[0] * d.x + m[1] * d.y + m[2] * d.z, m[4] * d.x + m[5] * d.y + m[6] * d.z,
            m[8] * d.x + m[9] * d.y + m[10] * d.z);
    }

    public Vector3 getTranslation() {
        return new Vector3(values[3], values[7], values[11]);
    }

    /**
     * The scale of an affine T × R × S matrix: the lengths of its first three columns (the first
     * one negative when the matrix mirrors).
     */
    public Vector3 getScale() {
        float sx = new Vector3(values[0], values[4], values[8]).length();
        float sy = new Vector3(values[1], values[5], values[9]).length();
        float sz = new Vector3(values[2], values[6], values[10]).length();
        // Column j of T × R × S is rotation column j times s_j, so its length loses the sign; a
        // negative determinant means a mirror, and the sign goes on x. Example: s (-2, 3, 4)
        // unrotated gives lengths 2, 3, 4 and determinant -24, so (-2, 3, 4) returns; with two
        // negative components all scales return positive and the flip moves into the rotation.
        if (determinant3() < 0f) {
            sx = -sx;
        }
        return new Vector3(sx, sy, sz);
    }

    /**
     * The rotation of an affine T × R × S matrix.
     */
    public Quaternion getRotation() {
        Vector3 s = getScale();
        // Dividing each column by its scale leaves the pure rotation; a zero scale would divide by
        // zero, so that column becomes the matching identity column.
        float m00 = s.x == 0 ? 1 : values[0] / s.x;
        float m10 = s.x == 0 ? 0 : values[4] / s.x;
        float m20 = s.x == 0 ? 0 : values[8] / s.x;
        float m01 = s.y == 0 ? 0 : values[1] / s.y;
        float m11 = s.y == 0 ? 1 : values[5] / s.y;
        float m21 = s.y == 0 ? 0 : values[9] / s.y;
        float m02 = s.z == 0 ? 0 : values[2] / s.z;
        float m12 = s.z == 0 ? 0 : values[6] / s.z;
        float m22 = s.z == 0 ? 1 : values[10] / s.z;
        float trace = m00 + m11 + m22;
        float w;
        float x;
        float y;
        float z;
        // The branch follows the largest of the trace and the three diagonal entries, which keeps
        // t well away from zero before dividing by it. Example: the identity has trace 3, so t =
        // sqrt(4) × 2 = 4, w = 1 and x, y, z are 0.
        if (trace > 0) {
            float t = (float) Math.sqrt(trace + 1.0) * 2;
            w = 0.25f * t;
            x = (m21 - m12) / t;
            y = (m02 - m20) / t;
            z = (m10 - m01) / t;
        } else if (m00 > m11 && m00 > m22) {
            float t = (float) Math.sqrt(1.0 + m00 - m11 - m22) * 2;
            w = (m21 - m12) / t;
            x = 0.25f * t;
            y = (m01 + m10) / t;
            z = (m02 + m20) / t;
        } else if (m11 > m22) {
            float t = (float) Math.sqrt(1.0 + m11 - m00 - m22) * 2;
            w = (m02 - m20) / t;
            x = (m01 + m10) / t;
            y = 0.25f * t;
            z = (m12 + m21) / t;
        } else {
            float t = (float) Math.sqrt(1.0 + m22 - m00 - m11) * 2;
            w = (m10 - m01) / t;
            x = (m02 + m20) / t;
            y = (m12 + m21) / t;
            z = 0.25f * t;
        }
        return new Quaternion(w, x, y, z).normalize();
    }

    /**
     * Determinant of the upper-left 3×3 by expansion along the first row; getScale reads only its
     * sign.
     */
    private float determinant3() {
        float[] m = values;
        return m[0] * (m[5] * m[10] - m[6] * m[9]) - m[1] * (m[4] * m[10] - m[6] * m[8])
            + m[2] * (m[4] * m[9] - m[5] * m[8]);
    }

    /**
     * The inverse matrix (cofactors over the determinant); a singular matrix gives the identity.
     */
    public Matrix4 inverse() {
        float[] m = values;
        float[] inv = new float[16];
        // Each inv entry is a cofactor of m written to the transposed position, so inv ends as the
        // adjugate.
        inv[0] = m[5] * m[10] * m[15] - m[5] * m[11] * m[14] - m[9] * m[6] * m[15] + m[9] * m[7] * m[14]
            + m[13] * m[6] * m[11] - m[13] * m[7] * m[10];
        inv[4] = -m[4] * m[10] * m[15] + m[4] * m[11] * m[14] + m[8] * m[6] * m[15] - m[8] * m[7] * m[14]
            - m[12] * m[6] * m[11] + m[12] * m[7] * m[10];
        inv[8] = m[4] * m[9] * m[15] - m[4] * m[11] * m[13] - m[8] * m[5] * m[15] + m[8] * m[7] * m[13]
            + m[12] * m[5] * m[11] - m[12] * m[7] * m[9];
        inv[12] = -m[4] * m[9] * m[14] + m[4] * m[10] * m[13] + m[8] * m[5] * m[14] - m[8] * m[6] * m[13]
            - m[12] * m[5] * m[10] + m[12] * m[6] * m[9];
        inv[1] = -m[1] * m[10] * m[15] + m[1] * m[11] * m[14] + m[9] * m[2] * m[15] - m[9] * m[3] * m[14]
            - m[13] * m[2] * m[11] + m[13] * m[3] * m[10];
        inv[5] = m[0] * m[10] * m[15] - m[0] * m[11] * m[14] - m[8] * m[2] * m[15] + m[8] * m[3] * m[14]
            + m[12] * m[2] * m[11] - m[12] * m[3] * m[10];
        inv[9] = -m[0] * m[9] * m[15] + m[0] * m[11] * m[13] + m[8] * m[1] * m[15] - m[8] * m[3] * m[13]
            - m[12] * m[1] * m[11] + m[12] * m[3] * m[9];
        inv[13] = m[0] * m[9] * m[14] - m[0] * m[10] * m[13] - m[8] * m[1] * m[14] + m[8] * m[2] * m[13]
            + m[12] * m[1] * m[10] - m[12] * m[2] * m[9];
        inv[2] = m[1] * m[6] * m[15] - m[1] * m[7] * m[14] - m[5] * m[2] * m[15] + m[5] * m[3] * m[14]
            + m[13] * m[2] * m[7] - m[13] * m[3] * m[6];
        inv[6] = -m[0] * m[6] * m[15] + m[0] * m[7] * m[14] + m[4] * m[2] * m[15] - m[4] * m[3] * m[14]
            - m[12] * m[2] * m[7] + m[12] * m[3] * m[6];
        inv[10] = m[0] * m[5] * m[15] - m[0] * m[7] * m[13] - m[4] * m[1] * m[15] + m[4] * m[3] * m[13]
            + m[12] * m[1] * m[7] - m[12] * m[3] * m[5];
        inv[14] = -m[0] * m[5] * m[14] + m[0] * m[6] * m[13] + m[4] * m[1] * m[14] - m[4] * m[2] * m[13]
            - m[12] * m[1] * m[6] + m[12] * m[2] * m[5];
        inv[3] = -m[1] * m[6] * m[11] + m[1] * m[7] * m[10] + m[5] * m[2] * m[11] - m[5] * m[3] * m[10]
            - m[9] * m[2] * m[7] + m[9] * m[3] * m[6];
        inv[7] = m[0] * m[6] * m[11] - m[0] * m[7] * m[10] - m[4] * m[2] * m[11] + m[4] * m[3] * m[10]
            + m[8] * m[2] * m[7] - m[8] * m[3] * m[6];
        inv[11] = -m[0] * m[5] * m[11] + m[0] * m[7] * m[9] + m[4] * m[1] * m[11] - m[4] * m[3] * m[9]
            - m[8] * m[1] * m[7] + m[8] * m[3] * m[5];
        inv[15] = m[0] * m[5] * m[10] - m[0] * m[6] * m[9] - m[4] * m[1] * m[10] + m[4] * m[2] * m[9]
            + m[8] * m[1] * m[6] - m[8] * m[2] * m[5];
        // inv[0], inv[4], inv[8] and inv[12] are the cofactors of the first row, so this sum is
        // the full 4×4 determinant.
        float det = m[0] * inv[0] + m[1] * inv[4] + m[2] * inv[8] + m[3] * inv[12];
        // Only an exactly zero determinant returns the identity, which callers cannot tell from a
        // true inverse; a nearly singular matrix is divided through and gives very large entries.
        if (det == 0f) {
            return new Matrix4();
        }
        for (int i = 0; i < 16; i++) {
            inv[i] /= det;
        }
        return new Matrix4(inv);
    }

    @Override
    public String toString() {
        return Arrays.toString(values);
    }
}
