package com.huawei.hms.scene.common.base.error.exception;

import android.content.Intent;

/**
 * The scene module needs an update; {@link #getIntent()} is the screen that updates it.
 */
public class UpdateNeededException extends BaseException {
    private final Intent intent;

    public UpdateNeededException(int code, String message, Intent intent) {
        super(code, message);
        this.intent = intent;
    }

    public Intent getIntent() {
        return intent;
    }
}
