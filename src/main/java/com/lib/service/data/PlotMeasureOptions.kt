package com.lib.service.data

import com.smart.scan.library.annotation.NotProguard

/**
 * Where the plot measure map opens.
 */
@NotProguard
class PlotMeasureOptions(var lat: Double = 0.0, var lng: Double = 0.0) : BaseData()
