package downloadhelper;

import com.providers.downloads.DownloadEntity;
import com.providers.downloads.DownloadManager;

import java.io.File;

public class DownloadEntityUtils {

    /**
     * Finished, and its whole file is still where it was saved.
     */
    public static boolean isSuccessful(DownloadEntity entity) {
        if (entity == null || entity.mStatus != DownloadManager.STATUS_SUCCESSFUL) {
            return false;
        }
        File file = fileOf(entity);
        return file != null && file.isFile() && (entity.mTotalBytes <= 0 || file.length() == entity.mTotalBytes);
    }

    /**
     * Paused or failed after part of the file was saved, so a range request can fetch the rest.
     */
    public static boolean canResume(DownloadEntity entity) {
        if (entity == null
                || (entity.mStatus != DownloadManager.STATUS_PAUSED && entity.mStatus != DownloadManager.STATUS_FAILED)) {
            return false;
        }
        File file = fileOf(entity);
        return file != null && file.isFile() && file.length() > 0
                && (entity.mTotalBytes <= 0 || file.length() < entity.mTotalBytes);
    }

    private static File fileOf(DownloadEntity entity) {
        return entity.mFileName == null || entity.mFileName.isEmpty() ? null : new File(entity.mFileName);
    }
}
