/*
 * Contract of the plot-measure map view that IMapService.getPlotMeasureView returns. The host
 * places getMapView() in its layout and passes on its lifecycle calls. Location and screenshot
 * results come back through IMapCallback, and perimeter, area and point counts through
 * IPlotMeasureCallback.
 */
package com.lib.service.interaction

import android.os.Bundle
import android.view.View

import com.lib.service.interaction.callbacks.IMapCallback
import com.lib.service.interaction.callbacks.IPlotMeasureCallback

interface IPlotMeasureView {

    fun add(x: Float, y: Float)

    fun clear()

    fun getMapScreenShot()

    fun getMapView(): View

    fun locate()

    fun onCreate(savedInstanceState: Bundle?)

    fun onDestroy()

    fun onLowMemory()

    fun onPause()

    fun onResume()

    fun onSaveInstanceState(outState: Bundle?)

    fun revoke()

    fun setMapCallback(callback: IMapCallback?)

    fun setMapType(type: Int)

    fun setMeasureCallback(callback: IPlotMeasureCallback?)

    fun setVisibility(visibility: Int)

    fun showMapText(show: Boolean)

    fun zoomIn()

    fun zoomOut()
}
