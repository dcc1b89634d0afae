/*
 * Keeps the face analyzer's options in a setting that only Builder creates; the constructor copies
 * each builder field once, so a created setting does not follow later builder calls. equals and
 * hashCode cover all seven fields, so identical builder calls give interchangeable settings. Three
 * getters are exposed, the three values FaceModuleClient.toOptions puts in the module's options.
 */
package com.huawei.hms.mlsdk.face;

import java.util.Objects;

/**
 * Settings of the face analyzer: whether faces are followed from frame to frame, the smallest
 * face as a share of the frame's shorter side, speed or precision, and which key points, shapes,
 * features and emotions are wanted. Settings with equal values are equal (they key the analyzer
 * cache).
 */
public class MLFaceAnalyzerSetting {
    public static final int TYPE_SPEED = 1;

    public static final int TYPE_PRECISION = 2;

    /**
     * Key point, shape and feature constants reuse the same small numbers (1 means key points or
     * features, 2 means shapes or no features), so each constant belongs only to its own setter.
     */
    public static final int TYPE_UNSUPPORT_KEYPOINTS = 0;

    public static final int TYPE_KEYPOINTS = 1;

    public static final int TYPE_SHAPES = 2;

    /**
     * The no-shapes value is 3 and the no-features value 2, unlike the 0 for no key points.
     */
    public static final int TYPE_UNSUPPORT_SHAPES = 3;

    public static final int TYPE_FEATURES = 1;

    public static final int TYPE_UNSUPPORT_FEATURES = 2;

    private final boolean tracingAllowed;

    private final float minFaceProportion;

    private final int performanceType;

    private final int keyPointType;

    private final int shapeType;

    private final int featureType;

    private final boolean classificationEnabled;

    /**
     * Fields are read from the builder here only, so setter calls made after create() leave this
     * setting as it was.
     */
    private MLFaceAnalyzerSetting(Builder builder) {
        this.tracingAllowed = builder.tracingAllowed;
        this.minFaceProportion = builder.minFaceProportion;
        this.performanceType = builder.performanceType;
        this.keyPointType = builder.keyPointType;
        this.shapeType = builder.shapeType;
        this.featureType = builder.featureType;
        this.classificationEnabled = builder.classificationEnabled;
    }

    public boolean isTracingAllowed() {
        return tracingAllowed;
    }

    public float getMinFaceProportion() {
        return minFaceProportion;
    }

    /**
     * The raw int is returned; the reader matches it against TYPE_KEYPOINTS or
     * TYPE_UNSUPPORT_KEYPOINTS.
     */
    public int getKeyPointType() {
        return keyPointType;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof MLFaceAnalyzerSetting)) {
            return false;
        }
        MLFaceAnalyzerSetting that = (MLFaceAnalyzerSetting) other;
        // Float.compare rather than == makes two NaN values match and tells 0.0 from -0.0, in line
        // with how the boxed Float hashes in Objects.hash, so equal settings hash alike.
        return tracingAllowed == that.tracingAllowed && Float.compare(minFaceProportion, that.minFaceProportion) == 0
                && performanceType == that.performanceType && keyPointType == that.keyPointType
                && shapeType == that.shapeType && featureType == that.featureType
                && classificationEnabled == that.classificationEnabled;
    }

    @Override
    public int hashCode() {
        // Must list the same fields as equals; a field added to one and not to the other breaks
        // lookups in any hash map keyed by settings.
        return Objects.hash(tracingAllowed, minFaceProportion, performanceType, keyPointType, shapeType, featureType,
                classificationEnabled);
    }

    /**
     * Starts with: not followed, smallest face 0.1, speed, key points, no shapes, no features, no
     * emotions.
     */
    public static class Builder {
        /**
         * Left false, as is classificationEnabled, by Java's field defaults.
         */
        private boolean tracingAllowed;

        /**
         * No range is enforced by the setter, so 0 or a negative value reaches toOptions
         * unchanged.
         */
        private float minFaceProportion = 0.1f;

        private int performanceType = TYPE_SPEED;

        private int keyPointType = TYPE_KEYPOINTS;

        private int shapeType = TYPE_UNSUPPORT_SHAPES;

        private int featureType = TYPE_UNSUPPORT_FEATURES;

        private boolean classificationEnabled;

        public Builder setTracingAllowed(boolean tracingAllowed) {
            this.tracingAllowed = tracingAllowed;
            return this;
        }

        public Builder setMinFaceProportion(float minFaceProportion) {
            this.minFaceProportion = minFaceProportion;
            return this;
        }

        public Builder setPerformanceType(int performanceType) {
            this.performanceType = performanceType;
            return this;
        }

        public Builder setKeyPointType(int keyPointType) {
            this.keyPointType = keyPointType;
            return this;
        }

        public Builder setShapeType(int shapeType) {
            this.shapeType = shapeType;
            return this;
        }

        public Builder setFeatureType(int featureType) {
            this.featureType = featureType;
            return this;
        }

        public Builder setClassificationEnabled(boolean classificationEnabled) {
            this.classificationEnabled = classificationEnabled;
            return this;
        }

        /**
         * Each call makes a new setting from the builder's current values; the builder can be
         * changed and reused afterwards.
         */
        public MLFaceAnalyzerSetting create() {
            return new MLFaceAnalyzerSetting(this);
        }
    }
}
