package com.huawei.hiar;

import android.opengl.Matrix;

/**
 * Stand-in for the AR Engine SDK (com.huawei.hiar, not served): the device camera of a frame of the scripted
 * world: its pose, the view matrix (inverse pose) and a perspective projection (vertical field of view
 * {@link ARSession#FOV_Y_DEGREES}) for the display size of the session.
 */
public class ARCamera {
    private final ARPose pose;
    private final float aspect;
    private final ARTrackable.TrackingState state;

    ARCamera(ARPose pose, float aspect, ARTrackable.TrackingState state) {
        this.pose = pose;
        this.aspect = aspect;
        this.state = state;
    }

    public ARPose getPose() {
        return pose;
    }

    public ARPose getDisplayOrientedPose() {
        return pose;
    }

    public ARTrackable.TrackingState getTrackingState() {
        return state;
    }

    public void getViewMatrix(float[] out, int offset) {
        float[] m = new float[16];
        pose.toMatrix(m, 0);
        Matrix.invertM(out, offset, m, 0);
    }

    public void getProjectionMatrix(float[] out, int offset, float near, float far) {
        Matrix.perspectiveM(out, offset, ARSession.FOV_Y_DEGREES, aspect, near, far);
    }
}
