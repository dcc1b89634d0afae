package com.lib.service.constant

/**
 * The measure mode handed to the AR Engine activity: "1" selects one mode, any other value the other.
 */
@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.VALUE_PARAMETER)
annotation class IArMeasureType
