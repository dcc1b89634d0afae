package com.huawei.hms.ml.common.imgseg;

import android.os.Bundle;

/**
 * What the segmentation module is asked for: the kind of segmentation, whether the mask is to be
 * exact, which images to return (0 mask only, 1 with the foreground, 2 with the background) and the
 * app's meta data. The number of frames per call is taken, not kept: the module analyses one frame.
 */
public class ImageSegmentationOptionsParcel {
    private final int type;

    private final boolean exact;

    private final int mode;

    private final Bundle metaData;

    public ImageSegmentationOptionsParcel(int type, boolean exact, int mode, Bundle metaData, int frameCount) {
        this.type = type;
        this.exact = exact;
        this.mode = mode;
        this.metaData = metaData;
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
}
