/*
 * Events of an IVideoController, received once setVideoListener has registered it.
 */
package com.lib.service.interaction.callbacks

interface IVideoListener {

    fun onInit()

    fun onVideoPrepared()

    fun onBufferUpdated(percent: Int)

    fun onPlayProgressUpdated(progress: Int)

    fun onClicked()
}
