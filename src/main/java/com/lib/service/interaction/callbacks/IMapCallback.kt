/*
 * Results of IPlotMeasureView's locate and getMapScreenShot, registered through setMapCallback.
 */
package com.lib.service.interaction.callbacks

import android.graphics.Bitmap

interface IMapCallback {

    fun onLocated(latitude: Double, longitude: Double)

    fun onMapScreenShot(bitmap: Bitmap?, status: Int)
}
