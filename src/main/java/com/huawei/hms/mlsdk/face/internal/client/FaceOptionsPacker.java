package com.huawei.hms.mlsdk.face.internal.client;

import android.os.Bundle;

import com.huawei.hms.ml.common.face.FaceDetectorOptionsParcel;

/**
 * Packs the face analyzer's options for the face module.
 */
public final class FaceOptionsPacker {
    private FaceOptionsPacker() {
    }

    public static FaceDetectorOptionsParcel pack(Bundle options) {
        return new FaceDetectorOptionsParcel(options);
    }
}
