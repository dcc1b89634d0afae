package com.huawei.hiar;

import java.util.Map;

/**
 * Stand-in for the AR Engine SDK (com.huawei.hiar, not served): a face of the scripted world (see ARSession) that a
 * face-tracking session reports: its pose, its mesh (vertices x, y, z in the face's frame) and its blend shapes.
 */
public class ARFace extends ARTrackable {
    private final ARPose pose;
    private final ARFaceGeometry geometry;
    private final ARFaceBlendShapes blendShapes;

    public ARFace(ARPose pose, float[] vertices, Map<String, Float> blendShapes) {
        this.pose = pose;
        this.geometry = new ARFaceGeometry(vertices);
        this.blendShapes = new ARFaceBlendShapes(blendShapes);
    }

    public ARPose getPose() {
        return pose;
    }

    public ARFaceGeometry getFaceGeometry() {
        return geometry;
    }

    public ARFaceBlendShapes getFaceBlendShapes() {
        return blendShapes;
    }
}
