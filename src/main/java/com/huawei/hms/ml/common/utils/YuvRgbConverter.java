package com.huawei.hms.ml.common.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicYuvToRGB;
import android.renderscript.Type;

import java.util.Locale;

/**
 * Converts YUV byte frames to ARGB_8888 bitmaps with the RenderScript YUV-to-RGB intrinsic, then
 * scales and rotates them. The RenderScript allocations are kept between calls while width, height
 * and byte length stay the same. Fields change on every call and nothing is synchronized, so one
 * instance should serve one thread.
 */
public class YuvRgbConverter {
    /**
     * The -1 values can never equal a real size, so the first call always builds fresh
     * allocations.
     */
    private int cachedWidth = -1;
    private int cachedHeight = -1;
    private int cachedLength = -1;

    private Context context;
    private RenderScript renderScript;
    private ScriptIntrinsicYuvToRGB yuvToRgbScript;

    private Type.Builder yuvInputBuilder;
    private Type.Builder rgbaOutputBuilder;
    private Allocation yuvAllocation;
    private Allocation rgbaAllocation;

    public YuvRgbConverter(Context context) {
        if(context == null) {
            throw new IllegalArgumentException("context can't be null");
        }
        // The application context is kept so the converter does not hold on to an activity. The
        // given context is used only when no application context is returned.
        Context appContext = context.getApplicationContext();
        if (appContext == null) {
            this.context = context;
        } else {
            this.context = appContext;
        }

        this.renderScript = RenderScript.create(this.context);
        // When RenderScript cannot be created, the intrinsic stays null and the YUV-to-RGB step is
        // skipped in convertYuvToRgb.
        if (this.renderScript != null) {
            yuvToRgbScript = ScriptIntrinsicYuvToRGB.create(renderScript, Element.U8_4(renderScript));
        }
    }

    /**
     * The cache key is width, height and yuv.length; imageRotation is not part of it. yuv must not
     * be null. The allocations are not freed here. Setting yuvInputBuilder to null is what makes
     * convertYuvToRgb build new ones.
     */
    private void clearCacheIfChanged(byte[] yuv, int width, int height, int imageRotation) {
        if (cachedWidth == width && cachedHeight == height && cachedLength == yuv.length) {
            // No need to clear cached objects.
        } else {
            cachedWidth = width;
            cachedHeight = height;
            cachedLength = yuv.length;

            // Clear cached data that will no longer work.
            yuvInputBuilder = null;
            rgbaOutputBuilder = null;
        }
    }

    /**
     * Converts YUV image bytes to an ARGB_8888 bitmap, scaled and rotated as specified.
     *
     * @param newWidth specifies the new width of the resulting bitmap.
     * @param newHeight specifies the new height of the resulting bitmap.
     * @param imageRotation specifies the rotation to apply to the result bitmap.
     * @return ARGB bitmap in the format of android.graphics.Bitmap.Config.ARGB_8888 scaled as specified.
     */
    public Bitmap convert(byte[] yuv, int width, int height, int newWidth, int newHeight, int imageRotation) {
        // This must run before convertYuvToRgb so that a frame of a new size never reuses
        // allocations sized for the old one.
        clearCacheIfChanged(yuv, width, height, imageRotation);

        Bitmap srcRgba = convertYuvToRgb(yuv, width, height);

        // Now create a combined transform matrix that performs scale and rotation.
        Bitmap rotatedScaled = Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(rotatedScaled);

        // No mirroring, no vertical flip and no uniform zoom in this path.
        Matrix transform = createTransformMatrix(width, height, newWidth, newHeight, imageRotation, false, false, false);

        // Draw the image unto the rotatedScaled surface with canvas, using the transform matrix.
        Paint paint = null;
        canvas.drawBitmap(srcRgba, transform, paint);

        return rotatedScaled;
    }

    /**
     * Converts YUV image bytes to an ARGB_8888 bitmap without scaling or rotation.
     *
     * @return ARGB bitmap in the format of android.graphics.Bitmap.Config.ARGB_8888 unscaled and unrotated.
     */
    public Bitmap convertYuvToRgb(byte[] yuv, int width, int height) {
        // The cache key is refreshed here too, so a direct call with a new size gets new allocations.
        clearCacheIfChanged(yuv, width, height, 0);
        if (yuvInputBuilder == null) {
            if (yuvAllocation != null) {
                yuvAllocation.destroy();
            }
            if (rgbaAllocation != null) {
                rgbaAllocation.destroy();
            }
            // Size the YUV input to match the length of the YUV data.
            yuvInputBuilder = new Type.Builder(renderScript, Element.U8(renderScript)).setX(yuv.length);
            yuvAllocation = Allocation.createTyped(renderScript, yuvInputBuilder.create(), Allocation.USAGE_SCRIPT);
            // Size the RGBA output to match the size of the ARGB bitmap.
            rgbaOutputBuilder = new Type.Builder(renderScript, Element.RGBA_8888(renderScript)).setX(width).setY(height);
            rgbaAllocation = Allocation.createTyped(renderScript, rgbaOutputBuilder.create(), Allocation.USAGE_SCRIPT);
        }

        yuvAllocation.copyFrom(yuv);
        // Without the intrinsic, the bitmap receives whatever rgbaAllocation already holds.
        if (yuvToRgbScript != null){
            yuvToRgbScript.setInput(yuvAllocation);
            yuvToRgbScript.forEach(rgbaAllocation); // This will convert the YUV to RGBA.
        }

        Bitmap bmpout = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        rgbaAllocation.copyTo(bmpout);

        return bmpout;
    }

    public Context getContext() {
        if (context == null){
            throw new IllegalStateException("initial must be called first");
        }
        return context;
    }

    /**
     * Creates a transformation matrix to transform a image in the coordinate system of sourceWidth x sourceHeight to
     * the same image in the coordinate system dstWidth x dstHeight.
     *
     * @param sourceWidth   original image width before scaling or rotating
     * @param sourceHeight  original image height before scaling or rotating
     * @param dstWidth      desired width of the scaled and rotated image
     * @param dstHeight     desired height of the scaled and rotated image
     * @param rotation      desired rotation to apply to the image, must be a multiple of 90
     * @return The transformation matrix mapping the original image into the desired coordinate system.
     */
    public Matrix createTransformMatrix(
            int sourceWidth, int sourceHeight, int dstWidth, int dstHeight, int rotation,
            boolean isMirrored, boolean isRgb565, boolean isZoomOut) {
        // Post-operations run in call order: centre the source on the origin, rotate, scale, move
        // to the destination centre, then flip. Example: 640x480 rotated 90 into 240x320 is
        // handled as 480x640, so both scales are 0.5.
        Matrix matrix = new Matrix();
        if (rotation != 0) {
            // Negative multiples of 90 pass this check, and so does 360.
            if (rotation % 90 != 0) {
                throw new IllegalArgumentException(String.format(
                    Locale.ENGLISH, "Rotation of %d", rotation));
            }
            // translate the image so its center is at the origin.
            matrix.postTranslate(-sourceWidth / 2.0f, -sourceHeight / 2.0f);
            // rotating an image by 90 or 270 transposes the width and height axes.
            matrix.postRotate(rotation);
        }
        // The check holds for 90, 270, -90 and -270. For 90: (90 + 90) % 180 == 0. For 180: 270 %
        // 180 == 90, so it is false.
        final boolean rotatedBy90Or270 = (Math.abs(rotation) + 90) % 180 == 0;
        final int rotatedWidth = rotatedBy90Or270 ? sourceHeight : sourceWidth;
        final int rotatedHeight = rotatedBy90Or270 ? sourceWidth : sourceHeight;
        final int inX = isMirrored ? -1 : 1;//do mirror
        final int inY = isRgb565 ? -1 : 1;
        if (rotatedWidth != dstWidth || rotatedHeight != dstHeight) {
            final float scaleX = (float)dstWidth / rotatedWidth;
            final float scaleY = (float)dstHeight / rotatedHeight;
            if (isZoomOut) {
                // The larger magnitude makes the image cover the whole destination, and the
                // overflow is cropped.
                float scale = Math.max(Math.abs(scaleX), Math.abs(scaleY));
                matrix.postScale(scale, scale);
            } else {
                matrix.postScale(scaleX, scaleY);
            }
        }
        // Move the center to the destination center and apply the flips around it.
        final float newCenterX = dstWidth / 2.0f;
        final float newCenterY = dstHeight / 2.0f;
        if (rotation != 0) {
            matrix.postTranslate(newCenterX, newCenterY);
        }
        if (isMirrored || isRgb565) {
            matrix.postScale(inX, inY, newCenterX, newCenterY);//do mirror
        }
        return matrix;
    }
}
