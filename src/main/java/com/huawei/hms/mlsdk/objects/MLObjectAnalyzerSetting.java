package com.huawei.hms.mlsdk.objects;

/**
 * Settings of the object analyzer; this build has none to choose.
 */
public class MLObjectAnalyzerSetting {
    private MLObjectAnalyzerSetting() {
    }

    public static class Builder {
        public MLObjectAnalyzerSetting create() {
            return new MLObjectAnalyzerSetting();
        }
    }
}
