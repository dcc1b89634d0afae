/*
 * Turns a copied array of screen pixels into a bitmap on a background thread, then hands it to the
 * main service on the UI thread. doInBackground flips the rows vertically, swaps the red and blue
 * bytes of each pixel and builds an ARGB_8888 bitmap. onPostExecute delivers that bitmap and the
 * file path only if the service exists and the activity, held weakly, is still alive.
 */
package com.lib.hwar.utils;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import com.lib.service.ServicesProvider;
import com.lib.service.services.IMainService;

import java.io.ByteArrayOutputStream;
import java.lang.ref.WeakReference;

/**
 * 异步将屏幕像素数据转换为截图位图，并交给主服务处理
 */
public class ImageSaveTask extends AsyncTask<Void, Void, Boolean> {
    private static final String TAG = "ImageSaveTask";
    private static final int BYTE_MASK = 0xff;
    private static final int JPEG_QUALITY = 90;
    private static final int RED_MASK = 0x00ff0000;
    private static final int ALPHA_GREEN_MASK = 0xff00ff00;
    private static final int UNUSED_VALUE_16 = 16;
    private int[] pixels;
    private int width;
    private int height;
    private String filePath;
    private Bitmap bitmap;
    private WeakReference<FragmentActivity> activityRef;

    public ImageSaveTask(FragmentActivity fragmentActivity, int[] pixels, int width, int height, String filePath) {
        activityRef = new WeakReference<>(fragmentActivity);
        // With null pixels the fields stay empty, doInBackground returns false, bitmap stays null
        // and nothing is delivered.
        if (pixels == null) {
            Log.w(TAG, "input null");
            return;
        }
        this.pixels = pixels.clone();
        this.width = width;
        this.height = height;
        this.filePath = filePath;
    }

    @Override
    public Boolean doInBackground(Void... params) {
        if (pixels == null) {
            return false;
        }
        // The pixel array must hold at least width × height entries, laid out row by row.
        int[] colors = new int[width * height];
        int fromY;
        int toY;
        int pixelValue;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                fromY = (y * width) + x;
                pixelValue = pixels[fromY];
                // Row y is written to row height − 1 − y. For example, with height 4, row 0 lands
                // in row 3.
                toY = ((height - y) - 1) * width + x;
                // 交换R和B通道，并上下翻转写入colors
                colors[toY] = (pixelValue << 16 & RED_MASK)
                        | (pixelValue >> 16 & BYTE_MASK) | (pixelValue & ALPHA_GREEN_MASK);
            }
        }
        // Swapping the bytes, as above, turns 0xFF112233 into 0xFF332211: alpha and green are
        // kept, while the lowest byte and bits 16 to 23 trade places.
        bitmap = Bitmap.createBitmap(colors, width, height, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, outputStream);
        bitmap.setHasAlpha(false);
        bitmap.prepareToDraw();
        // The pixel copy is released once the bitmap exists, since only the bitmap is used
        // afterwards.
        pixels = null;
        FileUtil.closeSilently(outputStream);

        return true;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        IMainService mainService = ServicesProvider.getMainService();
        // The bitmap is delivered only when it was built and while the activity is alive and not
        // finishing; result is not checked.
        FragmentActivity activity = activityRef == null ? null : activityRef.get();
        if (mainService != null && bitmap != null && activity != null && !activity.isDestroyed()
                && !activity.isFinishing()) {
            mainService.onArMeasureScreenShot(activity , bitmap, filePath);
        }
    }

}
