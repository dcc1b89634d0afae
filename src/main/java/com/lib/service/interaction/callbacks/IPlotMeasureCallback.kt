/*
 * Measurement updates from IPlotMeasureView: perimeter, area and point count.
 */
package com.lib.service.interaction.callbacks

interface IPlotMeasureCallback {

    fun onPerimeterChanged(perimeter: Float)

    fun onAreaChanged(area: Float)

    fun onPointsChanged(count: Int)
}
