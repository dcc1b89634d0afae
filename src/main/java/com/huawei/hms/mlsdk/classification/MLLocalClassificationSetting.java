package com.huawei.hms.mlsdk.classification;

/**
 * Settings of the on-device image classifier; this build has none to choose.
 */
public class MLLocalClassificationSetting {
    private MLLocalClassificationSetting() {
    }

    public static class Builder {
        public MLLocalClassificationSetting create() {
            return new MLLocalClassificationSetting();
        }
    }
}
