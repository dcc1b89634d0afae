/*
 * Wraps android.util.Log so that every message goes under one tag, built from a fixed prefix plus
 * a caller-given sub tag. Instances are made only through create.
 */
package com.huawei.hms.scene.common.base.utils;

import android.util.Log;

import com.huawei.hms.scene.common.base.utils.check.Preconditions2;

public class SubTagLogger {

    private String tag;

    private SubTagLogger(String tag) {
        this.tag = tag;
    }

    public static SubTagLogger create(String subTag) {
        // The sub tag passes a not-null check before it is joined to the prefix.
        Preconditions2.requireNotNull(subTag, "sub tag can not be null");
        return new SubTagLogger("SceneKit_" + subTag);
    }

    public void logInfo(String message) {
        Log.i(this.tag, message);
    }

    public void logWarning(String message) {
        Log.w(this.tag, message);
    }

    public void logErrorWithCode(int code, String message) {
        // Writes the code and the message as two separate error entries under the same tag.
        Log.e(this.tag, "errorCode: " + code);
        Log.e(this.tag, message);
    }

    public void logDebug(String message) {
    }

    public void logError(String message) {
        Log.e(this.tag, message);
    }
}
