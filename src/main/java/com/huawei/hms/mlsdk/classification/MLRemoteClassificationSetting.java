package com.huawei.hms.mlsdk.classification;

/**
 * Settings of the cloud image classifier; this build has none to choose.
 */
public class MLRemoteClassificationSetting {
    private MLRemoteClassificationSetting() {
    }

    public static class Builder {
        public MLRemoteClassificationSetting create() {
            return new MLRemoteClassificationSetting();
        }
    }
}
