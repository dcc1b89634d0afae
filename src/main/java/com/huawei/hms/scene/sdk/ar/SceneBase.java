package com.huawei.hms.scene.sdk.ar;

import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 *  Declares the SceneBase class, which defines the abstract class and internal class of SceneSnapshot.
 *
 * For example, the SceneSnapshot class provides the encapsulated CameraFrame, PlaneFrame and FaceFrame information.
 * </pre>
 *
 */
public abstract class SceneBase {
    /**
     * Converts SDK-based AR data to a {@link SceneBase}.
     *
     * @param <D> The derived type converted from current type.
     * @param <T> The source SDK-based data type.
     */
    abstract static class Converter<D extends SceneBase, T> {
        /**
         * Convert a SDK-based AR entity to current valid entity.
         *
         * @param sdk The source SDK-based data.
         * @return Converted entity.
         */
        abstract D convert(T sdk);

    }

    /**
     * Represents a factory for the implement.
     *
     * @param <T> the type of output.
     */
    public abstract static class Factory<T extends SceneBase> {
    }

    /**
     * Frame extractor.
     *
     * @param <T> Type of current frame.
     */
    public abstract static class ListExtractor<T extends SceneBase> {
        /**
         * Extract frames from the given scene snapshot.
         *
         * @param snapshot The given scene snapshot.
         * @return Extracted frames.
         */
        abstract List<T> extract(SceneSnapshot snapshot);
    } // -- class ListExtractor

    /**
     * Provides the snapshot class for SceneBase.
     *
     */
    static class SceneSnapshot {
        /**
         * Camera frame.
         */
        private CameraFrame camera;

        /**
         * List of PlaneFrame children.
         */
        private List<PlaneFrame> planes = new ArrayList<>();

        /**
         * These start as empty lists, but setFaces accepts any list, including null.
         * ArFrameTracker stores null when no face is tracked, so callers of getFaces must expect
         * it.
         */
        private List<FaceFrame> faces = new ArrayList<>();

        public SceneSnapshot() {
            // A new snapshot always holds a camera frame, so getCamera never returns null unless
            // setCamera is given null.
            camera = new CameraFrame();
        }

        CameraFrame getCamera() {
            return camera;
        }

        public void setFaces(List<FaceFrame> faces) {
            // The list is stored by reference. Later changes by the caller show through this
            // snapshot.
            this.faces = faces;
        }

        /**
         * Set camera frame for the snapshot.
         *
         * @param camera The camera frame data.
         */
        public void setCamera(CameraFrame camera) {
            this.camera = camera;
        }

        List<PlaneFrame> getPlanes() {
            // The extractors return this list itself, not a copy.
            return planes;
        }

        List<FaceFrame> getFaces() {
            return faces;
        }

        /**
         * Set the list of PlaneFrame.
         *
         * @param planes List of PlaneFrame children.
         */
        void setPlanes(List<PlaneFrame> planes) {
            // Like setFaces, this keeps the caller's list, and null is not rejected.
            this.planes = planes;
        }

    }

}
