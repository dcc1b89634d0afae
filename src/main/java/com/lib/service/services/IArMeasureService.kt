/*
 * Contract for the AR measurement feature: device capability checks, HwAr initialisation, and
 * starting either a HwAr or ARCore measurement screen with optional JSON parameters.
 */
package com.lib.service.services

import android.content.Context

import com.google.gson.JsonObject
import com.lib.service.constant.IArMeasureType

interface IArMeasureService : IBaseService {

    fun isHuaweiProduct(context: Context): Boolean

    fun supportHwAr(context: Context): Boolean

    fun supportAr(context: Context): Boolean

    fun initHwAr(ctx: Context)

    fun startHwArActivity(ctx: Context, @IArMeasureType measureType: String, params: JsonObject?)

    fun startArCoreActivity(ctx: Context, params: JsonObject?)
}
