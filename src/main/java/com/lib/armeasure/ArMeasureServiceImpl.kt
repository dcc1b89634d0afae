/*
 * Implements IArMeasureService by choosing between the ARCore screen (ArMeasureActivity) and the
 * AR Engine screen (HwArActivity), and by answering support queries. The answer depends on whether
 * ArAppUtils reports a Huawei device. Both launch methods pass params as a JSON string under
 * "paramsJson", or as an empty string when params is null.
 */
package com.lib.armeasure

import android.app.Activity
import android.content.Context
import android.content.Intent

import com.google.gson.JsonObject
import com.lib.hwar.ArInitializer
import com.lib.hwar.HwArActivity
import com.lib.hwar.utils.ArAppUtils
import com.lib.service.constant.IArMeasureType
import com.lib.service.services.IArMeasureService
import com.smart.scan.library.util.DeviceChecker

class ArMeasureServiceImpl : IArMeasureService {

    override fun startArCoreActivity(context: Context, params: JsonObject?) {
        val intent = Intent(context, ArMeasureActivity::class.java)
        // FLAG_ACTIVITY_NEW_TASK is required when starting an activity from a non-Activity
        // context.
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        intent.putExtra("paramsJson", params?.toString() ?: "")
        context.startActivity(intent)
    }

    override fun initHwAr(context: Context) {
        ArInitializer.initialize(context)
    }

    override fun isHuaweiProduct(context: Context): Boolean {
        return ArAppUtils.isHuaweiDevice()
    }

    override fun startHwArActivity(context: Context, @IArMeasureType measureType: String, params: JsonObject?) {
        val intent = Intent(context, HwArActivity::class.java)
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        // Only the string "1" maps to 1. Any other value, including an empty one, maps to 0.
        intent.putExtra("measureType", if (measureType == "1") 1 else 0)
        intent.putExtra("paramsJson", params?.toString() ?: "")
        context.startActivity(intent)
    }

    override fun supportAr(context: Context): Boolean {
        // Huawei devices are judged by AR Engine readiness alone, and all other devices by the
        // ARCore check.
        if (ArAppUtils.isHuaweiDevice()) {
            val isArReady = ArAppUtils.isAREngineReady(context)
            return isArReady
        } else {
            return ArMeasureHelper.isArCoreSupported(context)
        }
    }

    override fun supportHwAr(context: Context): Boolean {
        val isArReady = ArAppUtils.isAREngineReady(context)
        // Needs both AR Engine readiness and DeviceChecker.check(). Unlike supportAr, it does not
        // first check the device brand.
        return isArReady && DeviceChecker.check()
    }
}
