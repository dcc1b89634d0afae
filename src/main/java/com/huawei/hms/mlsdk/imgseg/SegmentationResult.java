/*
 * Carries one segmentation output, a mask byte array and three bitmaps held in public mutable
 * fields, plus a public static shared empty instance that any code may set.
 */
package com.huawei.hms.mlsdk.imgseg;

import android.graphics.Bitmap;

public class SegmentationResult {

    public static SegmentationResult sharedEmpty;

    public byte[] mask;

    public Bitmap foreground;

    public Bitmap background;

    public Bitmap grayscale;

    /**
     * The grayscale bitmap is left null.
     */
    public SegmentationResult(byte[] bArr, Bitmap bitmap, Bitmap bitmap2) {
        this(bArr, bitmap, bitmap2, null);
    }

    public static SegmentationResult getEmptyResult() {
        SegmentationResult segmentationResult = sharedEmpty;
        // Returns sharedEmpty when it is non-null, otherwise a fresh result whose four fields are
        // all null.
        return segmentationResult == null ? new SegmentationResult(null, null, null) : segmentationResult;
    }

    public Bitmap getForeground() {
        return this.foreground;
    }

    public Bitmap getBackground() {
        return this.background;
    }

    public byte[] getMask() {
        byte[] bArr = this.mask;
        if (bArr == null) {
            return null;
        }
        // A clone is returned, so writing into it leaves the stored mask unchanged; the bitmap
        // getters return their references directly.
        return (byte[]) bArr.clone();
    }

    public Bitmap getGrayscale() {
        return this.grayscale;
    }

    public SegmentationResult(byte[] bArr, Bitmap bitmap, Bitmap bitmap2, Bitmap bitmap3) {
        this.mask = bArr;
        this.foreground = bitmap;
        this.background = bitmap2;
        this.grayscale = bitmap3;
    }
}
