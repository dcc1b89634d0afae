package com.huawei.hms.ml.common.face;

import java.util.List;

/**
 * A face found by the face module: its tracking id (-1 when not followed), its box (left, top,
 * width, height in pixels), its angles (degrees about the x, y and z axes) and its key points.
 */
public class FaceParcel {
    public final int trackingId;

    public final float left;

    public final float top;

    public final float width;

    public final float height;

    public final float eulerX;

    public final float eulerY;

    public final float eulerZ;

    public final List<KeyPoint> keyPoints;

    public FaceParcel(int trackingId, float left, float top, float width, float height, float eulerX, float eulerY,
            float eulerZ, List<KeyPoint> keyPoints) {
        this.trackingId = trackingId;
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
        this.eulerX = eulerX;
        this.eulerY = eulerY;
        this.eulerZ = eulerZ;
        this.keyPoints = keyPoints;
    }

    /**
     * A key point: its type (see MLFaceKeyPoint) and position in pixels.
     */
    public static class KeyPoint {
        public final int type;

        public final float x;

        public final float y;

        public KeyPoint(int type, float x, float y) {
            this.type = type;
            this.x = x;
            this.y = y;
        }
    }
}
