/*
 * Host-app service called from the AR measuring screen for screenshots, share events and the
 * measuring prompt dialog.
 */
package com.lib.service.services

import android.graphics.Bitmap

import androidx.fragment.app.FragmentActivity

interface IMainService : IBaseService {

    fun onArMeasureScreenShot(activity: FragmentActivity, originalBitmap: Bitmap?, params: String?)

    fun onShareShown(params: String?)

    fun onShareClicked(params: String?)

    fun showArMeasurePromptDialog(autoShow: Boolean)
}
