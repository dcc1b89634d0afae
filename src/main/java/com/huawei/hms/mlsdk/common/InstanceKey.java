package com.huawei.hms.mlsdk.common;

/**
 * Key of the analyzer caches: an app key with the analyzer's settings. Two keys are equal when
 * both parts are equal.
 */
public final class InstanceKey<T> {
    private final String appKey;

    private final T settings;

    private InstanceKey(String appKey, T settings) {
        this.appKey = appKey;
        this.settings = settings;
    }

    public static <T> InstanceKey<T> of(String appKey, T settings) {
        return new InstanceKey<>(appKey, settings);
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof InstanceKey)) {
            return false;
        }
        InstanceKey<?> that = (InstanceKey<?>) other;
        return java.util.Objects.equals(appKey, that.appKey) && java.util.Objects.equals(settings, that.settings);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(appKey, settings);
    }
}
