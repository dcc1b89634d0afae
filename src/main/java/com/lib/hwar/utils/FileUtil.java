/*
 * Static file helpers: writeString encodes text as UTF-8 and passes it to writeBytes, which
 * creates missing parent directories and overwrites the target file. append adds one line to the
 * end of a file. closeSilently closes a stream and only logs a failure. The write methods report
 * failure through their boolean result instead of throwing.
 */
package com.lib.hwar.utils;

import android.util.Log;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

public class FileUtil {
    private static final String TAG = "OSGI_NCAM_" + FileUtil.class.getSimpleName();

    /**
     * 关闭流,异常静默
     */
    public static void closeSilently(Closeable closeable) {
        // A null argument is ignored, so callers may pass a stream that was never opened.
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ex) {
            Log.e(TAG, "closeSilently close steam failed!");
        }
    }

    /**
     * 删除文件
     */
    private static void deleteFile(String filePath) {
        if (filePath == null || filePath.isEmpty()) {
            return;
        }
        File file = new File(filePath);
        // If the immediate delete fails, the file is scheduled for removal when the virtual
        // machine exits.
        if (!file.delete()) {
            Log.w(TAG, "delete fail, use the deleteOnExit");
            file.deleteOnExit();
        }
    }

    /**
     * 写字符串
     */
    public static boolean writeString(File file, String content) {
        try {
            // An encoding failure is printed and the method returns false.
            return writeBytes(file, content.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 写二进制数据
     */
    public static boolean writeBytes(File file, byte[] data) {
        if (file == null || data == null) {
            return false;
        }
        File parentFile = file.getParentFile();
        // Missing parent folders are created first; if that fails nothing is written and false is
        // returned.
        if (parentFile != null && !parentFile.exists()) {
            if (!parentFile.mkdirs()) {
                return false;
            }
        }
        FileOutputStream fos = null;
        try {
            // The false flag truncates any existing content instead of appending to it.
            fos = new FileOutputStream(file, false);
            fos.write(data);
            fos.flush();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }
    /**
     * 写字符串
     */
    public static boolean writeString(String path, String content) {
        return writeString(new File(path), content);
    }


    /**
     * 追加一行
     */
    public static boolean append(String path, String line) {
        // FileWriter in append mode creates the file if it is missing and uses the platform
        // default charset; '\n' is added after the line and the writer is closed by
        // try-with-resources.
        try (java.io.FileWriter writer = new java.io.FileWriter(path, true)) {
            writer.write(line);
            writer.write('\n');
            return true;
        } catch (java.io.IOException e) {
            Log.e(TAG, "append failed");
            return false;
        }
    }
}
