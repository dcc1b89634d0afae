/*
 * Drives the scan guide frame animation in the DrawableAnimationImageView found in the layout.
 * startGuideAnimation shows the view and plays GUIDE_FRAMES_SET_1 once. Its onEnd listener then
 * calls playGuideFrames, which loads GUIDE_FRAMES_SET_2 and replays it each time it finishes,
 * until hideGuide stops the frames. needsImageSetup records whether set 2 still has to be loaded
 * after set 1. onMeasureModeChanged and stopGuideAnimation post their work to the main thread.
 */
package com.lib.hwar.ui;

import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.lib.hwar.R;
import com.lib.hwar.mode.MeasureMode;
import com.lib.hwar.utils.ArAppUtils;

/**
 * 扫描引导动画
 */
class ScanAnimationController {
    private static final String TAG = "ScanAnimationController";
    /**手机扫描动画的帧播放*/
    private DrawableAnimationImageView scanImageView;
    /**标记是否需要进行播放帧的渲染*/
    private boolean needsImageSetup = true;
    /**核心画布*/
    private RelativeLayout layout;

    ScanAnimationController(RelativeLayout layout) {
        this.layout = layout;
        initViews();
    }

    private void initViews() {
        // 扫描动画做了切图的
        scanImageView = layout.findViewById(R.id.iv_measure_scan_guide);
    }

    public DrawableAnimationImageView getScanImageView() {
        return scanImageView;
    }

    public void playGuideFrames() {
        // Set 2 is loaded once per startGuideAnimation; later loops just restart the frames
        // already in place.
        if (needsImageSetup) {
            scanImageView.setImageIds(ScanAnimationConfig.GUIDE_FRAMES_SET_2);
            needsImageSetup = false;
        }
        scanImageView.start();
    }

    /**
     * The value is in pixels; ImageView honours setMaxWidth only when adjustViewBounds is enabled.
     */
    public void setGuideMaxWidth(int with) {
        scanImageView.setMaxWidth(with);
    }

    /**
     * The mode value is not read; every change restarts the guide from set 1.
     */
    public void onMeasureModeChanged(MeasureMode measureMode) {
        ArAppUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                startGuideAnimation();
            }
        });
    }

    public void startGuideAnimation() {
        scanImageView.setVisibility(View.VISIBLE);
        // Clears the last frame of any earlier run before set 1 begins.
        scanImageView.setImageDrawable(null);
        scanImageView.setImageIds(ScanAnimationConfig.GUIDE_FRAMES_SET_1);
        // Re-arming the flag makes the next onEnd switch back to set 2 after set 1 finishes.
        needsImageSetup = true;
        scanImageView.setAnimationListener(new DrawableAnimationImageView.AnimationListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onEnd() {
                playGuideFrames();
            }
        });
        scanImageView.start();
    }

    /**
     * stop removes queued frame messages, so the loop ends without another onEnd; this must run on
     * the main thread, as stopGuideAnimation ensures.
     */
    public void hideGuide() {
        scanImageView.setVisibility(View.GONE);
        scanImageView.stop();
        scanImageView.setImageDrawable(null);
    }

    public void stopGuideAnimation() {
        Log.d(TAG, "stopGuideAnimation");
        ArAppUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                hideGuide();
            }
        });
    }

}
