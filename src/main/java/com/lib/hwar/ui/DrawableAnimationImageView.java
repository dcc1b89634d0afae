/*
 * An ImageView that plays an array of drawable resource ids as frames, one every 30 ms, driven by
 * a main-looper Handler. start clears pending messages, resets to frame 0 and shows it. Each
 * showNextFrame call queues the next FRAME_MESSAGE until the index passes the end, then stops and
 * calls onEnd. stop only removes queued frame messages, so the last frame shown stays on screen.
 */
package com.lib.hwar.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.Nullable;

/**
 * 帧播放
 */
public class DrawableAnimationImageView extends ImageView {
    private static final int FRAME_MESSAGE = 100;
    private static final long FRAME_DELAY_MS = 30;

    private int[] imageIds;
    private int frameIndex = 0;
    private AnimationListener listener;

    /**
     * Every message it receives advances one frame, and frames run on the main thread as
     * setImageResource requires.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            showNextFrame();
        }
    };

    public DrawableAnimationImageView(Context context) {
        super(context);
    }

    public DrawableAnimationImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawableAnimationImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public DrawableAnimationImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr,
                                      int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * 播放下一帧
     */
    private void showNextFrame() {
        // With no frames set, nothing is shown and onEnd is never called.
        if (imageIds == null) {
            return;
        }
        // 如果播放完了，停止播放
        if (frameIndex >= imageIds.length) {
            stop();
            if (this.listener != null) {
                this.listener.onEnd();
            }
            return;
        }
        // 显示当前帧，并播放下一帧
        setImageResource(imageIds[frameIndex]);
        handler.sendEmptyMessageDelayed(FRAME_MESSAGE, FRAME_DELAY_MS);
        frameIndex += 1;
    }

    /**
     * 开始播放
     */
    public void start() {
        if (imageIds == null) {
            return;
        }
        // Clearing queued frames first stops a restart from running two frame chains at once.
        handler.removeCallbacksAndMessages(null);
        frameIndex = 0;
        showNextFrame();
        // onStart comes after the first frame is shown. With an empty array, onEnd fires before
        // onStart.
        if (this.listener != null) {
            this.listener.onStart();
        }
    }

    /**
     * 停止播放
     */
    public void stop() {
        handler.removeMessages(FRAME_MESSAGE);
    }

    /**
     * 设置播放监听器
     */
    public void setAnimationListener(AnimationListener listener) {
        this.listener = listener;
    }

    /**
     * 设置播放数据
     */
    public void setImageIds(int[] imageIds) {
        // The copy keeps later changes to the caller's array from altering playback.
        this.imageIds = imageIds == null ? null : imageIds.clone();
    }

    public interface AnimationListener {
        void onStart();

        void onEnd();
    }
}
