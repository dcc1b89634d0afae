package com.huawei.hiar;

/** Stand-in for the AR Engine SDK (com.huawei.hiar, not served): something the engine tracks. */
public abstract class ARTrackable {
    public enum TrackingState {
        TRACKING,
        PAUSED,
        STOPPED
    }

    TrackingState trackingState = TrackingState.TRACKING;

    public TrackingState getTrackingState() {
        return trackingState;
    }
}
