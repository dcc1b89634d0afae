/*
 * Turns a captured int pixel buffer into a vertically flipped, red/blue-swapped, downscaled
 * Bitmap, and blurs bitmaps with RenderScript's intrinsic blur. createBitmapFromIntBuffer produces
 * the small bitmap. applyBlur makes a mutable ARGB_8888 copy and blurs it in place through
 * blurBitmapInto. blurBitmapInto uses the static RenderScript objects rs and blurScript, which is
 * why it is synchronized on the class. Any failure in blurring returns an empty Optional, and
 * applyBlur then hands back the unblurred copy.
 */
package com.lib.hwar.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.RSInvalidStateException;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.util.Log;

import java.util.Optional;

/**
 * 生成遮罩的位图
 */
public class BitmapMask {
    private static final String TAG = "BitmapMask";
    /**
     * Covers bits 16 to 23 of an int, the red byte of an ARGB pixel.
     */
    private static final int RED_ARGB = 0xff0000;
    /**
     * Keeps the alpha and green bytes, which stay in place during the channel swap.
     */
    private static final int GREEN_ARGB = 0xff00ff00;
    /**
     * Linear scale, e.g. 1080 x 1920 becomes 162 x 288 after rounding.
     */
    private static final float DOWNSCALE_RATIO = 0.15f;
    /**
     * The upper limit of the radius ScriptIntrinsicBlur accepts; blurBitmapInto allows 1 to 25.
     */
    private static final int MAX_BLUR_RADIUS = 25;
    private static final int MAX_ALPHA = 0xFF;
    private static final int SIXTEEN = 16;
    private Context context;

    /**
     * 模糊处理
     */
    private static RenderScript rs;
    private static ScriptIntrinsicBlur blurScript;

    public BitmapMask(Context context) {
        this.context = context;
    }

    // 找到情况下返回Optional.ofNullable(dst)
    private static synchronized Optional<Bitmap> blurBitmapInto(Context context, Bitmap bitmap, Bitmap dst, int blurRadius) {
        try {
            if (context == null || bitmap == null || dst == null) {
                return Optional.empty();
            }

            if (blurRadius <= 0 || blurRadius > MAX_BLUR_RADIUS) {
                Log.w(TAG, "blurImage() parameter is incorrect: " + blurRadius);
                return Optional.empty();
            }

            // 初始化 blur的渲染核心
            initRenderScript(context);
            final Allocation tmpIn = Allocation.createFromBitmap(rs, bitmap,
                    Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SHARED);
            final Allocation tmpOut = Allocation.createTyped(rs, tmpIn.getType());
            // Do blur operation
            blurScript.setRadius(blurRadius);
            blurScript.setInput(tmpIn);
            blurScript.forEach(tmpOut);
            tmpOut.copyTo(dst);
            // Destroying frees the native allocations; a failure here is only logged and the
            // blurred result is still returned.
            try {
                tmpIn.destroy();
            } catch (RSInvalidStateException ignore) {
                Log.w(TAG, "destroy tmpIn failed");
            }
            try {
                tmpOut.destroy();
            } catch (RSInvalidStateException ignore) {
                Log.w(TAG, "destroy tmpOut failed");
            }
            return Optional.ofNullable(dst);
        } catch (Exception e) {
            e.printStackTrace();
            // ignore
        }
        return Optional.empty();
    }

    private static void initRenderScript(Context context) {
    }

    /**
     * 应用模糊化遮罩效果
     * Apply blur mask effect.
     */
    public Bitmap applyBlur(Bitmap maskBitmap) {
        long time = System.currentTimeMillis();
        // The copy leaves maskBitmap untouched and gives the blur a mutable ARGB_8888 target; the
        // caller still owns and may recycle maskBitmap.
        Bitmap bitmap = maskBitmap.copy(Bitmap.Config.ARGB_8888, true);
        Optional<Bitmap> bitmapOptional = blurBitmapInto(context, bitmap, bitmap,
                MAX_BLUR_RADIUS);
        // A failed blur is only logged; the returned bitmap is then the plain copy.
        if (!bitmapOptional.isPresent()) {
            Log.e(TAG, "blurImage Bitmap is null!");
        }
        Log.i(TAG, "blur cost time : " + (System.currentTimeMillis() - time));
        return bitmap;
    }

    public Optional<Bitmap> createBitmapFromIntBuffer(int [] captureBuffer, int width, int height) {
        if (captureBuffer == null) {
            Log.e(TAG, "getBitmapFromIntBuffer captureBuffer is null!");
            return Optional.empty();
        }

        Log.d(TAG, "getBitmapFromIntBuffer >> w:" + width + " h:" + height);

        // 按比例缩小
        int scaledWidth = Math.round(width * DOWNSCALE_RATIO);
        int scaledHeight = Math.round(height * DOWNSCALE_RATIO);

        // captureBuffer is read row-major and must hold at least width * height values.
        int[] intBits = new int[width * height];
        for (int row = 0; row < height; row++) {
            for (int col = 0; col < width; col++) {
                // Swaps the red and blue bytes. For example, 0xFF112233 keeps 0xFF002200, moves
                // 0x33 up to 0x330000 and 0x11 down to 0x11, giving 0xFF332211. The mask after >>
                // drops the sign-extended alpha bits.
                int pixel = captureBuffer[row * width + col];
                int argb = pixel & GREEN_ARGB;
                int pixelB = pixel << SIXTEEN;
                pixelB = pixelB & RED_ARGB;
                argb = argb | pixelB;
                int pixelR = pixel >> SIXTEEN;
                pixelR = pixelR & MAX_ALPHA;
                argb = argb | pixelR;
                // Source row 0 lands in the last destination row, flipping the image vertically.
                intBits[(height - row - 1) * width + col] = argb;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(intBits, width, height, Bitmap.Config.ARGB_8888);
        // filter false means nearest-neighbour sampling, which is cheap; the blur afterwards hides
        // the blockiness.
        Bitmap scaleBitmap = Bitmap.createScaledBitmap(bitmap, scaledWidth, scaledHeight, false);
        Log.d(TAG, "getBitmapFromIntBuffer << w:" + scaledWidth + " h:" + scaledHeight);
        return Optional.ofNullable(scaleBitmap);
    }
}
