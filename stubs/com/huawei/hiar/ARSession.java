package com.huawei.hiar;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Stand-in for the AR Engine SDK (com.huawei.hiar, not served; it talks to the engine's service app). A session
 * over a scripted world that a run sets up with the static setters: the camera pose and the detected planes (the
 * point cloud is a fixed pair of confident points). {@link #update()} returns a frame of the world as it is at that moment.
 */
public class ARSession {
    /** Vertical field of view of the scripted camera. */
    public static final float FOV_Y_DEGREES = 60f;

    private static ARPose cameraPose = new ARPose(new float[]{0, 1.5f, 0}, new float[]{0, 0, 0, 1});
    private static final List<ARPlane> PLANES = new ArrayList<>();
    private static final List<ARFace> FACES = new ArrayList<>();
    private static float[] pointCloud = {0f, 0f, -1f, 0.95f, 0.1f, 0f, -1f, 0.95f};
    private static ARTrackable.TrackingState cameraState = ARTrackable.TrackingState.TRACKING;

    private boolean running;
    private long frames;
    private int width;
    private int height;
    private boolean geometryChanged;

    public ARSession(Context context) {
    }

    // ------------------------------------------------------------ the scripted world
    public static synchronized void setCameraPose(ARPose pose) {
        cameraPose = pose;
    }

    public static synchronized void setPlanes(List<ARPlane> planes) {
        PLANES.clear();
        PLANES.addAll(planes);
    }

    /** The faces a face-tracking session reports. */
    public static synchronized void setFaces(List<ARFace> faces) {
        FACES.clear();
        FACES.addAll(faces);
    }

    /** Back to the default world: camera at 1.5 m looking along -z, no planes. */
    public static synchronized void resetWorld() {
        cameraPose = new ARPose(new float[]{0, 1.5f, 0}, new float[]{0, 0, 0, 1});
        PLANES.clear();
        FACES.clear();
        pointCloud = new float[]{0f, 0f, -1f, 0.95f, 0.1f, 0f, -1f, 0.95f};
        cameraState = ARTrackable.TrackingState.TRACKING;
    }

    // ------------------------------------------------------------ session
    public void configure(ARConfigBase config) {
    }

    public void resume() {
        running = true;
    }

    public void pause() {
        running = false;
    }

    public void stop() {
        running = false;
    }

    public void setCameraTextureName(int textureId) {
    }

    public void setDisplayGeometry(int rotation, int width, int height) {
        geometryChanged = this.width != width || this.height != height;
        this.width = width;
        this.height = height;
    }

    public ARFrame update() {
        synchronized (ARSession.class) {
            float aspect = height == 0 ? 1f : (float) width / height;
            frames++;
            ARFrame frame = new ARFrame(running ? frames * 33_333_333L : 0L,
                    new ARCamera(cameraPose, aspect, cameraState), new ArrayList<>(PLANES), pointCloud,
                    width, height, geometryChanged);
            geometryChanged = false;
            return frame;
        }
    }

    public ARAnchor createAnchor(ARPose pose) {
        return new ARAnchor(pose);
    }

    @SuppressWarnings("unchecked")
    public <T extends ARTrackable> Collection<T> getAllTrackables(Class<T> type) {
        List<T> result = new ArrayList<>();
        synchronized (ARSession.class) {
            if (type.isAssignableFrom(ARPlane.class)) {
                for (ARPlane p : PLANES) {
                    result.add((T) p);
                }
            }
            if (type.isAssignableFrom(ARFace.class)) {
                for (ARFace f : FACES) {
                    result.add((T) f);
                }
            }
        }
        return result;
    }
}
