/*
 * Bundles an opened camera with its index and its rotation in quarter turns, as produced by the
 * lens selector. The fields are public and unchecked, so the setters are optional.
 */
package app.lens;

import android.hardware.Camera;

public class LensSelection {

    public int rotation;

    public int cameraId;

    public Camera camera;

    public Camera getCamera() {
        return camera;
    }

    public int getCameraId() {
        return cameraId;
    }

    public int getRotation() {
        return rotation;
    }

    public void setCamera(Camera camera) {
        this.camera = camera;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public void setCameraId(int cameraId) {
        this.cameraId = cameraId;
    }
}
