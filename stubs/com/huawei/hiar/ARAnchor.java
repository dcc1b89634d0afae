package com.huawei.hiar;

/** Stand-in for the AR Engine SDK (com.huawei.hiar, not served): a fixed pose in the world until detached. */
public class ARAnchor extends ARTrackable {
    private final ARPose pose;

    ARAnchor(ARPose pose) {
        this.pose = pose;
    }

    public ARPose getPose() {
        return pose;
    }

    public void detach() {
        trackingState = TrackingState.STOPPED;
    }
}
