// Stand-in for the download-provider library (com.providers.downloads), which no registry serves:
// what the manager reports of one download, on the main thread.
package com.providers.downloads;

public interface DownloadListener {

    void onProgress(DownloadEntity entity);

    void onSuccess(DownloadEntity entity);

    /** reason: the HTTP status that refused the download, or -1 for a network or file error. */
    void onFailed(DownloadEntity entity, int reason);

    /** A newer forced download of the same address replaced this one. */
    void onCanceled(DownloadEntity entity);
}
