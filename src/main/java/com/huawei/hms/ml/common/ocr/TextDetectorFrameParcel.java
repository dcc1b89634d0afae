package com.huawei.hms.ml.common.ocr;

import android.graphics.Bitmap;

/**
 * A frame as the text module gets it: width, height, rotation (quarter turns), format (an
 * ImageFormat, -1 for a bitmap), the image bytes (NV21 or YV12, null for a bitmap frame), the
 * bitmap (null for a frame of bytes).
 */
public class TextDetectorFrameParcel {
    public int width;

    public int height;

    public int rotation;

    public int format;

    public Bitmap bitmap;

    public byte[] bytes;
}
