package com.huawei.hms.ml.common.face;

import java.util.List;

/**
 * A face found by the face module in 3-D: its box in pixels (left, top, width, height) and its
 * key points as {x, y, z}: x and y in pixels, z the depth from the face's plane in face widths
 * (negative towards the camera).
 */
public class Face3DParcel {
    public final float left;

    public final float top;

    public final float width;

    public final float height;

    public final List<float[]> points;

    public Face3DParcel(float left, float top, float width, float height, List<float[]> points) {
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
        this.points = points;
    }
}
