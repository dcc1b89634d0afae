package com.huawei.hms.ml.common.parcel;

import android.graphics.Bitmap;

/**
 * A frame as the face and segmentation modules get it: its size, rotation (quarter turns) and
 * format (an ImageFormat, -1 for a bitmap), and either its bytes (NV21) or its bitmap.
 */
public class FrameParcel {
    public final int width;

    public final int height;

    public final int rotation;

    public final int format;

    public final byte[] bytes;

    public final Bitmap bitmap;

    public FrameParcel(int width, int height, int rotation, int format, byte[] bytes, Bitmap bitmap) {
        this.width = width;
        this.height = height;
        this.rotation = rotation;
        this.format = format;
        this.bytes = bytes;
        this.bitmap = bitmap;
    }
}
