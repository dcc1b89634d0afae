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
 * This is the same YUV-to-ARGB converter, with mirror, vertical-flip and uniform-zoom options
 * added to the transform. It caches RenderScript allocations per width, height and byte length.
 * Instances are not thread-safe because each call rewrites the cached fields.
 */
public class YuvRgbFlipConverter {
    /**
     * -1 never matches a real size, so the first frame always allocates.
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

    public YuvRgbFlipConverter(Context context) {
        if(context == null) {
            throw new IllegalArgumentException("context can't be null");
        }
        // The application context is preferred so that no activity is retained. The context passed
        // in is the fallback when none is returned.
        Context appContext = context.getApplicationContext();
        if (appContext == null) {
            this.context = context;
        } else {
            this.context = appContext;
        }

        this.renderScript = RenderScript.create(this.context);
        // If RenderScript creation returns null, the intrinsic stays null and conversion is
        // skipped later.
        if (this.renderScript != null) {
            yuvToRgbScript = ScriptIntrinsicYuvToRGB.create(renderScript, Element.U8_4(renderScript));
        }
    }

    /**
     * Rotation is ignored for caching. Only width, height and yuv.length decide reuse, and yuv
     * must be non-null. Nulling yuvInputBuilder triggers new allocations on the next
     * convertYuvToRgb.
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
     * Converts YUV image bytes to an ARGB_8888 bitmap, scaled and rotated as specified, without flipping.
     *
     * @param newWidth specifies the new width of the resulting bitmap.
     * @param newHeight specifies the new height of the resulting bitmap.
     * @param imageRotation specifies the rotation to apply to the result bitmap.
     * @return ARGB bitmap in the format of android.graphics.Bitmap.Config.ARGB_8888 scaled as specified.
     */
    public Bitmap convert(byte[] yuv, int width, int height, int newWidth, int newHeight, int imageRotation) {
        // All flags are false, so this matches YuvRgbConverter.convert.
        return convertWithFlags(yuv, width, height, newWidth, newHeight, imageRotation, false, false, false);
    }

    /**
     * Converts YUV image bytes to an ARGB_8888 bitmap, scaled, rotated and flipped as specified.
     *
     * @param newWidth specifies the new width of the resulting bitmap.
     * @param newHeight specifies the new height of the resulting bitmap.
     * @param imageRotation specifies the rotation to apply to the result bitmap.
     * @return ARGB bitmap in the format of android.graphics.Bitmap.Config.ARGB_8888 scaled as specified.
     */
    public Bitmap convertWithFlags(byte[] yuv, int width, int height, int newWidth, int newHeight,
                                   int imageRotation, boolean isMirrored, boolean isRgb565, boolean isZoomOut) {
        // The cache check comes first so that the following conversion never copies a differently
        // sized frame into the old allocations.
        clearCacheIfChanged(yuv, width, height, imageRotation);

        Bitmap srcRgba = convertYuvToRgb(yuv, width, height);

        // Now create a combined transform matrix that performs scale and rotation.
        Bitmap rotatedScaled = Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(rotatedScaled);

        Matrix transform = createTransformMatrix(width, height, newWidth, newHeight, imageRotation, isMirrored, isRgb565, isZoomOut);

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
        // When the intrinsic is null, the output bitmap is filled from rgbaAllocation without
        // conversion.
        if (yuvToRgbScript != null){
            yuvToRgbScript.setInput(yuvAllocation);
            yuvToRgbScript.forEach(rgbaAllocation); // This will convert the YUV to RGBA.
        }

        // A new bitmap is created on every call and the caller owns it.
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
        // Steps run in call order: translate the source centre to the origin, rotate, scale,
        // translate to the destination centre, then mirror around that centre. Example: 1280x720
        // rotated 270 into 360x640 becomes 720x1280, and both scales are 0.5.
        Matrix matrix = new Matrix();
        if (rotation != 0) {
            // Any multiple of 90 passes, including negative values and 360.
            if (rotation % 90 != 0) {
                throw new IllegalArgumentException(String.format(
                    Locale.ENGLISH, "Rotation of %d", rotation));
            }
            // translate the image so its center is at the origin.
            matrix.postTranslate(-sourceWidth / 2.0f, -sourceHeight / 2.0f);
            // rotating an image by 90 or 270 transposes the width and height axes.
            matrix.postRotate(rotation);
        }
        // Examples: 270 gives 360 % 180 == 0, so the axes swap. -180 gives 270 % 180 == 90, so
        // they do not.
        final boolean rotatedBy90Or270 = (Math.abs(rotation) + 90) % 180 == 0;
        final int rotatedWidth = rotatedBy90Or270 ? sourceHeight : sourceWidth;
        final int rotatedHeight = rotatedBy90Or270 ? sourceWidth : sourceHeight;
        final int inX = isMirrored ? -1 : 1;//exchange vertical of input image
        final int inY = isRgb565 ? -1 : 1;//exchange horizontal of input image
        if (rotatedWidth != dstWidth || rotatedHeight != dstHeight) {
            // The mirror and flip signs are applied afterwards. A destination equal
            // to the rotated size skips scaling entirely.
            final float scaleX = (float) dstWidth / rotatedWidth;
            final float scaleY = (float) dstHeight / rotatedHeight;
            if (isZoomOut) {
                // Uniform zoom takes the larger absolute factor, so the image fills the
                // destination and is cropped on the other axis.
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
            matrix.postScale(inX, inY, newCenterX, newCenterY);//exchange of input image's horizontal or vertical for matrix
        }
        return matrix;
    }
}
