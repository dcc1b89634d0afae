// Stand-in for Sceneform (com.google.ar.sceneform.math): a rotation.
package com.google.ar.sceneform.math;

public class Quaternion {
    public float x;
    public float y;
    public float z;
    public float w = 1;

    public Quaternion() {
    }

    public Quaternion(float x, float y, float z, float w) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.w = w;
    }

    /** The rotation that turns +z to forwardInWorld, keeping +y as near to desiredUpInWorld as it can. */
    public static Quaternion lookRotation(Vector3 forwardInWorld, Vector3 desiredUpInWorld) {
        Vector3 f = forwardInWorld.normalized();
        Vector3 r = Vector3.cross(desiredUpInWorld, f).normalized();
        if (r.length() == 0) {
            r = Vector3.cross(new Vector3(0, 0, 1), f).normalized();
        }
        Vector3 u = Vector3.cross(f, r);
        // rotation matrix with columns r, u, f
        float trace = r.x + u.y + f.z;
        Quaternion q = new Quaternion();
        if (trace > 0) {
            float s = (float) Math.sqrt(trace + 1) * 2;
            q.w = s / 4;
            q.x = (u.z - f.y) / s;
            q.y = (f.x - r.z) / s;
            q.z = (r.y - u.x) / s;
        } else if (r.x > u.y && r.x > f.z) {
            float s = (float) Math.sqrt(1 + r.x - u.y - f.z) * 2;
            q.w = (u.z - f.y) / s;
            q.x = s / 4;
            q.y = (u.x + r.y) / s;
            q.z = (f.x + r.z) / s;
        } else if (u.y > f.z) {
            float s = (float) Math.sqrt(1 + u.y - r.x - f.z) * 2;
            q.w = (f.x - r.z) / s;
            q.x = (u.x + r.y) / s;
            q.y = s / 4;
            q.z = (f.y + u.z) / s;
        } else {
            float s = (float) Math.sqrt(1 + f.z - r.x - u.y) * 2;
            q.w = (r.y - u.x) / s;
            q.x = (f.x + r.z) / s;
            q.y = (f.y + u.z) / s;
            q.z = s / 4;
        }
        return q;
    }

    public static Vector3 rotateVector(Quaternion q, Vector3 v) {
        float cx = q.y * v.z - q.z * v.y, cy = q.z * v.x - q.x * v.z, cz = q.x * v.y - q.y * v.x;
        float ccx = q.y * cz - q.z * cy, ccy = q.z * cx - q.x * cz, ccz = q.x * cy - q.y * cx;
        return new Vector3(v.x + 2 * (q.w * cx + ccx), v.y + 2 * (q.w * cy + ccy), v.z + 2 * (q.w * cz + ccz));
    }
}
