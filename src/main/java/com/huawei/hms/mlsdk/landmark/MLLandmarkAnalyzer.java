package com.huawei.hms.mlsdk.landmark;

import com.huawei.hms.mlsdk.common.MLApplication;

/**
 * The cloud landmark analyzer. Only its creation is built: the landmark service has no stand-in
 * here.
 */
public class MLLandmarkAnalyzer {
    private final MLApplication app;

    private final MLRemoteLandmarkAnalyzerSetting setting;

    private MLLandmarkAnalyzer(MLApplication app, MLRemoteLandmarkAnalyzerSetting setting) {
        this.app = app;
        this.setting = setting;
    }

    public static MLLandmarkAnalyzer createAnalyzer(MLApplication app, MLRemoteLandmarkAnalyzerSetting setting) {
        return new MLLandmarkAnalyzer(app, setting);
    }
}
