// Stand-in for ARCore (com.google.ar.core, not served by Maven Central): whether a trackable is tracked.
package com.google.ar.core;

public enum TrackingState {
    TRACKING, PAUSED, STOPPED
}
