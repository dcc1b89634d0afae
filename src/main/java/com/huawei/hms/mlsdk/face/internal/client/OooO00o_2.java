package com.huawei.hms.mlsdk.face.internal.client;

import android.os.Bundle;

import com.huawei.hms.ml.common.face.FaceDetectorOptionsParcel;

/**
 * Packs the face analyzer's options for the face module (OooO00o).
 */
public final class OooO00o_2 {
    private OooO00o_2() {
    }

    public static FaceDetectorOptionsParcel OooO00o(Bundle options) {
        return new FaceDetectorOptionsParcel(options);
    }
}
