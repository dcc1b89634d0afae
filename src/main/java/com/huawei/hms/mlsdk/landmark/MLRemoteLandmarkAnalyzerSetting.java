package com.huawei.hms.mlsdk.landmark;

/**
 * Settings of the cloud landmark analyzer; this build has none to choose.
 */
public class MLRemoteLandmarkAnalyzerSetting {
    private MLRemoteLandmarkAnalyzerSetting() {
    }

    public static class Builder {
        public MLRemoteLandmarkAnalyzerSetting create() {
            return new MLRemoteLandmarkAnalyzerSetting();
        }
    }
}
