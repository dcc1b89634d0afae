/*
 * Holds one face's tracked data: a map from landmark ordinal to pose, and a map of named
 * blend-shape weights. Two converters build it. One works from an AR Engine ARFace, which
 * ArFrameTracker uses for every tracked face, and the other from an ML3DFace five-point key-point
 * result; each converter lives in its own lazily created holder. FaceExtractor, returned by
 * factory(), pulls the face list back out of a SceneSnapshot, and both getters hand out copies of
 * the maps.
 */
package com.huawei.hms.scene.sdk.ar;

import com.huawei.hiar.ARFace;
import com.huawei.hms.mlsdk.common.Point3F;
import com.huawei.hms.mlsdk.face.face3d.ML3DFace;
import com.huawei.hms.scene.common.base.ar.FaceLandmark;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Facial Frame Information Stored in Hms AR.
 *
 */
public class FaceFrame extends SceneBase {
    /**
     * LandmarkPoses class variable.
     */
    private Map<Integer, Pose> landmarkPoses = new HashMap<>();

    /**
     * The Blend Shapes for current face frame.
     */
    private Map<String, Float> blendShapes;

    /**
     * Replaces the field's initial empty map; both maps are stored as given, without copying.
     */
    public FaceFrame(Map<Integer, Pose> landmarkPoses, Map<String, Float> blendShapes) {
        this.landmarkPoses = landmarkPoses;
        this.blendShapes = blendShapes;
    }

    /**
     * Holds the converter for 3D face data.
     */
    static class Face3dHolder {
        static final Converter<FaceFrame, ML3DFace> converter = new Face3dConverter();
    }

    static class ArFaceHolder {
        static final Converter<FaceFrame, ARFace> converter = new ArFaceConverter();
    }

    private static class ArFaceConverter extends Converter<FaceFrame, ARFace> {
        @Override
        FaceFrame convert(ARFace face) {
            // Poses are keyed by FaceLandmark.ordinal(), so the integer keys follow the enum's
            // declaration order. Landmarks absent from FacePoseHelper.getLandmarkIndices() get no
            // entry.
            HashMap<Integer, Pose> poses = new HashMap<>();
            HashMap<FaceLandmark, Integer> indices = FacePoseHelper.getLandmarkIndices();
            for (FaceLandmark landmark : indices.keySet()) {
                // The two eye landmarks use dedicated FacePoseHelper poses instead of a vertex
                // lookup, and continue keeps the general lookup below from running for them.
                if (landmark.equals(FaceLandmark.LEFT_EYE)) {
                    poses.put(landmark.ordinal(), FacePoseHelper.getCenterPose(face));
                    continue;
                }
                if (landmark.equals(FaceLandmark.RIGHT_EYE)) {
                    poses.put(landmark.ordinal(), FacePoseHelper.getLowerFacePose(face));
                    continue;
                }
                poses.put(landmark.ordinal(), FacePoseHelper.getVertexPose(face, indices.get(landmark)));
            }
            // Blend-shape weights come from AR Engine keyed by name and are stored as that map.
            Map<String, Float> blendShapes = face.getFaceBlendShapes().getBlendShapeDataMapKeyString();
            return new FaceFrame(poses, blendShapes);
        }
    }

    private static class Face3dConverter extends Converter<FaceFrame, ML3DFace> {
        @Override
        FaceFrame convert(ML3DFace face3DPose) {
            HashMap<Integer, Pose> poses = new HashMap<>();
            // Key points use the five-landmark layout. Each mapLandmarks call receives the same
            // point list and pose map, together with one landmark to map.
            List<Point3F> point3FList = face3DPose.get3DKeyPoints(ML3DFace.LANDMARK_FIVE);
            FaceLandmarkMapper.mapLandmarks(point3FList, poses, FaceLandmark.LEFT_EYE);
            FaceLandmarkMapper.mapLandmarks(point3FList, poses, FaceLandmark.LEFT_SIDE_OF_MOUTH);
            FaceLandmarkMapper.mapLandmarks(point3FList, poses, FaceLandmark.TIP_OF_NOSE);
            FaceLandmarkMapper.mapLandmarks(point3FList, poses, FaceLandmark.RIGHT_EYE);
            FaceLandmarkMapper.mapLandmarks(point3FList, poses, FaceLandmark.RIGHT_SIDE_OF_MOUTH);
            // This path has no blend-shape data, so an empty map is stored, and getBlendShapes
            // then returns an empty map rather than null.
            Map<String, Float> blendShapes = new HashMap<>();
            return new FaceFrame(poses, blendShapes);
        }

    }

    private static class FaceExtractor extends ListExtractor<FaceFrame> {
        @Override
        List<FaceFrame> extract(SceneSnapshot snapshot) {
            // Returns the snapshot's list itself, which is null when ArFrameTracker found faces
            // but none was tracking.
            return snapshot.getFaces();
        }
    }

    private static class FaceExtractorHolder {

        private static final FaceExtractor extractor = new FaceExtractor();
    }

    public static ListExtractor<FaceFrame> factory() {
        return FaceExtractorHolder.extractor;
    }

    /**
     * Get blendshapes
     *
     * @return Blend Shapes for face frame.
     */
    public Map<String, Float> getBlendShapes() {
        // Copying keeps callers from changing this frame's map; each call allocates a new HashMap.
        return new HashMap<>(blendShapes);
    }

    /**
     * get landmark's pose map.
     *
     * @return Pose map.
     */
    public Map<Integer, Pose> getLandmarkPoses() {
        return new HashMap<>(landmarkPoses);
    }

}
