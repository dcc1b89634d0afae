// Stand-in for ARCore (com.google.ar.core): the device camera of one frame, its pose and projection.
package com.google.ar.core;

import android.opengl.Matrix;

public class Camera {
    private final Pose pose;
    private final float fovYDegrees;
    private final float aspect;

    Camera(Pose pose, float fovYDegrees, float aspect) {
        this.pose = pose;
        this.fovYDegrees = fovYDegrees;
        this.aspect = aspect;
    }

    public Pose getPose() {
        return pose;
    }

    /**
     * This stub always answers TRACKING, whereas ARCore's camera can also report PAUSED or
     * STOPPED.
     */
    public TrackingState getTrackingState() {
        return TrackingState.TRACKING;
    }

    public void getViewMatrix(float[] viewMatrix, int offset) {
        float[] world = new float[16];
        pose.toMatrix(world, 0);
        Matrix.invertM(viewMatrix, offset, world, 0);
    }

    public void getProjectionMatrix(float[] dest, int offset, float near, float far) {
        Matrix.perspectiveM(dest, offset, fovYDegrees, aspect, near, far);
    }
}
