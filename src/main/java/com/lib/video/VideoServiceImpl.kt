/*
 * Creates a player view filling the given container and returns a controller for it; nothing loads
 * until the controller's prepare is called.
 */
package com.lib.video

import android.content.Context
import android.view.ViewGroup

import com.lib.service.interaction.IVideoController
import com.lib.service.services.IVideoService

class VideoServiceImpl : IVideoService {

    override fun createVideo(
        context: Context, container: ViewGroup
    ): IVideoController {
        val videoView = VideoPlayerView(context)
        container.addView(
            videoView,
            ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        )
        return VideoController(videoView)
    }
}
