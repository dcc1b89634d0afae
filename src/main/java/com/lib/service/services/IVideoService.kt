/*
 * Service that creates a video inside a given container and returns its IVideoController.
 */
package com.lib.service.services

import android.content.Context
import android.view.ViewGroup

import com.lib.service.interaction.IVideoController

interface IVideoService : IBaseService {

    fun createVideo(context: Context, container: ViewGroup): IVideoController
}
