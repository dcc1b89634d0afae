/*
 * Drives a VideoPlayerView for the IVideoController interface and reports playback events to an
 * optional IVideoListener. prepare sets a media callback and starts asynchronous loading. When
 * loading finishes, playback starts unless the host is paused, and a main-thread Handler then
 * reports percent progress once a second. pause and resume stop and restart that progress loop and
 * remember the position to restore, and onDestroy clears the state and releases the view.
 */
package com.lib.video

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.MotionEvent
import android.view.View

import com.lib.service.interaction.IVideoController
import com.lib.service.interaction.callbacks.IVideoListener
import com.smart.scan.library.util.TimeFormat

class VideoController(private var videoView: VideoPlayerView) : IVideoController {

    companion object {
        private const val MSG_PROGRESS = 0x99
        private const val PROGRESS_INTERVAL_MS = 1000L
    }

    /**
     * Set by onPause and cleared by onResume; stops onPrepared from starting playback while the
     * host is paused.
     */
    private var paused = false

    private var prepared = false

    /**
     * Position saved by pause while playing; resume seeks back to it, and 0 means no seek.
     */
    private var savedPosition: Long = 0

    var listener: IVideoListener? = null

    private val handler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // Reports progress and reschedules itself only while the duration is known
            if (msg.what == MSG_PROGRESS) {
                if (videoView.duration > 0) {
                    // For example, 30000 ms played of 120000 ms gives 25.
                    val progress: Float = videoView.currentPosition.toFloat() / videoView.duration * 100
                    listener?.onPlayProgressUpdated(progress.toInt())
                    this.sendEmptyMessageDelayed(MSG_PROGRESS, PROGRESS_INTERVAL_MS)
                }
            }
        }
    }

    override fun onPause() {
        pause()
        paused = true
    }

    override fun onResume() {
        resume()
        paused = false
    }

    override fun onDestroy() {
        savedPosition = 0
        prepared = false
        // Removing pending progress messages stops the loop from touching the view after release.
        handler.removeMessages(MSG_PROGRESS)
        videoView.release()
    }

    override fun pause() {
        with (videoView) {
            if (isPlaying) {
                pause()
                // Only saved when the view was playing, so pausing twice keeps the first position.
                savedPosition = videoView.currentPosition
            }
        }
        handler.removeMessages(MSG_PROGRESS)
    }

    override fun resume() {
        with (videoView) {
            if (!isPlaying) {
                start()
                if (savedPosition > 0) {
                    seekTo(savedPosition)
                }
            }
        }
        // Restarts the progress loop; it ends on its own if the duration is not yet known.
        handler.sendEmptyMessage(MSG_PROGRESS)
    }

    override fun setVideoListener(listener: IVideoListener?) {
        this.listener = listener
    }

    override fun isVideoPrepared(): Boolean {
        return prepared
    }

    override fun prepare(path: String?) {
        // Local copy captured by the callback, so it acts on the view present when prepare was
        // called.
        val videoView = videoView
        listener?.onInit()
        // The callback is set before reset and prepareAsync so it is in place when loading starts.
        videoView.setPlayerCallback(object : IMediaPlayCallback {
            override fun onPrepared() {
                prepared = true
                listener?.onVideoPrepared()
                if (!paused) {
                    videoView.start()
                    handler.sendEmptyMessage(MSG_PROGRESS)
                }
            }

            override fun onCompletion() {}

            override fun onBufferingUpdate(percent: Int) {
                listener?.onBufferUpdated(percent)
            }

            override fun onSeekComplete() {}

            override fun onError(errCode: Int, errEvent: Int): Boolean {
                return false
            }

            override fun onInfo(infoCode: Int, infoDesc: Int): Boolean {
                return false
            }

            override fun onVideoSizeChanged(width: Int, height: Int, sarNum: Int, sarDen: Int) {}

            override fun onSoDownloading(): Boolean {
                return false
            }
        })
        videoView.reset()
        videoView.setPath(path)
        videoView.prepareAsync()
        videoView.setOnTouchListener(View.OnTouchListener { v: View?, event: MotionEvent? ->
            onTouch(
                v, event
            )
        })
    }

    override fun getPlayedTime(): String {
        return TimeFormat.getTimeSmartFormat(videoView.currentPosition)
    }

    override fun getTotalTime(): String {
        return TimeFormat.getTimeSmartFormat(videoView.duration)
    }

    override fun seekTo(progress: Int) {
        if (videoView.duration > 0) {
            val duration: Long = videoView.duration
            // Maps a 0-100 percentage to milliseconds, e.g. 40 of 200000 ms seeks to 80000.
            val position = (progress.toFloat() / 100 * duration).toLong()
            videoView.seekTo(position)
        }
    }

    override fun isPlaying(): Boolean {
        return videoView.isPlaying
    }

    private fun onTouch(v: View?, event: MotionEvent?): Boolean {
        // Only ACTION_DOWN calls onClicked, so one tap reports once.
        if (event?.action == MotionEvent.ACTION_DOWN) {
            listener?.onClicked()
        }
        // Returns false so the touch is not consumed and the view still handles it.
        return false
    }
}
