/*
 * Adapts a download listener to IDownloadCallback. Success, failure and cancel each map to the
 * callback's matching call. Progress goes nowhere, and the entity and failure reason are dropped.
 */
package downloadhelper;

import com.lib.service.interaction.callbacks.IDownloadCallback;
import com.providers.downloads.DownloadEntity;
import com.providers.downloads.DownloadListener;

/**
 * Hands the download manager's outcome of one download to the service's callback.
 */
public class DownloadCallbackAdapter implements DownloadListener {

    private final IDownloadCallback callback;

    public DownloadCallbackAdapter(IDownloadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onProgress(DownloadEntity entity) {
    }

    @Override
    public void onSuccess(DownloadEntity entity) {
        // A null callback is allowed; the events are then ignored.
        if (callback != null) {
            callback.onSuccessful();
        }
    }

    @Override
    public void onFailed(DownloadEntity entity, int reason) {
        if (callback != null) {
            callback.onFailed();
        }
    }

    @Override
    public void onCanceled(DownloadEntity entity) {
        if (callback != null) {
            callback.onCanceled();
        }
    }
}
