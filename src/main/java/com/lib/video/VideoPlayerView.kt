/*
 * A SurfaceView that owns one MediaPlayer and tracks its lifecycle in a small state machine. The
 * usual order is setPath, then prepareAsync, then start, pause and seekTo once the prepared
 * listener has set PREPARED. reset returns to IDLE for another path, and release frees the player.
 * Player events and local failures reach IMediaPlayCallback, and the surface is attached to the
 * player as soon as both exist, whichever comes first.
 */
package com.lib.video

import android.content.Context
import android.media.MediaPlayer
import android.util.Log
import android.view.SurfaceHolder
import android.view.SurfaceView

/**
 * Plays one video file through Android's MediaPlayer onto its surface and reports to the callback.
 * Calls that don't fit the player's state (start before it is prepared, seek after an error) are
 * ignored rather than thrown.
 */
class VideoPlayerView(context: Context) : SurfaceView(context), SurfaceHolder.Callback {

    /**
     * The state is IDLE until a data source is set, PREPARING while prepareAsync runs, and ERROR
     * after any failure; RELEASED stays until a new player is made.
     */
    private enum class State { IDLE, INITIALIZED, PREPARING, PREPARED, ERROR, RELEASED }

    private var player: MediaPlayer? = null
    private var state = State.IDLE
    private var callback: IMediaPlayCallback? = null
    /**
     * Remembers the surface so that a player created later can be attached at once.
     */
    private var surfaceReady = false

    init {
        holder.addCallback(this)
    }

    /** The video's length in ms, 0 until it is prepared. */
    val duration: Long
        get() = if (state == State.PREPARED) player?.duration?.toLong()?.coerceAtLeast(0) ?: 0 else 0

    /** The position played to in ms. */
    val currentPosition: Long
        get() = if (state == State.PREPARED) player?.currentPosition?.toLong() ?: 0 else 0

    val isPlaying: Boolean
        get() = state == State.PREPARED && player?.isPlaying == true

    fun setPlayerCallback(callback: IMediaPlayCallback) {
        this.callback = callback
    }

    /**
     * Back to the idle state, keeping the player for the next file.
     */
    fun reset() {
        // The player and its listeners are kept; after release the state remains RELEASED.
        player?.reset()
        if (state != State.RELEASED) {
            state = State.IDLE
        }
    }

    fun setPath(path: String?) {
        // Giving a path to a player that is not idle makes setDataSource throw, which ends in
        // ERROR, so a second path needs reset first.
        val mediaPlayer = obtainPlayer()
        if (path.isNullOrEmpty()) {
            fail(MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO)
            return
        }
        try {
            mediaPlayer.setDataSource(path)
            state = State.INITIALIZED
        } catch (e: Exception) {
            Log.w(TAG, "setDataSource failed: $path", e)
            fail(MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO)
        }
    }

    fun prepareAsync() {
        // Ignored unless a source was set; the prepared listener later moves PREPARING to
        // PREPARED.
        if (state != State.INITIALIZED) {
            return
        }
        state = State.PREPARING
        try {
            player?.prepareAsync()
        } catch (e: IllegalStateException) {
            fail(MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_MALFORMED)
        }
    }

    fun start() {
        if (state == State.PREPARED) {
            player?.start()
        }
    }

    fun pause() {
        if (isPlaying) {
            player?.pause()
        }
    }

    fun seekTo(position: Long) {
        if (state == State.PREPARED) {
            // The milliseconds are narrowed to Int, which is what MediaPlayer takes.
            player?.seekTo(position.toInt())
        }
    }

    fun release() {
        player?.release()
        player = null
        state = State.RELEASED
    }

    private fun obtainPlayer(): MediaPlayer {
        // An existing player is reused, so listeners are attached once per player; after release a
        // fresh player is built and the state goes back to IDLE.
        player?.let { return it }
        val mediaPlayer = MediaPlayer()
        mediaPlayer.setOnPreparedListener {
            state = State.PREPARED
            callback?.onPrepared()
        }
        mediaPlayer.setOnCompletionListener { callback?.onCompletion() }
        mediaPlayer.setOnBufferingUpdateListener { _, percent -> callback?.onBufferingUpdate(percent) }
        mediaPlayer.setOnSeekCompleteListener { callback?.onSeekComplete() }
        mediaPlayer.setOnErrorListener { _, what, extra ->
            state = State.ERROR
            // Returning false, which also happens when no callback is set, lets MediaPlayer follow
            // up with its completion listener.
            callback?.onError(what, extra) ?: false
        }
        mediaPlayer.setOnInfoListener { _, what, extra -> callback?.onInfo(what, extra) ?: false }
        // The sample aspect ratio is always reported as 1:1.
        mediaPlayer.setOnVideoSizeChangedListener { _, width, height ->
            callback?.onVideoSizeChanged(width, height, 1, 1)
        }
        if (surfaceReady) {
            mediaPlayer.setDisplay(holder)
        }
        player = mediaPlayer
        state = State.IDLE
        return mediaPlayer
    }

    private fun fail(what: Int, extra: Int) {
        state = State.ERROR
        // Local failures take the same onError path as player errors, and the returned value is
        // not used.
        callback?.onError(what, extra)
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
        surfaceReady = true
        player?.setDisplay(holder)
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {}

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        surfaceReady = false
        // The display is dropped so the player does not draw to a destroyed surface.
        player?.setDisplay(null)
    }

    companion object {
        private const val TAG = "VideoPlayerView"
    }
}
