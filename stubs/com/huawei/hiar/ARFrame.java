/*
 * Builds frames from the scripted world. transformDisplayUvCoords copies coordinates through
 * unchanged, whereas AR Engine maps them for display rotation and cropping. Hit tests here
 * consider only tracking planes, never the point cloud.
 */
package com.huawei.hiar;

import android.opengl.Matrix;

import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the AR Engine SDK (com.huawei.hiar, not served): one frame of the scripted world (see ARSession).
 * Hit tests cast the ray of a screen point (view pixels) through the camera's projection against the planes.
 */
public class ARFrame {
    private final long timestamp;
    private final ARCamera camera;
    private final List<ARPlane> planes;
    private final float[] points;
    private final int width;
    private final int height;
    private final boolean geometryChanged;

    ARFrame(long timestamp, ARCamera camera, List<ARPlane> planes, float[] points, int width, int height,
            boolean geometryChanged) {
        this.timestamp = timestamp;
        this.camera = camera;
        this.planes = planes;
        this.points = points;
        this.width = width;
        this.height = height;
        this.geometryChanged = geometryChanged;
    }

    public long getTimestampNs() {
        return timestamp;
    }

    public ARCamera getCamera() {
        return camera;
    }

    public ARPointCloud acquirePointCloud() {
        return new ARPointCloud(points.clone());
    }

    public boolean hasDisplayGeometryChanged() {
        return geometryChanged;
    }

    public void transformDisplayUvCoords(FloatBuffer in, FloatBuffer out) {
        in.position(0);
        out.position(0);
        while (in.hasRemaining() && out.hasRemaining()) {
            out.put(in.get());
        }
        in.position(0);
        out.position(0);
    }

    public List<ARHitResult> hitTest(float x, float y) {
        List<ARHitResult> hits = new ArrayList<>();
        if (width <= 0 || height <= 0) {
            return hits;
        }
        float[] view = new float[16];
        float[] proj = new float[16];
        float[] vp = new float[16];
        float[] inv = new float[16];
        camera.getViewMatrix(view, 0);
        camera.getProjectionMatrix(proj, 0, 0.1f, 100f);
        Matrix.multiplyMM(vp, 0, proj, 0, view, 0);
        Matrix.invertM(inv, 0, vp, 0);
        float nx = x / width * 2 - 1;
        float ny = 1 - y / height * 2;
        float[] near = unproject(inv, nx, ny, -1);
        float[] far = unproject(inv, nx, ny, 1);
        float[] dir = {far[0] - near[0], far[1] - near[1], far[2] - near[2]};
        for (ARPlane plane : planes) {
            if (plane.getTrackingState() != ARTrackable.TrackingState.TRACKING) {
                continue;
            }
            ARPose c = plane.getCenterPose();
            float[] n = new float[3];
            c.getTransformedAxis(1, 1f, n, 0);
            float denom = n[0] * dir[0] + n[1] * dir[1] + n[2] * dir[2];
            if (Math.abs(denom) < 1e-9f) {
                continue;
            }
            float t = (n[0] * (c.tx() - near[0]) + n[1] * (c.ty() - near[1]) + n[2] * (c.tz() - near[2])) / denom;
            if (t <= 0) {
                continue;
            }
            float[] p = {near[0] + dir[0] * t, near[1] + dir[1] * t, near[2] + dir[2] * t};
            ARPose hitPose = new ARPose(p, new float[]{c.qx(), c.qy(), c.qz(), c.qw()});
            if (!plane.isPoseInPolygon(hitPose)) {
                continue;
            }
            float dx = p[0] - camera.getPose().tx(), dy = p[1] - camera.getPose().ty(), dz = p[2] - camera.getPose().tz();
            hits.add(new ARHitResult(hitPose, plane, (float) Math.sqrt(dx * dx + dy * dy + dz * dz)));
        }
        hits.sort((a, b) -> Float.compare(a.distance, b.distance));
        return hits;
    }

    private static float[] unproject(float[] inv, float x, float y, float z) {
        float[] r = new float[4];
        Matrix.multiplyMV(r, 0, inv, 0, new float[]{x, y, z, 1}, 0);
        return new float[]{r[0] / r[3], r[1] / r[3], r[2] / r[3]};
    }
}
