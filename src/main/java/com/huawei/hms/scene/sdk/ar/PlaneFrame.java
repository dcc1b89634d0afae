/*
 * Captures one AR Engine plane as SDK values: center position and rotation, anchor poses, boundary
 * polygon, x and z extents, and the source plane's hash code. ArPlaneConverter builds one for each
 * qualifying plane in ArFrameTracker.updateState. PlaneExtractor, returned by factory(), reads the
 * plane list back from a SceneSnapshot. Equality and hashing depend only on the stored hash, so
 * frames converted from planes with the same hashCode compare equal even when center, extents or
 * polygon differ, and no setter changes that identity.
 */
package com.huawei.hms.scene.sdk.ar;

import app.scene.transform.TransformUtils;

import com.huawei.hiar.ARAnchor;
import com.huawei.hiar.ARPlane;
import com.huawei.hms.scene.math.Quaternion;
import com.huawei.hms.scene.math.Vector3;

import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Plane detected by AR Engine.
 *
 */
public class PlaneFrame extends SceneBase {
    /**
     * Hash code of the source plane, used for equality.
     */
    private int planeHash;

    /**
     * Extent along x.
     */
    private float extentX;

    /**
     * Extent along z.
     */
    private float extentZ;

    /**
     * Center position.
     */
    private Vector3 centerPosition;

    /**
     * Center rotation.
     */
    private Quaternion centerRotation;

    /**
     * Poses of the plane's anchors.
     */
    private List<Pose> anchorPoses;

    /**
     * Plane polygon data reported by AR Engine. Each two values indicate the position
     * coordinates of one point.
     */
    private FloatBuffer polygon;

    /**
     * Stores every argument as given; planeHash is fixed here and has no setter.
     */
    public PlaneFrame(Vector3 centerPosition, Quaternion centerRotation, List<Pose> anchorPoses,
            FloatBuffer polygon, float extentX, float extentZ, int planeHash) {
        this.centerPosition = centerPosition;
        this.centerRotation = centerRotation;
        this.anchorPoses = anchorPoses;
        this.polygon = polygon;
        this.extentX = extentX;
        this.extentZ = extentZ;
        this.planeHash = planeHash;
    }

    /**
     * Holds the converter for AR Engine planes.
     *
     */
    static final class ArPlaneHolder {
        /**
         * Shared converter, read by ArFrameTracker for each plane it keeps in world mode.
         */
        static final Converter<PlaneFrame, ARPlane> converter = new ArPlaneConverter();
    }

    private static class ArPlaneConverter extends Converter<PlaneFrame, ARPlane> {
        @Override
        PlaneFrame convert(ARPlane plane) {
            // The center pose is read into a 3-float translation and a 4-float quaternion, which
            // TransformUtils then turns into SDK types.
            float[] centerPosFloats = new float[3];
            plane.getCenterPose().getTranslation(centerPosFloats, 0);
            Vector3 centerPosition = TransformUtils.floatsToVector3(centerPosFloats);

            float[] centerRotationFloats = new float[4];
            plane.getCenterPose().getRotationQuaternion(centerRotationFloats, 0);
            Quaternion centerRotation = TransformUtils.floatsToQuaternion(centerRotationFloats);

            // Each anchor gets fresh arrays and a new Pose, in the order getAnchors yields them; a
            // plane with no anchors gives an empty list.
            List<Pose> anchorPoses = new ArrayList<>();
            for (ARAnchor anchor : plane.getAnchors()) {
                float[] posFloats = new float[3];
                float[] rotationFloats = new float[4];
                anchor.getPose().getTranslation(posFloats, 0);
                anchor.getPose().getRotationQuaternion(rotationFloats, 0);

                Vector3 pos = TransformUtils.floatsToVector3(posFloats);
                Quaternion rotation = TransformUtils.floatsToQuaternion(rotationFloats);
                Pose pose = new Pose(pos, rotation);
                anchorPoses.add(pose);
            }

            // The buffer is kept as getPlanePolygon returns it; no copy is made here.
            FloatBuffer polygon = plane.getPlanePolygon();
            float extendX = plane.getExtentX();
            float extendZ = plane.getExtentZ();
            // ARPlane.hashCode() becomes this frame's identity for equals and hashCode.
            int planeHash = plane.hashCode();
            return new PlaneFrame(centerPosition, centerRotation, anchorPoses,
                    polygon, extendX, extendZ, planeHash);
        }
    }

    private static class PlaneExtractor extends ListExtractor<PlaneFrame> {
        @Override
        List<PlaneFrame> extract(SceneSnapshot snapshot) {
            // Returns the snapshot's list itself. In world mode the list is replaced by a new one
            // on every update, so a list a caller holds keeps the planes of the update it came
            // from.
            return snapshot.getPlanes();
        }
    }// -- PlaneExtractor

    private static final class PlaneExtractorHolder {
        private static final ListExtractor<PlaneFrame> extractor = new PlaneExtractor();
    }

    public static ListExtractor<PlaneFrame> factory() {
        return PlaneExtractorHolder.extractor;
    }

    /**
     * Set x extent.
     *
     * @param extentX extent x.
     */
    public void setExtentX(float extentX) {
        // Setters replace values but leave planeHash untouched, so a modified frame still equals
        // other frames of the same plane.
        this.extentX = extentX;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // The exact-class test makes instances of any subclass unequal to a PlaneFrame. After it,
        // only planeHash is compared.
        if (o == null || PlaneFrame.class != o.getClass()) {
            return false;
        }
        if (!(o instanceof PlaneFrame)) {
            return false;
        }

        PlaneFrame rhs = (PlaneFrame) o;
        return planeHash == rhs.planeHash;
    }

    @Override
    public int hashCode() {
        // Objects.hash wraps the single value, giving 31 + planeHash with int overflow; for
        // planeHash 5 that is 36. Only planeHash is used, which matches equals.
        return Objects.hash(planeHash);
    }

    public Vector3 getCenterPosition() {
        return centerPosition;
    }

    public Quaternion getCenterRotation() {
        return centerRotation;
    }

    public float getExtentX() {
        return extentX;
    }

    public float getExtentZ() {
        return extentZ;
    }

    /**
     * Returns the stored buffer itself, so relative reads by one caller move its position for
     * every other holder.
     */
    public FloatBuffer getPolygon() {
        return polygon;
    }

    /**
     * Returns the stored list itself, unlike FaceFrame's getters, which return copies.
     */
    public List<Pose> getAnchorPoses() {
        return anchorPoses;
    }

    /**
     * Set anchor Poses.
     *
     * @param anchorPoses Anchor's Pose collection.
     */
    public void setAnchorPoses(List<Pose> anchorPoses) {
        this.anchorPoses = anchorPoses;
    }

    /**
     * Set center position.
     *
     * @param position Plane's center position.
     */
    public void setCenterPosition(Vector3 position) {
        this.centerPosition = position;
    }

    /**
     * Set center Rotation.
     *
     * @param rotation Plane's center Rotation.
     */
    public void setCenterRotation(Quaternion rotation) {
        this.centerRotation = rotation;
    }

    /**
     * Set polygon.
     *
     * @param polygon Plane's polygon.
     */
    public void setPolygon(FloatBuffer polygon) {
        this.polygon = polygon;
    }

    /**
     * Set z extent.
     *
     * @param extentZ extent z.
     */
    public void setExtentZ(float extentZ) {
        this.extentZ = extentZ;
    }

}
