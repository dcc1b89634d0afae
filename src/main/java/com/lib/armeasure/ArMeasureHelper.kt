/*
 * Formats metric lengths with a unit picked by magnitude and decides whether ARCore is installed
 * and usable on the device.
 */
package com.lib.armeasure

import android.content.Context
import android.util.Log

import com.google.ar.core.ArCoreApk

import java.text.DecimalFormat
import java.text.NumberFormat

object ArMeasureHelper {
    private const val unitMm = "mm"
    private const val unitCm = "cm"
    private const val unitM = "m"
    private const val unitKm = "km"

    /** Formats a length given in meters with the unit mm, cm, m or km. */
    @JvmStatic
    fun formatLength(lengthM: Double): String {
        // Examples: 0.005 gives 5 < 10, so "5.00mm". 0.5 gives "50.00cm". 12.3 gives "12.30m".
        // 2500 gives "2.50km". Negative lengths fall into the mm branch.
        val format: NumberFormat = DecimalFormat("0.00")
        return if (lengthM * 1000 < 10) {
            "${format.format(lengthM * 1000)}$unitMm"
        } else if (lengthM * 100 < 100) {
            "${format.format(lengthM * 100)}$unitCm"
        } else if (lengthM < 1000) {
            "${format.format(lengthM)}$unitM"
        } else {
            "${format.format(lengthM / 1000)}$unitKm"
        }
    }

    @JvmStatic
    fun isArCoreSupported(context: Context): Boolean {
        // Only SUPPORTED_INSTALLED returns true. Supported-but-not-installed states and the
        // transient unknown state all return false.
        val availability = ArCoreApk.getInstance().checkAvailability(context)
        Log.d("ArMeasureHelper", "是否支持ArCore: $availability, ${availability.isSupported}")

        return availability.isSupported
                && availability == ArCoreApk.Availability.SUPPORTED_INSTALLED
    }
}
