package com.huawei.hms.ml.common.imgseg;

import android.graphics.Bitmap;

/**
 * The segmentation module's answer: the mask (one byte per pixel, row by row), the foreground,
 * the background, the grayscale image (null when not asked for).
 */
public class ImageSegmentationDetectorParcel {
    public byte[] mask;

    public Bitmap foreground;

    public Bitmap background;

    public Bitmap grayscale;
}
