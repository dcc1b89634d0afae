/*
 * Static converters between scene math types and float arrays, plus a rotation rebuilder. Arrays
 * keep x, y, z order with w last, so quaternionToFloats and floatsToQuaternion round-trip.
 */
package app.scene.transform;

import com.huawei.hms.scene.math.Matrix4;
import com.huawei.hms.scene.math.Quaternion;
import com.huawei.hms.scene.math.Vector3;

public class TransformUtils {

  public static float[] quaternionToFloats(Quaternion rotation) {
    return new float[] {rotation.x, rotation.y, rotation.z, rotation.w};
  }

  // Reads a column-major array into the row order Matrix4 expects.
  public static Matrix4 floatsToMatrix4(float[] data) {
    // The output element at row r, column c is data[c * 4 + r]; for example, the second output
    // value is data[4].
    return new Matrix4(
        new float[] {
          data[0], data[4], data[8], data[12], data[1], data[5], data[9], data[13], data[2], data[6],
          data[10], data[14], data[3], data[7], data[11], data[15]
        });
  }

  public static float[] vector3ToFloats(Vector3 vec3) {
    return new float[] {vec3.x, vec3.y, vec3.z};
  }

  public static Vector3 floatsToVector3(float[] data) {
    return new Vector3(data[0], data[1], data[2]);
  }

  // Splits the rotation into Euler angles and rebuilds it as BACK * RIGHT * UP rotations.
  public static Quaternion eulerFromQuaternion(Quaternion q) {
    float x = q.x;
    float y = q.y;
    float w = q.w;
    float z = q.z;

    float wwMinusXx = w * w - x * x;
    float yy = y * y;
    float zz = z * z;

    // For the identity quaternion (w = 1) this is 0, so pitch, yaw and roll all come out 0 and the
    // result is the identity.
    float sinPitch = (y * z + w * x) * 2f;
    float pitch = (float) Math.asin(sinPitch);
    float yaw = -(float) Math.atan2((x * z - w * y) * -2f, wwMinusXx - yy + zz);
    float roll = -(float) Math.atan2((x * y - w * z) * -2f, wwMinusXx + yy - zz);
    // Near ±1, asin saturates and the atan2 arguments approach zero, so yaw is pinned to 0 and
    // roll is rebuilt from y and w alone.
    if (sinPitch < -0.999f || sinPitch > 0.999f) { // gimbal lock
      float sign = Math.signum(sinPitch);
      roll = -2f * sign * (float) Math.atan2(q.y, q.w);
      // 1.5707964f is π/2 as a float.
      pitch = sign * 1.5707964f;
      yaw = 0f;
    }
    Quaternion pitchQ = new Quaternion(Vector3.RIGHT, pitch);
    Quaternion yawQ = new Quaternion(Vector3.UP, yaw);
    Quaternion rollQ = new Quaternion(Vector3.BACK, roll);
    return Quaternion.multiply(Quaternion.multiply(rollQ, pitchQ), yawQ);
  }

  // Input order is x, y, z, w.
  public static Quaternion floatsToQuaternion(float[] data) {
    return new Quaternion(data[3], data[0], data[1], data[2]);
  }
}
