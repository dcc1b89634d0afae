// Stand-in for the download-provider library (com.providers.downloads), which no registry serves:
// one download's record as the manager keeps it.
package com.providers.downloads;

public class DownloadEntity {

    /** The address downloaded. */
    public String mUri;

    /** The file the download is saved to. */
    public String mFileName;

    /** One of DownloadManager's STATUS_ values. */
    public int mStatus;

    /** The whole file's size, -1 while unknown. */
    public long mTotalBytes = -1;

    /** The bytes saved so far. */
    public long mCurrentBytes;

    DownloadEntity copy() {
        DownloadEntity copy = new DownloadEntity();
        copy.mUri = mUri;
        copy.mFileName = mFileName;
        copy.mStatus = mStatus;
        copy.mTotalBytes = mTotalBytes;
        copy.mCurrentBytes = mCurrentBytes;
        return copy;
    }
}
