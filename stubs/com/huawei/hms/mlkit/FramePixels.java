// Part of the stand-ins for the ML kit's analysis modules (delivered by the services app, which can't
// be had here): reads the pixels of the frame a module is given, from its bitmap or, for a frame of
// NV21/YV12 bytes, from its luminance plane.
package com.huawei.hms.mlkit;

import android.graphics.Bitmap;

import regions.ImageRegions;

public final class FramePixels {
    private FramePixels() {
    }

    public static ImageRegions read(Bitmap bitmap, byte[] bytes, int width, int height) {
        if (bitmap != null) {
            int[] argb = new int[bitmap.getWidth() * bitmap.getHeight()];
            bitmap.getPixels(argb, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
            return ImageRegions.ofArgb(bitmap.getWidth(), bitmap.getHeight(), argb);
        }
        if (bytes == null || bytes.length < width * height || width <= 0 || height <= 0) {
            throw new IllegalArgumentException("frame without pixels");
        }
        return ImageRegions.ofLuminance(width, height, bytes);
    }
}
