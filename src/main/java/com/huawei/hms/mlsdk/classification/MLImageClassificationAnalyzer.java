package com.huawei.hms.mlsdk.classification;

import com.huawei.hms.mlsdk.common.MLApplication;

/**
 * The image classifier, on the device (the label module) or in the cloud. Only its creation is
 * built: neither the label module nor the cloud classification service has a stand-in here.
 */
public class MLImageClassificationAnalyzer {
    private final MLApplication app;

    private final Object setting;

    private MLImageClassificationAnalyzer(MLApplication app, Object setting) {
        this.app = app;
        this.setting = setting;
    }

    public static MLImageClassificationAnalyzer createLocalAnalyzer(MLApplication app,
            MLLocalClassificationSetting setting) {
        return new MLImageClassificationAnalyzer(app, setting);
    }

    public static MLImageClassificationAnalyzer createRemoteAnalyzer(MLApplication app,
            MLRemoteClassificationSetting setting) {
        return new MLImageClassificationAnalyzer(app, setting);
    }
}
