package com.huawei.hms.mlsdk.face;

import com.huawei.hms.mlsdk.common.Point3F;

import java.util.List;

/**
 * An outline of a face part: its type (0 all of them) and its points.
 */
public class MLFaceShape {
    private final int faceShapeType;

    private final List<Point3F> points;

    public MLFaceShape(int faceShapeType, List<Point3F> points) {
        this.faceShapeType = faceShapeType;
        this.points = points;
    }

    public int getFaceShapeType() {
        return faceShapeType;
    }

    public List<Point3F> getPoints() {
        return points;
    }
}
