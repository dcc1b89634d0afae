/*
 * Background looper thread that passes image frames, one message at a time, to the current
 * MeasureMode. Once started, it creates its handler in onLooperPrepared. enqueueFrame posts
 * frames, and isDetectedComplete reports whether the last posted frame has been handled. release
 * drops queued frames, waits briefly for the current frame, then quits the looper and joins the
 * thread.
 */
package com.lib.hwar;

import android.os.ConditionVariable;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;

import com.lib.hwar.mode.MeasureMode;

public class DetectionThread extends HandlerThread implements Handler.Callback {
    private static final String LOG_TAG = "DetectionThread";

    // Messages
    private static final int MSG_DETECT = 100;
    private static final int MSG_RESET = 200;

    private static final long WAIT_TIMEOUT_MS = 250L;

    /**
     * Null until onLooperPrepared runs, and again after release; enqueueFrame copies it to a local
     * so the check and the send use the same value.
     */
    private volatile Handler handler;
    private MeasureMode measureMode;
    /**
     * Set false by each enqueueFrame and true when handleMessage finishes; it starts true, so
     * release does not wait when no frame was sent.
     */
    private volatile boolean isDetectedComplete = true;
    private volatile boolean released = false;
    private ConditionVariable condVar = new ConditionVariable(false);

    public DetectionThread() {
        super(LOG_TAG);
    }

    public void enqueueFrame(byte[] data, int width, int height) {
        Handler detectHandler = handler;
        if (data == null || data.length == 0 || released || detectHandler == null) {
            return;
        }
        isDetectedComplete = false;
        detectHandler.sendMessage(Message.obtain(null, MSG_DETECT, width, height, data));
    }

    public boolean isDetectedComplete() {
        return isDetectedComplete;
    }

    public void release() {
        Log.d(LOG_TAG, "release enter>> isDetectedComplete:" + isDetectedComplete);
        released = true;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        // If the pending frame was removed above rather than processed, nothing opens the variable
        // and the wait lasts the full 250 ms.
        if (!isDetectedComplete) {
            condVar.close();
            condVar.block(WAIT_TIMEOUT_MS);
        }
        try {
            if (getLooper() != null) {
                // quitSafely lets messages already due finish before the looper stops, and join
                // then waits for the thread to end.
                getLooper().quitSafely();
            }
            join();
        } catch (InterruptedException exception) {
            Log.e(LOG_TAG, "release error");
        }
        this.handler = null;
        Log.d(LOG_TAG, "release out<<");
    }

    public void setMeasureMode(MeasureMode measureMode) {
        this.measureMode = measureMode;
    }

    @Override
    public boolean handleMessage(Message message) {
        // A message without a payload still marks detection complete and wakes a waiting release.
        if (message == null || message.obj == null) {
            isDetectedComplete = true;
            condVar.open();
            return true;
        }

        switch (message.what) {
            case MSG_DETECT:
                byte[] data = (byte[]) message.obj;
                if (measureMode != null) {
                    measureMode.onImageFrame(data, message.arg1, message.arg2);
                }
                isDetectedComplete = true;
                condVar.open();
                break;
            case MSG_RESET:
                isDetectedComplete = true;
                condVar.open();
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public void onLooperPrepared() {
        if (getLooper() == null) {
            Log.w(LOG_TAG, "looper prepare input null");
            return;
        }
        handler = new Handler(getLooper(), this);
        super.onLooperPrepared();
    }
}
