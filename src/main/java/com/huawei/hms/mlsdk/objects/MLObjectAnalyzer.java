package com.huawei.hms.mlsdk.objects;

import com.huawei.hms.mlsdk.common.MLApplication;

/**
 * The object analyzer (the object module). Only its creation is built: the object module has no
 * stand-in here.
 */
public class MLObjectAnalyzer {
    private final MLApplication app;

    private final MLObjectAnalyzerSetting setting;

    private MLObjectAnalyzer(MLApplication app, MLObjectAnalyzerSetting setting) {
        this.app = app;
        this.setting = setting;
    }

    public static MLObjectAnalyzer createAnalyzer(MLApplication app, MLObjectAnalyzerSetting setting) {
        return new MLObjectAnalyzer(app, setting);
    }
}
