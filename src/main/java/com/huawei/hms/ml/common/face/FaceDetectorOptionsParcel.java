package com.huawei.hms.ml.common.face;

import android.os.Bundle;

/**
 * What the face module is asked for, as named options: the smallest face as a share of the
 * frame's shorter side ("minFaceProportion"), whether faces are followed from frame to frame
 * ("tracingAllowed", giving them tracking ids) and whether key points are wanted
 * ("keyPointType", 0 none).
 */
public class FaceDetectorOptionsParcel {
    public static final String MIN_FACE_PROPORTION = "minFaceProportion";

    public static final String TRACING_ALLOWED = "tracingAllowed";

    public static final String KEY_POINT_TYPE = "keyPointType";

    private final Bundle options;

    public FaceDetectorOptionsParcel(Bundle options) {
        this.options = options;
    }

    public float getMinFaceProportion() {
        return options.getFloat(MIN_FACE_PROPORTION, 0f);
    }

    public boolean isTracingAllowed() {
        return options.getBoolean(TRACING_ALLOWED, false);
    }

    public int getKeyPointType() {
        return options.getInt(KEY_POINT_TYPE, 0);
    }
}
