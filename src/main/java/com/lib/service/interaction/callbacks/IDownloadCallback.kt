/*
 * Outcome of IDownloadService.downloadToPath: cancelled, failed or successful.
 */
package com.lib.service.interaction.callbacks

interface IDownloadCallback {

    fun onCanceled()

    fun onFailed()

    fun onSuccessful()
}
