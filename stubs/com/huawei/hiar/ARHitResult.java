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
}
