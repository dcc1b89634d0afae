/*
 * Exposes the map feature. init records the privacy notice and consent flags on AMap's
 * MapsInitializer, and each getPlotMeasureView call builds a new PlotMeasureView for the given
 * context and options.
 */
package com.lib.map

import android.content.Context
import com.amap.api.maps.MapsInitializer
import com.lib.service.data.PlotMeasureOptions
import com.lib.service.interaction.IPlotMeasureView
import com.lib.service.services.IMapService

class MapServiceImpl : IMapService {
    override fun getPlotMeasureView(context: Context, options: PlotMeasureOptions?): IPlotMeasureView {
        return PlotMeasureView(context, options)
    }

    override fun init(context: Context?) {
        MapsInitializer.updatePrivacyShow(context, true, true)
        MapsInitializer.updatePrivacyAgree(context, true)
    }
}
