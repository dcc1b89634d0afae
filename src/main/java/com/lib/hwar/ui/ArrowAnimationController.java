/*
 * Shows an arrow image that loops a short slide plus fade-in/fade-out in a direction chosen by an
 * angle. requestShow sets animating and posts MSG_SHOW_MASK with the angle to the given Handler.
 * updateArrowPosition rotates the arrow and starts an endlessly repeating translation-and-alpha
 * set for that angle. Because the set repeats forever, it only ends through cancelAnimation. The
 * end listener then hides the arrow, parks it at (0, 165dp), drops the set and clears animating so
 * requestShow works again. requestHide only posts MSG_HIDE_MASK while animating is true.
 */
package com.lib.hwar.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;
import android.widget.ImageView;

import com.lib.hwar.R;
import com.lib.hwar.utils.ArAppUtils;

/**
 * 扫描箭头动画
 */
class ArrowAnimationController {
    private static final String TAG = "ArrowAnimationController";
    private static final int ANGLE_90 = 90;
    private static final int ANGLE_0 = 0;
    private static final int ANGLE_180 = 180;
    private static final int ANGLE_270 = 270;
    private static final float ZERO_FLOAT_A = 0;
    private static final int OFFSET_165 = 165;
    private static final int OFFSET_NEG_20 = -20;
    private static final float OFFSET_165_F = 165f;
    private static final float ZERO_FLOAT_B = 0;
    private static final int ARROW_STEP_30 = 30;
    private static final float ALPHA_FULL = 1f;
    private static final float RATIO_033 = 0.33f;
    private static final int ARROW_DURATION_MS = 1200;
    private static final float ZERO_FLOAT_C = 0;
    private static final float RATIO_067 = 0.67f;
    private static final float FULL_FLOAT = 1f;

    /**
     * Bound in the constructor to R.id.height_arrow_up; every animation and reset in this class
     * acts on it.
     */
    public ImageView arrowView;
    private Interpolator interpolator = null;
    /**
     * Non-null from updateArrowPosition until the end listener runs, so cancelAnimation can reach
     * the running set.
     */
    public AnimatorSet animatorSet = null;
    /**
     * Goes true in requestShow before the show message is handled and back to false only in the
     * end listener, which blocks duplicate show requests in between.
     */
    public volatile boolean animating = false;
    /**核心画布*/
    private View rootView;

    ArrowAnimationController(View rootView) {
        this.rootView = rootView;
        initViews();
    }

    private void initViews() {
        arrowView = rootView.findViewById(R.id.height_arrow_up);
        // Cubic curve with control points (0.33, 0) and (0.67, 1), an ease-in-ease-out shape
        // applied to both children through the set in startArrowAnimation.
        interpolator = new PathInterpolator(RATIO_033, ZERO_FLOAT_C, RATIO_067, ALPHA_FULL);
    }

    /**
     * type is the animated property name ("translationX" or "translationY") and start/end are
     * pixel offsets. The alpha child targets arrowView rather than view, and every caller passes
     * arrowView.
     */
    private void startArrowAnimation(ImageView view, String type, int start, int end) {
        ObjectAnimator translation = ObjectAnimator.ofFloat(view, type, start, end);
        translation.setRepeatCount(ValueAnimator.INFINITE);

        translation.setRepeatMode(ValueAnimator.RESTART);
        // Each 1200 ms cycle fades 0 to 1 to 0, so the arrow is invisible at the moment RESTART
        // snaps the translation back to its start offset.
        ObjectAnimator alpha = ObjectAnimator.ofFloat(arrowView, "alpha", ZERO_FLOAT_C, ALPHA_FULL, ZERO_FLOAT_C);
        alpha.setRepeatCount(ValueAnimator.INFINITE);
        alpha.setRepeatMode(ValueAnimator.RESTART);
        arrowView.setVisibility(View.VISIBLE);

        animatorSet = new AnimatorSet();
        animatorSet.play(translation).with(alpha);
        animatorSet.setInterpolator(interpolator);
        animatorSet.setDuration(ARROW_DURATION_MS);
        animatorSet.start();
        // Runs after cancel() since both children repeat infinitely; the reset offsets (0, 165dp)
        // match the start point of the angle-0 motion.
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                arrowView.setVisibility(View.GONE);
                arrowView.setTranslationX(ArAppUtils.dpToPx(ZERO_FLOAT_C));
                arrowView.setTranslationY(ArAppUtils.dpToPx(OFFSET_165_F));
                animatorSet = null;
                animating = false;
            }
        });
    }

    /**
     * Removing any queued hide first keeps at most one MSG_HIDE_MASK pending; animating itself is
     * left for the end listener to clear.
     */
    public void requestHide(Handler mUiHandler) {
        if (animating && mUiHandler != null) {
            if (mUiHandler.hasMessages(ScanAnimationConfig.MSG_HIDE_MASK)) {
                mUiHandler.removeMessages(ScanAnimationConfig.MSG_HIDE_MASK);
            }
            mUiHandler.sendEmptyMessage(ScanAnimationConfig.MSG_HIDE_MASK);
        }
    }

    /**
     * Despite the parameter name, the value goes to setVisibility, so it must be View.VISIBLE,
     * INVISIBLE or GONE.
     */
    public void setArrowVisibility(int alpha) {
        arrowView.setVisibility(alpha);
    }

    /**
     * Rotation is the negated angle, e.g. 90 gives -90 degrees. Offsets in dp are: 0 moves Y from
     * 165 to 135 (up 30), 180 moves Y from 135 to 165, 90 moves X from -20 to -50, and 270 moves X
     * from 20 to 50. Any other angle keeps its own rotation but uses the angle-0 motion.
     */
    public void updateArrowPosition(int angle) {
        arrowView.setRotation(-angle);
        switch (angle) {
            case ANGLE_0:
                startArrowAnimation(arrowView, "translationY", ArAppUtils.dpToPx(OFFSET_165),
                        ArAppUtils.dpToPx(135));
                break;
            case ANGLE_90:
                startArrowAnimation(arrowView, "translationX", ArAppUtils.dpToPx(OFFSET_NEG_20),
                        ArAppUtils.dpToPx(-50));
                break;
            case ANGLE_180:
                startArrowAnimation(arrowView, "translationY", ArAppUtils.dpToPx(135),
                        ArAppUtils.dpToPx(OFFSET_165));
                break;
            case ANGLE_270:
                startArrowAnimation(arrowView, "translationX", ArAppUtils.dpToPx(20), ArAppUtils.dpToPx(50));
                break;
            default:
                startArrowAnimation(arrowView, "translationY", ArAppUtils.dpToPx(OFFSET_165),
                        ArAppUtils.dpToPx(135));
        }
    }

    /**
     * Setting animating before sending means a second call made before the first message is
     * handled is ignored. The angle travels as an Integer in msg.obj.
     */
    public void requestShow(int angle, Handler mUiHandler) {
        if (!animating && mUiHandler != null) {
            if (mUiHandler.hasMessages(ScanAnimationConfig.MSG_SHOW_MASK)) {
                mUiHandler.removeMessages(ScanAnimationConfig.MSG_SHOW_MASK);
            }
            animating = true;
            Message msg = mUiHandler.obtainMessage(ScanAnimationConfig.MSG_SHOW_MASK, angle);
            mUiHandler.sendMessage(msg);
        }
    }

    /**
     * cancel() also fires onAnimationEnd, so the listener's hide-and-reset runs from here.
     */
    void cancelAnimation() {
        if (animatorSet != null && animatorSet.isRunning()) {
            animatorSet.cancel();
        }
    }
}
