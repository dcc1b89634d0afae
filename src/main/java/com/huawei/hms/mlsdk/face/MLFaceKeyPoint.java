package com.huawei.hms.mlsdk.face;

import android.graphics.PointF;

/**
 * A key point of a face: its type and its position in the frame.
 */
public class MLFaceKeyPoint {
    public static final int TYPE_LEFT_EYE = 1;

    public static final int TYPE_RIGHT_EYE = 2;

    public static final int TYPE_MOUTH_CENTER = 3;

    private final int type;

    private final PointF point;

    public MLFaceKeyPoint(int type, PointF point) {
        this.type = type;
        this.point = point;
    }

    public int getType() {
        return type;
    }

    public PointF getPoint() {
        return point;
    }

    @Override
    public String toString() {
        return "MLFaceKeyPoint{type=" + type + ", point=" + point + "}";
    }
}
