/*
 * Mutable data holder for a title, a confidence value and an optional RectF location, all
 * defaulted.
 */
package com.lib.service.data

import android.graphics.RectF

import com.smart.scan.library.annotation.NotProguard

@NotProguard
data class SimpleCountRecog(
    var title: String = "", var confidence: Float = 0.0f, var location: RectF? = null
) : BaseData()
