/*
 * Downloads a URL to a file path, reporting through IDownloadCallback; isDownloading checks one
 * URL.
 */
package com.lib.service.services

import com.lib.service.interaction.callbacks.IDownloadCallback

interface IDownloadService : IBaseService {

    fun downloadToPath(url: String?, path: String?, callback: IDownloadCallback?)

    fun isDownloading(url: String?): Boolean
}
