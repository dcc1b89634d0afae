package com.lib.video

/**
 * What VideoPlayerView's player reports, on the main thread.
 */
interface IMediaPlayCallback {

    fun onPrepared()

    fun onCompletion()

    fun onBufferingUpdate(percent: Int)

    fun onSeekComplete()

    /**
     * True when handled; the player has stopped either way.
     */
    fun onError(errCode: Int, errEvent: Int): Boolean

    fun onInfo(infoCode: Int, infoDesc: Int): Boolean

    fun onVideoSizeChanged(width: Int, height: Int, sarNum: Int, sarDen: Int)

    /**
     * Asked when the player would fetch its native library first; Android's player needs none, so
     * VideoPlayerView never asks.
     */
    fun onSoDownloading(): Boolean
}
