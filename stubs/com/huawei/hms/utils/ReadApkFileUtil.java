// Stands in for the SDK's reading of the services app's APK file, used by the legacy check on old
// vendor ROMs. Which certificate file the SDK looks for is not in the tree, so here a certificate
// is found when the APK at the path holds a signature block (.RSA, .DSA or .EC) under META-INF/.
package com.huawei.hms.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ReadApkFileUtil {

    /**
     * The path of the services app's APK, or null when it is not installed.
     */
    public static String getHmsPath(Context context) {
        try {
            return context.getPackageManager()
                    .getApplicationInfo(HMSPackageManager.getInstance(context).getHMSPackageNameForMultiService(), 0)
                    .sourceDir;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static boolean isCertFound(String path) {
        if (path == null) {
            return false;
        }
        try (ZipFile apk = new ZipFile(path)) {
            Enumeration<? extends ZipEntry> entries = apk.entries();
            while (entries.hasMoreElements()) {
                String name = entries.nextElement().getName();
                if (name.startsWith("META-INF/")
                        && (name.endsWith(".RSA") || name.endsWith(".DSA") || name.endsWith(".EC"))) {
                    return true;
                }
            }
            return false;
        } catch (IOException e) {
            return false;
        }
    }
}
