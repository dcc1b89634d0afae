package com.huawei.hms.mlsdk.face.face3d;

import android.graphics.Rect;

import com.huawei.hms.mlsdk.common.Point3F;

import java.util.List;

/**
 * A face found in 3-D: its box in the frame and its key points (left eye, right eye, mouth
 * centre, nose tip), x and y in pixels, z the depth from the face's plane in face widths (negative
 * towards the camera).
 */
public class ML3DFace {
    private final Rect border;

    private final List<Point3F> keyPoints;

    public ML3DFace(Rect border, List<Point3F> keyPoints) {
        this.border = border;
        this.keyPoints = keyPoints;
    }

    public Rect getBorder() {
        return border;
    }

    public List<Point3F> get3DKeyPoints() {
        return keyPoints;
    }

    @Override
    public String toString() {
        return "ML3DFace{border=" + border + ", keyPoints=" + keyPoints + "}";
    }
}
