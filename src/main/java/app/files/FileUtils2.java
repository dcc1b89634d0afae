/*
 * Static file checks: whether an asset or a file path opens and reports readable bytes, and what
 * follows a name's last dot. Each method rejects a null argument through Preconditions2 before
 * doing anything else.
 */
package app.files;

import android.content.Context;
import android.content.res.AssetManager;

import com.huawei.hms.scene.common.base.utils.check.Preconditions2;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtils2 {
    /**
     * check asset file
     */
    public static boolean hasAssetFile(Context context, String fileName) {
        Preconditions2.requireNotNull(context, "context can not be null");
        Preconditions2.requireNotNull(fileName, "file path can not be null");
        // Assets are read through the application context, so any Context passed in reaches the
        // same asset set.
        final Context applicationContext = context.getApplicationContext();
        final AssetManager assets = applicationContext.getAssets();
        try (InputStream inputStream = assets.open(fileName)) {
            // An empty asset counts as missing, since available() must report more than zero
            // bytes; try-with-resources closes the stream either way.
            return inputStream.available() > 0;
        } catch (IOException ignored) {
            return false;
        }
    }

    /**
     * check android file
     */
    public static boolean hasFileContent(String fileName) {
        Preconditions2.requireNotNull(fileName, "file path can not be null");
        // A missing path, a directory or an unreadable file throws on open and yields false.
        try (InputStream inputStream = new FileInputStream(fileName)) {
            return inputStream.available() > 0;
        } catch (IOException ignored) {
            return false;
        }
    }

    /**
     * get file extension
     */
    public static String getFileExtension(String fileName) {
        Preconditions2.requireNotNull(fileName, "file path can not be null");
        // Only the last dot counts: "a.tar.gz" gives "gz", "name." gives "", and "noext" gives "".
        int index = fileName.lastIndexOf('.');
        if (index < 0) {
            return "";
        }
        return fileName.substring(index + 1);
    }
}
