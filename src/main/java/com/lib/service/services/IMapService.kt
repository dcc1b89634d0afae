/*
 * Service that builds an IPlotMeasureView for a context, optionally placed by PlotMeasureOptions.
 */
package com.lib.service.services

import android.content.Context

import com.lib.service.data.PlotMeasureOptions
import com.lib.service.interaction.IPlotMeasureView

interface IMapService : IBaseService {

    fun getPlotMeasureView(context: Context, options: PlotMeasureOptions?): IPlotMeasureView
}
