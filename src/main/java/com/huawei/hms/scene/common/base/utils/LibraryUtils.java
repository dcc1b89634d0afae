package com.huawei.hms.scene.common.base.utils;

/**
 * Loads a native library if the app carries one; an engine without native code (the in-process
 * engine) needs none, so a missing library is only logged.
 */
public class LibraryUtils {
    private static final SubTagLogger logger = SubTagLogger.create("Library");

    public static boolean loadLibrary(String name) {
        try {
            System.loadLibrary(name);
            return true;
        } catch (UnsatisfiedLinkError | SecurityException e) {
            logger.logInfo("no native library " + name + ": " + e.getMessage());
            return false;
        }
    }
}
