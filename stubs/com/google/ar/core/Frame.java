// Stand-in for ARCore (com.google.ar.core): one frame of the session, its camera, the trackables it changed,
// and hit tests of screen points (view pixels) against the scripted world's plane.
package com.google.ar.core;

import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class Frame {
    private final Camera camera;
    private final Plane plane;
    private final List<Trackable> updated;
    private final long timestamp;
    private final int width;
    private final int height;
    private final float fovYDegrees;

    Frame(ScriptedWorld world, List<Trackable> updated, long timestamp, int width, int height) {
        this.plane = world.plane;
        this.updated = updated;
        this.timestamp = timestamp;
        this.width = width;
        this.height = height;
        this.fovYDegrees = world.fovYDegrees;
        this.camera = new Camera(world.getCameraPose(), fovYDegrees, height == 0 ? 1f : (float) width / height);
    }

    public Camera getCamera() {
        return camera;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public <T extends Trackable> Collection<T> getUpdatedTrackables(Class<T> type) {
        List<T> list = new ArrayList<>();
        for (Trackable t : updated) {
            if (type.isInstance(t)) {
                list.add(type.cast(t));
            }
        }
        return list;
    }

    public List<HitResult> hitTest(MotionEvent event) {
        return hitTest(event.getX(), event.getY());
    }

    /** The ray through the view pixel (x, y) against the tracked plane, taken as unbounded. */
    public List<HitResult> hitTest(float x, float y) {
        // This stub tests only the scripted world's one plane, so at most one hit comes back;
        // ARCore also tests feature points and other planes and can return several hits, nearest
        // first.
        if (plane.getTrackingState() != TrackingState.TRACKING || width == 0 || height == 0) {
            return Collections.emptyList();
        }
        double tanY = Math.tan(Math.toRadians(fovYDegrees) / 2);
        float ndcX = 2f * x / width - 1f;
        float ndcY = 1f - 2f * y / height;
        Pose pose = camera.getPose();
        float[] dir = pose.rotateVector(new float[]{(float) (ndcX * tanY * width / height), (float) (ndcY * tanY), -1f});
        float[] origin = pose.getTranslation();
        float planeY = plane.getCenterPose().ty();
        if (Math.abs(dir[1]) < 1e-6f) {
            return Collections.emptyList();
        }
        float t = (planeY - origin[1]) / dir[1];
        if (t <= 0) {
            return Collections.emptyList();
        }
        float[] hit = {origin[0] + t * dir[0], planeY, origin[2] + t * dir[2]};
        float length = (float) Math.sqrt(dir[0] * dir[0] + dir[1] * dir[1] + dir[2] * dir[2]);
        HitResult result = new HitResult(new Pose(hit, new float[]{0, 0, 0, 1}), plane, t * length);
        return Collections.singletonList(result);
    }
}
