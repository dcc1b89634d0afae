/*
 * Maps face-mesh vertices of an AR Engine face to world-space poses. Each public pose method reads
 * vertex coordinates from the face geometry's flat x,y,z array, using either one vertex or the
 * midpoint of two. It transforms that point by the face pose's 4x4 matrix and pairs the result
 * with the face pose's rotation. hasVertex checks indices against the mesh's vertex count, and
 * getLandmarkIndices hands out a copy of the fixed landmark-to-vertex table.
 */
package com.huawei.hms.scene.sdk.ar;

import android.opengl.Matrix;

import com.huawei.hiar.ARFace;
import com.huawei.hiar.ARPose;
import com.huawei.hms.scene.common.base.ar.FaceLandmark;
import com.huawei.hms.scene.common.base.utils.SubTagLogger;
import com.huawei.hms.scene.math.Quaternion;
import com.huawei.hms.scene.math.Vector3;

import java.util.HashMap;

/**
 * Helper class for AR Engine, help to get the face position
 */
public class FacePoseHelper {
    private static final SubTagLogger log = SubTagLogger.create("ArFoundation");
    /**
     * Fixed vertex index per landmark. LEFT_EYE and RIGHT_EYE share index 79, and the table leaves
     * the class only as a copy.
     */
    private static final HashMap< FaceLandmark, Integer> landmarkIndices = new HashMap<FaceLandmark, Integer>() {
        {
            put(FaceLandmark.LEFT_EYE, 79);
            put(FaceLandmark.LEFT_SIDE_OF_MOUTH, 1323);
            put(FaceLandmark.TIP_OF_NOSE, 29);
            put(FaceLandmark.RIGHT_EYE, 79);
            put(FaceLandmark.RIGHT_SIDE_OF_MOUTH, 3298);
        }
    };

    private static boolean hasVertex(ARFace arFace, int index) {
        if (arFace == null) {
            return false;
        }
        // Vertices are packed three floats each, so 300 floats give 100 vertices and only indices
        // 0 to 99 pass.
        int vertexCount = arFace.getFaceGeometry().getVertices().array().length / 3;
        return vertexCount > index;
    }

    public static Pose getCenterPose(ARFace arFace) {
        return getMidpointPose(arFace, 219, 79);
    }

    public static Pose getLowerFacePose(ARFace arFace) {
        return getMidpointPose(arFace, 2065, 2123);
    }

    public static Pose getVertexPose(ARFace arFace, int transformPositionNum) {
        // Index 0 is treated as unsupported and yields null. An out-of-range index instead yields
        // a Pose at zero position with identity rotation.
        if (transformPositionNum == 0) {
            log.logDebug("getTransformPositionNum: Not supported in Ar Engine!");
            return null;
        } else {
            float[] vertices = arFace.getFaceGeometry().getVertices().array();
            if (!hasVertex(arFace, transformPositionNum))
                return new Pose(Vector3.ZERO, Quaternion.IDENTITY);
            else {
                // Vertex n occupies floats 3n to 3n+2; for example, n=29 reads floats 87, 88 and
                // 89.
                float[] coordinateAnchor = {vertices[transformPositionNum * 3],
                        vertices[transformPositionNum * 3 + 1],
                        vertices[transformPositionNum * 3 + 2]};
                ARPose arPose = arFace.getPose();
                float[] worldPosition = transformPoint(coordinateAnchor, arPose);
                // The rotation is taken directly from the face pose, passing qw first.
                return new Pose(new Vector3(worldPosition[0], worldPosition[1], worldPosition[2]), new Quaternion(arPose.qw(), arPose.qx(), arPose.qy(), arPose.qz()));
            }
        }
    }

    private static Pose getMidpointPose(ARFace arFace, int idx1, int idx2) {
        ARPose arPose = arFace.getPose();
        float[] coordinateAnchor = new float[3];
        // If either index is out of range the anchor stays (0,0,0), so the result is the face
        // pose's own origin.
        if (hasVertex(arFace, idx1) && hasVertex(arFace, idx2)) {
            float[] vertices = arFace.getFaceGeometry().getVertices().array();
            coordinateAnchor[0] = (vertices[idx1 * 3] + vertices[idx2 * 3]) / 2.0F;
            coordinateAnchor[1] = (vertices[idx1 * 3 + 1] + vertices[idx2 * 3 + 1]) / 2.0F;
            coordinateAnchor[2] = (vertices[idx1 * 3 + 2] + vertices[idx2 * 3 + 2]) / 2.0F;
        }
        float[] worldPosition = transformPoint(coordinateAnchor, arPose);
        return new Pose(new Vector3(worldPosition[0], worldPosition[1], worldPosition[2]), new Quaternion(arPose.qw(), arPose.qx(), arPose.qy(), arPose.qz()));
    }

    private static float[] transformPoint(float[] coordinateAnchor, ARPose arPose) {
        float[] poseMatrix = new float[16];
        arPose.toMatrix(poseMatrix, 0);
        // A w of 1 treats the vector as a point, so the pose matrix applies its translation as
        // well as its rotation.
        float[] coordinateVec = new float[]{coordinateAnchor[0], coordinateAnchor[1], coordinateAnchor[2], 1.0F};
        float[] worldCoordinateVec = new float[4];
        Matrix.multiplyMV(worldCoordinateVec, 0, poseMatrix, 0, coordinateVec, 0);
        float[] worldCoordinateAnchor = new float[]{worldCoordinateVec[0], worldCoordinateVec[1], worldCoordinateVec[2]};
        return worldCoordinateAnchor;
    }

    public static HashMap<FaceLandmark, Integer> getLandmarkIndices() {
        // Returns a fresh copy so callers cannot alter the shared table.
        return new HashMap<>(landmarkIndices);
    }
}
