package com.huawei.hms.mlsdk.common;

import android.content.Context;
import android.hardware.Camera;

import app.lens.LensSelection;
import app.lens.LensSettings;

import com.huawei.hms.mlsdk.common.lens.LensSelector;

/**
 * The camera the analyzers take frames from, opened by a lens selector. getLens() is the open
 * camera, null when no camera matched the settings.
 */
public class LensEngine {
    private final Camera camera;

    public LensEngine(Context context, LensSelector selector, LensSettings settings) {
        LensSelection selection = selector.selectLens(context, settings);
        this.camera = selection == null ? null : selection.getCamera();
    }

    public Camera getLens() {
        return camera;
    }
}
