/*
 * Shows a blurred image built from a captured pixel buffer over the preview, then fades it out.
 * updateMask posts work to the main thread, where showPreviewMask builds the bitmap with
 * BitmapMask, blurs it, and shows it at full alpha. setBitmapMask must be called before the first
 * update. hidePreviewMask sets hiding and starts fadeAnimator on the main thread. onFadeUpdate
 * applies each alpha value; at 0 it hides the view and clears both visible and hiding. visible and
 * hiding are volatile because they are read outside the main thread.
 */
package com.lib.hwar.ui;

import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.lib.hwar.R;
import com.lib.hwar.utils.ArAppUtils;

import java.util.Optional;

/**
 * 控制首次进入手机检测遮罩的显示
 */
class MaskController {
    private static final String TAG = "MaskController";
    private static final long ANIMATION_DURATION_MS = 500;

    private ImageView maskView;
    /**遮罩消失的渐变过程*/
    private ValueAnimator fadeAnimator = null;
    /**核心画布*/
    private View rootView;
    private BitmapMask bitmapMask;
    private volatile boolean hiding = false;
    private volatile boolean visible = false;

    MaskController(View rootView) {
        this.rootView = rootView;
        initViews();
    }

    private void setupAnimator() {
        if (fadeAnimator != null) {
            return;
        }
        // Repeat count 1 plays the 1-to-0 pass twice; updateMask replaces the 500 ms duration on
        // every call.
        fadeAnimator = ValueAnimator.ofFloat(1f, 0);
        fadeAnimator.setDuration(ANIMATION_DURATION_MS);
        fadeAnimator.setRepeatCount(1);
        fadeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(@NonNull ValueAnimator animation) {
                onFadeUpdate(animation);
            }
        });
    }

    /**
     * 根据缓冲数据生成遮罩
     */
    public void showPreviewMask(int [] intBuffer, int width, int height) {
        // fadeAnimator exists from the constructor on. Cancelling a fade mid-way does not reach
        // onFadeUpdate's zero branch, so hiding is cleared here to let a later hide start.
        if (fadeAnimator.isRunning()) {
            fadeAnimator.cancel();
            hiding = false;
        }

        visible = true;
        // A cancelled fade can leave the view partly transparent, so alpha is reset before the new
        // image appears.
        maskView.setAlpha(1f);
        maskView.setVisibility(View.VISIBLE);
        Log.d(TAG, "showPreviewMask mask visible");
        Optional<Bitmap> bitmapOptional = bitmapMask.createBitmapFromIntBuffer(intBuffer, width, height);
        if (bitmapOptional.isPresent()) {
            Bitmap blurBitmap = bitmapMask.applyBlur(bitmapOptional.get());
            ImageView imageView = maskView;
            imageView.setImageBitmap(blurBitmap);
            // Only the small unblurred bitmap is recycled; applyBlur returned a separate copy that
            // the view now shows.
            ArAppUtils.recycleBitmap(bitmapOptional.get());
        }
    }

    public boolean isMaskVisible() {
        return visible;
    }

    /**
     * 遮罩渐变消失
     */
    public void hidePreviewMask() {
        // Ignored when nothing is shown or a fade is already under way; hiding is set before
        // posting so repeated calls cannot queue a second fade.
        if (!visible || hiding) {
            return;
        }
        hiding = true;
        Log.d(TAG, " hidePreviewMask enter!");
        ArAppUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                startFade();
            }
        });
    }

    /**
     * 遮罩渐变消失
     */
    public void onFadeUpdate(ValueAnimator animation) {
        if (animation == null
                || animation.getAnimatedValue() == null) {
            return;
        }
        float alpha = (float) animation.getAnimatedValue();
        maskView.setAlpha(alpha);
        // The ofFloat(1f, 0) animator ends on exactly 0, which is the only point where the mask is
        // marked gone.
        if (alpha == 0) {
            maskView.setVisibility(View.GONE);
            visible = false;
            hiding = false;
            Log.d(TAG, "hidePreviewMaskAnimation mask gone");
        }
    }

    public void setBitmapMask(BitmapMask bitmapMask) {
        this.bitmapMask = bitmapMask;
    }


    /**
     * init Views
     */
    public void initViews() {
        maskView = rootView.findViewById(R.id.preview_mask);
        setupAnimator();
    }

    /**
     * The fade duration is updated on every accepted call, even when the mask is not rebuilt. A
     * visible mask that is not fading keeps its image. A new mask is built when none is visible or
     * a fade is running, and showPreviewMask then cancels that fade. The buffer is cloned when the
     * runnable runs, not when it is posted.
     */
    public void updateMask(final int[] intBuffer, final int width, final int height, final int duration) {
        if (intBuffer == null || intBuffer.length == 0) {
            Log.d(TAG, "bitmapData is err!");
            return;
        }
        ArAppUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                fadeAnimator.setDuration(duration);
                if (visible && !fadeAnimator.isRunning()) {
                    return;
                }
                showPreviewMask(intBuffer.clone(), width, height);
            }
        });
    }

    /**
     * Starts the fade without checking visible or hiding; hidePreviewMask is the guarded path.
     */
    public void startFade() {
        fadeAnimator.start();
    }
}
