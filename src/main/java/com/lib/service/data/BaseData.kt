/*
 * Open base class extended by service data classes such as PlotMeasureOptions.
 */
package com.lib.service.data

import com.smart.scan.library.annotation.NotProguard

@NotProguard
open class BaseData
