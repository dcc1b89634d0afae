package com.huawei.hms.mlsdk.common.lens;

import android.content.Context;

import app.lens.LensSelection;
import app.lens.LensSettings;

/**
 * Opens and sets up the camera that matches the settings; null when there is none.
 */
public interface LensSelector {
    LensSelection selectLens(Context context, LensSettings settings);
}
