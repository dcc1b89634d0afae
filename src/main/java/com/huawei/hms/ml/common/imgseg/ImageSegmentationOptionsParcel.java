package com.huawei.hms.ml.common.imgseg;

import android.os.Bundle;

/**
 * What the segmentation module is asked for: the kind of segmentation, whether the mask is to be
 * exact, which images to return (0 mask only, 1 with the foreground, 2 with the background), the
 * app's meta data and the number of frames per call.
 */
public class ImageSegmentationOptionsParcel {
    private final int type;

    private final boolean exact;

    private final int mode;

    private final Bundle metaData;

    private final int frameCount;

    public ImageSegmentationOptionsParcel(int type, boolean exact, int mode, Bundle metaData, int frameCount) {
        this.type = type;
        this.exact = exact;
        this.mode = mode;
        this.metaData = metaData;
        this.frameCount = frameCount;
    }

    public int getType() {
        return type;
    }

    public boolean isExact() {
        return exact;
    }

    public int getMode() {
        return mode;
    }

    public Bundle getMetaData() {
        return metaData;
    }

    public int getFrameCount() {
        return frameCount;
    }
}
