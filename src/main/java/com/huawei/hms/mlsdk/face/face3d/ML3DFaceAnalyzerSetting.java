/*
 * Holds two options that only Builder creates, starting at TYPE_SPEED with tracing off; create()
 * copies them into a new setting on each call. equals and hashCode use exactly those two fields,
 * so settings from identical builder calls are interchangeable as map keys.
 */
package com.huawei.hms.mlsdk.face.face3d;

import java.util.Objects;

/**
 * Settings of the 3-D face analyzer: speed or precision, and whether faces are followed from
 * frame to frame. Settings with equal values are equal.
 */
public class ML3DFaceAnalyzerSetting {
    /**
     * Same numbers as the 2-D face setting's performance types; setPerformanceType accepts any int
     * without checking it.
     */
    public static final int TYPE_SPEED = 1;

    public static final int TYPE_PRECISION = 2;

    private final int performanceType;

    private final boolean tracingAllowed;

    private ML3DFaceAnalyzerSetting(int performanceType, boolean tracingAllowed) {
        this.performanceType = performanceType;
        this.tracingAllowed = tracingAllowed;
    }

    public int getPerformanceType() {
        return performanceType;
    }

    public boolean isTracingAllowed() {
        return tracingAllowed;
    }

    @Override
    public boolean equals(Object other) {
        // instanceof also rejects null, so equals(null) is false without a separate check.
        return other instanceof ML3DFaceAnalyzerSetting
                && performanceType == ((ML3DFaceAnalyzerSetting) other).performanceType
                && tracingAllowed == ((ML3DFaceAnalyzerSetting) other).tracingAllowed;
    }

    @Override
    public int hashCode() {
        return Objects.hash(performanceType, tracingAllowed);
    }

    public static class Builder {
        private int performanceType = TYPE_SPEED;

        private boolean tracingAllowed;

        public Builder setPerformanceType(int performanceType) {
            this.performanceType = performanceType;
            return this;
        }

        public Builder setTracingAllowed(boolean tracingAllowed) {
            this.tracingAllowed = tracingAllowed;
            return this;
        }

        /**
         * Each call gives a new setting, so the builder can be changed afterwards without
         * affecting settings already made.
         */
        public ML3DFaceAnalyzerSetting create() {
            return new ML3DFaceAnalyzerSetting(performanceType, tracingAllowed);
        }
    }
}
