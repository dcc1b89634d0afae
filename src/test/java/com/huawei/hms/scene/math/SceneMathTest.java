package com.huawei.hms.scene.math;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

import app.scene.transform.TransformUtils;

/**
 * The kit's math: rotations by quaternions (Hamilton order), row-major T × R × S matrices and their
 * inverse and decomposition, and the pose conversions of TransformUtils (used by the face view).
 */
public class SceneMathTest {
    private static final float EPS = 1e-5f;

    private static void assertVector(Vector3 expected, Vector3 actual) {
        assertArrayEquals(new float[] {expected.x, expected.y, expected.z}, new float[] {actual.x, actual.y, actual.z}, EPS);
    }

    private static void assertSameRotation(Quaternion expected, Quaternion actual) {
        // q and -q are the same rotation
        float dot = expected.w * actual.w + expected.x * actual.x + expected.y * actual.y + expected.z * actual.z;
        assertEquals(1f, Math.abs(dot), EPS);
    }

    @Test
    public void quaternionsRotateRightHandedAndMultiplyInHamiltonOrder() {
        Quaternion yaw = new Quaternion(Vector3.UP, (float) (Math.PI / 2));
        Quaternion pitch = new Quaternion(Vector3.RIGHT, (float) (Math.PI / 2));
        assertVector(new Vector3(0f, 0f, -1f), yaw.rotate(Vector3.RIGHT));
        // multiply(a, b) turns by b first: x -> (yaw) -z -> (pitch) y
        assertVector(new Vector3(0f, 1f, 0f), Quaternion.multiply(pitch, yaw).rotate(Vector3.RIGHT));
        assertVector(new Vector3(0f, 0f, -1f), Quaternion.multiply(yaw, pitch).rotate(Vector3.RIGHT));
        assertVector(Vector3.RIGHT, yaw.inverse().rotate(yaw.rotate(Vector3.RIGHT)));
    }

    @Test
    public void matricesAreRowMajorTrsWithInverseAndDecomposition() {
        Vector3 t = new Vector3(1f, 2f, 3f);
        Quaternion r = new Quaternion(new Vector3(1f, 1f, 0f), 0.7f);
        Vector3 s = new Vector3(2f, 3f, 4f);
        Matrix4 m = Matrix4.fromTrs(t, r, s);
        float[] values = m.getValue();
        assertArrayEquals(new float[] {1f, 2f, 3f, 1f}, new float[] {values[3], values[7], values[11], values[15]}, EPS);
        Vector3 p = new Vector3(0.5f, -1f, 2f);
        assertVector(t.add(r.rotate(p.multiply(s))), m.transformPoint(p));
        assertVector(p, m.inverse().transformPoint(m.transformPoint(p)));
        assertVector(t, m.getTranslation());
        assertVector(s, m.getScale());
        assertSameRotation(r, m.getRotation());
        assertArrayEquals(new Matrix4().getValue(), m.multiply(m.inverse()).getValue(), 1e-4f);
    }

    @Test
    public void transformUtilsReadColumnMajorPosesAndMirrorEulerAngles() {
        // a GL (column-major) matrix moving by (4, 5, 6)
        float[] gl = {1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 4, 5, 6, 1};
        assertVector(new Vector3(4f, 5f, 6f), TransformUtils.floatsToMatrix4(gl).getTranslation());
        Quaternion q = TransformUtils.floatsToQuaternion(new float[] {0.1f, 0.2f, 0.3f, 0.927362f});
        assertArrayEquals(new float[] {0.1f, 0.2f, 0.3f, 0.927362f}, TransformUtils.quaternionToFloats(q), EPS);
        // Recomposed from its Euler angles, a rotation comes back mirrored in the x = 0 plane (yaw and
        // roll turn the other way, as a face seen in the front camera): (w, x, y, z) -> (w, x, -y, -z)
        Quaternion rotation = Quaternion.multiply(new Quaternion(Vector3.UP, 0.4f), new Quaternion(Vector3.RIGHT, -0.3f));
        assertSameRotation(new Quaternion(rotation.w, rotation.x, -rotation.y, -rotation.z),
            TransformUtils.eulerFromQuaternion(rotation).normalize());
    }
}
