/*
 * Maps a URL onto a record in a shared DownloadManager, always obtained through ContextHolder's
 * context. downloadToPath first looks up that record, then reports success, resumes the transfer,
 * or starts a forced download to the given path. init sets debug mode and restores download
 * status. isDownloading reuses the same lookup.
 */
package com.lib.download

import android.content.Context
import android.net.Uri
import com.lib.service.interaction.callbacks.IDownloadCallback
import com.lib.service.services.IDownloadService
import com.providers.downloads.DownloadEntity
import com.providers.downloads.DownloadManager
import com.smart.scan.library.util.ContextHolder
import config.AppConfig
import downloadhelper.DownloadCallbackAdapter
import downloadhelper.DownloadEntityUtils

class DownloadServiceImpl : IDownloadService {
    /**
     * Returns the first record that matches the URL filter. It returns null for a null or empty
     * URL and when the query finds nothing, so callers treat a bad URL and a missing record the
     * same way.
     */
    private fun queryEntity(url: String?): DownloadEntity? {
        if (url.isNullOrEmpty()) return null

        val manager = DownloadManager.getInstance(ContextHolder.getContext())
        val query = DownloadManager.Query().setFilterByUri(url)
        val list = manager.query(query)
        return if (list.isNullOrEmpty()) null else list[0]
    }

    override fun downloadToPath(url: String?, path: String?, callback: IDownloadCallback?) {
        if (url.isNullOrEmpty() || path.isNullOrEmpty()) {
            callback?.onFailed()
            return
        }

        // Order matters: a finished record returns success before the resume check, so a completed
        // URL is not fetched again. A record that is neither finished nor resumable falls through
        // to a fresh forced download.
        val entity = queryEntity(url)
        if (entity != null) {
            if (DownloadEntityUtils.isSuccessful(entity)) {
                callback?.onSuccessful()
                return
            }

            if (DownloadEntityUtils.canResume(entity)) {
                val manager = DownloadManager.getInstance(ContextHolder.getContext())
                manager?.resumeDownload(url, DownloadCallbackAdapter(callback))
                return
            }
        }

        val manager = DownloadManager.getInstance(ContextHolder.getContext())
        // The path string is passed through Uri.parse, which does not validate it, so it must
        // already be in URI form.
        manager?.forceDownload(DownloadManager.Request(url).setDestinationUri(Uri.parse(path)), DownloadCallbackAdapter(callback))
    }

    override fun init(context: Context?) {
        if (context == null) return

        DownloadManager.getInstance(context)?.let {
            it.setDebug(AppConfig.DEBUG)
            it.initDownloadStatus()
        }
    }

    override fun isDownloading(url: String?): Boolean {
        val entity = queryEntity(url)
        // Only status values 1 and 2 count as downloading. Any other status, a missing record or
        // an empty URL gives false.
        return entity != null && (entity.mStatus == 1 || entity.mStatus == 2)
    }
}
