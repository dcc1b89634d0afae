package com.huawei.hms.ml.common.ocr;

import android.graphics.Bitmap;

/**
 * A frame as the text module gets it: OooO00o width, OooO0O0 height, OooO0Oo rotation (quarter
 * turns), OooO0o0 format (an ImageFormat, -1 for a bitmap), OooO0o the image bytes (NV21 or YV12,
 * null for a bitmap frame), OooO0OO the bitmap (null for a frame of bytes).
 */
public class TextDetectorFrameParcel {
    public int OooO00o;

    public int OooO0O0;

    public int OooO0Oo;

    public int OooO0o0;

    public Bitmap OooO0OO;

    public byte[] OooO0o;
}
