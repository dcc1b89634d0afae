// Part of the Sceneform stand-in (no Sceneform type): maps world points to view pixels for the 2D drawing that
// stands in for Sceneform's renderer.
package com.google.ar.sceneform.rendering;

import com.google.ar.sceneform.math.Vector3;

public interface ScreenProjector {
    /** {x, y, pixels per metre at that depth}, or null behind the camera. */
    float[] toScreen(Vector3 world);
}
