package com.huawei.hms.scene.common.base.utils;

import android.util.Log;

import com.huawei.hms.scene.common.base.utils.check.Preconditions2;

public class SubTagLogger {

    private String tag;

    private SubTagLogger(String str) {
        this.tag = str;
    }

    /**
     * Rejects a null sub tag. Every tag gets the prefix "SceneKit_", so create("Render") logs
     * under "SceneKit_Render".
     */
    public static SubTagLogger create(String str) {
        Preconditions2.requireNotNull(str, "sub tag can not be null");
        return new SubTagLogger("SceneKit_" + str);
    }

    public void logInfo(String str) {
        Log.i(this.tag, str);
    }

    public void logWarning(String str) {
        Log.w(this.tag, str);
    }

    public void logErrorWithCode(int i, String str) {
        // The code and the message are logged as two separate error lines, code first.
        Log.e(this.tag, "errorCode: " + i);
        Log.e(this.tag, str);
    }

    public void logDebug(String str) {
    }

    public void logError(String str) {
        Log.e(this.tag, str);
    }
}
