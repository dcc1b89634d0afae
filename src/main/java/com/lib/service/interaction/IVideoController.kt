/*
 * Controls one video created by IVideoService.createVideo. Events reach the IVideoListener set on
 * it, and the played and total times come back as strings.
 */
package com.lib.service.interaction

import com.lib.service.interaction.callbacks.IVideoListener

interface IVideoController {

    fun onPause()

    fun onResume()

    fun onDestroy()

    fun pause()

    fun resume()

    fun setVideoListener(listener: IVideoListener?)

    fun isVideoPrepared(): Boolean

    fun prepare(path: String?)

    fun getPlayedTime(): String

    fun getTotalTime(): String

    fun seekTo(progress: Int)

    fun isPlaying(): Boolean
}
