package com.huawei.hiar;

import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Stand-in for the AR Engine SDK (com.huawei.hiar, not served): a detected plane of the scripted world
 * (see ARSession): a centre pose whose local y axis is the normal and a rectangle of extentX x extentZ.
 */
public class ARPlane extends ARTrackable {
    public enum PlaneType {
        HORIZONTAL_UPWARD_FACING,
        HORIZONTAL_DOWNWARD_FACING,
        VERTICAL_FACING,
        UNKNOWN_FACING
    }

    public enum SemanticPlaneLabel {
        PLANE_OTHER,
        PLANE_WALL,
        PLANE_FLOOR,
        PLANE_SEAT,
        PLANE_TABLE,
        PLANE_CEILING
    }

    private final ARPose centerPose;
    private final PlaneType type;
    private final float extentX;
    private final float extentZ;
    private final SemanticPlaneLabel label = SemanticPlaneLabel.PLANE_FLOOR;
    final List<ARAnchor> anchors = new ArrayList<>();

    public ARPlane(ARPose centerPose, PlaneType type, float extentX, float extentZ) {
        this.centerPose = centerPose;
        this.type = type;
        this.extentX = extentX;
        this.extentZ = extentZ;
    }

    /** An upward-facing horizontal plane at height y, centred at (x, z). */
    public static ARPlane horizontal(float x, float y, float z, float extentX, float extentZ) {
        return new ARPlane(new ARPose(new float[]{x, y, z}, new float[]{0, 0, 0, 1}),
                PlaneType.HORIZONTAL_UPWARD_FACING, extentX, extentZ);
    }

    public ARPose getCenterPose() {
        return centerPose;
    }

    public PlaneType getType() {
        return type;
    }

    public ARPlane getSubsumedBy() {
        return null;
    }

    public float getExtentX() {
        return extentX;
    }

    public float getExtentZ() {
        return extentZ;
    }

    public SemanticPlaneLabel getLabel() {
        return label;
    }

    /** The rectangle's corners as x,z pairs in the plane's frame. */
    public FloatBuffer getPlanePolygon() {
        float hx = extentX / 2, hz = extentZ / 2;
        return FloatBuffer.wrap(new float[]{-hx, -hz, hx, -hz, hx, hz, -hx, hz});
    }

    /** The anchors made by hits on this plane that are still attached. */
    public Collection<ARAnchor> getAnchors() {
        List<ARAnchor> attached = new ArrayList<>();
        for (ARAnchor anchor : anchors) {
            if (anchor.getTrackingState() != TrackingState.STOPPED) {
                attached.add(anchor);
            }
        }
        return attached;
    }

    public boolean isPoseInPolygon(ARPose pose) {
        float[] local = centerPose.inverseTransformPoint(new float[]{pose.tx(), pose.ty(), pose.tz()});
        return Math.abs(local[0]) <= extentX / 2 && Math.abs(local[2]) <= extentZ / 2;
    }
}
