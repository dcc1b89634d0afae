package com.lib.service.interaction.callbacks

import com.lib.service.data.SimpleCountRecog

/**
 * Receives the result of ICountService.count, on the main thread.
 */
interface ICountCallback {

    /**
     * The objects found in the bitmap, one entry each; their number is the count.
     */
    fun onCountResult(results: List<SimpleCountRecog>)

    /**
     * No bitmap, no installed model for the type, or the model failed to run.
     */
    fun onCountFailed(message: String?)
}
