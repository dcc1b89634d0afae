/*
 * Static helpers for closing streams, readers, writers and cursors, for copying bytes and for
 * deleting files. The close and delete helpers log failures as warnings instead of throwing. copy
 * and toByteArray pass read and write errors on to the caller. closeInputStream,
 * closeOutputStream, closeReader and closeWriter all delegate to closeQuietly.
 */
package com.huawei.secure.android.common.ssl.util;

import android.database.Cursor;
import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;

public abstract class IOUtil {
    private static final String TAG = "IOUtil";

    /**
     * 4 KiB scratch buffer, allocated anew on each call to the two-argument copy.
     */
    private static final int BUFFER_SIZE = 1024 * 4;

    /**
     * Unlike closeQuietly, this does not catch an exception thrown by close; a null cursor is
     * ignored.
     */
    public static void closeCursor(Cursor c) {
        if (c != null) {
            c.close();
        }
    }

    public static void closeInputStream(InputStream in) {
        closeQuietly(in);
    }

    public static void closeOutputStream(OutputStream out) {
        closeQuietly(out);
    }

    /**
     * Null is ignored and an IOException from close is only logged, so this can sit in a finally
     * block without throwing.
     */
    public static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException ioe) {
            LogUtil.warn(TAG, "closeSecure IOException");
        }
    }

    public static void closeReader(Reader reader) {
        closeQuietly(reader);
    }

    public static void closeWriter(Writer writer) {
        closeQuietly(writer);
    }

    public static long copy(InputStream input, OutputStream output)
            throws IOException {
        return copy(input, output, new byte[BUFFER_SIZE]);
    }

    public static long copy(InputStream input, OutputStream output, byte[] buffer)
            throws IOException {
        // A long total keeps counting past Integer.MAX_VALUE bytes; the loop ends only when read
        // returns -1, and neither stream is closed.
        long count = 0;
        int n;
        while ((-1) != (n = input.read(buffer))) {
            output.write(buffer, 0, n);
            count += n;
        }
        return count;
    }

    public static void deleteSecure(File file) {
        if (null != file && file.exists()) {
            if (!file.delete()) {
                LogUtil.warn(TAG, "deleteSecure exception");
            }
        }
    }

    public static void deleteSecure(String filePath) {
        // A null or empty path is skipped without creating a File.
        if (!TextUtils.isEmpty(filePath)) {
            deleteSecure(new File(filePath));
        }
    }

    public static InputStream toInputStream(byte[] input) throws IOException {
        return new ByteArrayInputStream(input);
    }

    /**
     * Reads the whole input into memory; the input is left open for the caller to close.
     */
    public static byte[] toByteArray(InputStream input) throws IOException {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        IOUtil.copy(input, output);
        return output.toByteArray();
    }

}
