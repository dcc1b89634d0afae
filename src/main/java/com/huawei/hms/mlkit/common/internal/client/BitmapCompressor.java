package com.huawei.hms.mlkit.common.internal.client;

import android.graphics.Bitmap;

import com.huawei.hms.ml.common.utils.ImageUtils;

public final class BitmapCompressor {
    private BitmapCompressor() {
    }

    /**
     * The bitmap as JPEG at the given quality (0-100).
     */
    public static byte[] compress(Bitmap bitmap, int quality) {
        return ImageUtils.compressBitmapToJpeg(bitmap, quality);
    }
}
