/*
 * Extracts a zip archive entry by entry into a folder, streaming each file's bytes through a fixed
 * buffer.
 */
package com.smart.scan.library.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipUtils {

    /**
     * Unzips the archive into the folder (made if missing) and returns the files written, or null
     * when the archive can't be read or an entry would land outside the folder.
     */
    public static List<File> unzip(String zipPath, String destDir) {
        File dest = new File(destDir);
        // Collects only regular files. Directory entries are created but never listed.
        List<File> files = new ArrayList<>();
        try (InputStream in = new FileInputStream(zipPath); ZipInputStream zip = new ZipInputStream(in)) {
            // The trailing separator stops a sibling folder such as "out2" from matching the root
            // "out".
            String root = dest.getCanonicalPath() + File.separator;
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                File out = new File(dest, entry.getName());
                // The canonical path resolves ".." segments and links. When an entry resolves
                // outside the folder, the whole call returns null, and any files already written
                // stay on disk.
                if (!out.getCanonicalPath().startsWith(root)) {
                    return null;
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                File parent = out.getParentFile();
                // Creates missing parent folders for entries whose folder had no entry of its own.
                if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
                    return null;
                }
                try (OutputStream os = new FileOutputStream(out)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    // zip.read stops at the end of the current entry, so each output file gets
                    // exactly its own entry's bytes.
                    while ((n = zip.read(buffer)) > 0) {
                        os.write(buffer, 0, n);
                    }
                }
                files.add(out);
            }
        } catch (IOException e) {
            return null;
        }
        // An archive with no file entries, or with only folders, also gives null.
        return files.isEmpty() ? null : files;
    }
}
