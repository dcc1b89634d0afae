package com.huawei.hiar;

/** Stand-in for the AR Engine SDK (com.huawei.hiar, not served): a hit of a screen point in the world. */
public class ARHitResult {
    private final ARPose hitPose;
    private final ARTrackable trackable;
    final float distance;

    ARHitResult(ARPose hitPose, ARTrackable trackable, float distance) {
        this.hitPose = hitPose;
        this.trackable = trackable;
        this.distance = distance;
    }

    public ARPose getHitPose() {
        return hitPose;
    }

    public ARTrackable getTrackable() {
        return trackable;
    }

    /** Distance from the camera to the hit, in metres. */
    public float getDistance() {
        return distance;
    }

    /** An anchor at the hit pose; a plane that was hit keeps it among its anchors until it is detached. */
    public ARAnchor createAnchor() {
        ARAnchor anchor = new ARAnchor(hitPose);
        if (trackable instanceof ARPlane) {
            ((ARPlane) trackable).anchors.add(anchor);
        }
        return anchor;
    }
}
