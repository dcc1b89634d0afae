// Stand-in for ARCore (com.google.ar.core): something in the world that ARCore tracks.
package com.google.ar.core;

public interface Trackable {
    TrackingState getTrackingState();

    Anchor createAnchor(Pose pose);
}
