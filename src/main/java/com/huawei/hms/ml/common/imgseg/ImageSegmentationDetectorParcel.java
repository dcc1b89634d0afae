package com.huawei.hms.ml.common.imgseg;

import android.graphics.Bitmap;

/**
 * The segmentation module's answer: OooO00o the mask (one byte per pixel, row by row), OooO0O0
 * the foreground, OooO0OO the background, OooO0Oo the grayscale image (null when not asked for).
 */
public class ImageSegmentationDetectorParcel {
    public byte[] OooO00o;

    public Bitmap OooO0O0;

    public Bitmap OooO0OO;

    public Bitmap OooO0Oo;
}
