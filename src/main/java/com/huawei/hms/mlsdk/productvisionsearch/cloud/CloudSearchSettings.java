/*
 * Immutable search options that the analyzer sends with each request and uses to choose its
 * service region, created through the nested Builder. The Builder checks the region and the result
 * count, and otherwise keeps defaults of 20 results, global region on and region 1001. equals and
 * hashCode cover all seven option fields, so the analyzer cache treats equal settings as the same
 * key.
 */
package com.huawei.hms.mlsdk.productvisionsearch.cloud;

import android.text.TextUtils;

import com.huawei.hms.ml.common.utils.KeepOriginal;
import com.huawei.hms.mlsdk.internal.client.ObjectsHelper;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class CloudSearchSettings {
    @KeepOriginal
    public static final int REGION_CN = 1002;
    @Deprecated
    @KeepOriginal
    public static final int REGION_DE = 1004;
    @KeepOriginal
    public static final int REGION_DE_ALT = 1006;
    @KeepOriginal
    public static final int REGION_DEFAULT = 1001;
    @KeepOriginal
    public static final int REGION_RU = 1005;
    @Deprecated
    @KeepOriginal
    public static final int REGION_SG = 1003;
    @KeepOriginal
    public static final int REGION_SG_ALT = 1007;
    private final Integer classType;
    private final boolean globalRegion;
    private final int maxResults;
    private final boolean productFilterEnabled;
    private final String productSetId;
    private final int region;
    private final float scoreThreshold;

    CloudSearchSettings(float scoreThresholdVar, int maxResultsVar, boolean productFilterEnabledVar, String productSetVar, boolean globalRegionVar, Integer classTypeVar, int regionVar) {
        this.scoreThreshold = scoreThresholdVar;
        this.maxResults = maxResultsVar;
        this.productFilterEnabled = productFilterEnabledVar;
        this.productSetId = productSetVar;
        this.globalRegion = globalRegionVar;
        this.classType = classTypeVar;
        this.region = regionVar;
    }

    public static final class Builder {
        /**
         * Maps region constants to country codes. The map is static and is refilled by every
         * Builder constructor, so it is populated once any Builder exists; the default region 1001
         * has no entry.
         */
        private static final Map<Integer, String> REGION_CODES = new HashMap();
        private Integer classType;
        private boolean globalRegion = true;
        private int maxResults = 20;
        private boolean productFilterEnabled;
        private String productSetId;
        /**
         * Settings built without setRegion keep 1001, which is absent from REGION_CODES, so their
         * getRegionCode returns null.
         */
        private int region = 1001;
        private float scoreThreshold;

        /**
         * Repeated puts write identical entries, so constructing more builders leaves the map as
         * the first one filled it.
         */
        public Builder() {
            REGION_CODES.put(1002, "CN");
            REGION_CODES.put(1003, "SG");
            REGION_CODES.put(1007, "SG");
            REGION_CODES.put(1004, "DE");
            REGION_CODES.put(1006, "DE");
            REGION_CODES.put(1005, "RU");
        }

        static Map getRegionCodes() {
            return REGION_CODES;
        }

        @KeepOriginal
        public Builder setRegion(int regionVar) {
            // Only keys put in the constructor are accepted, which covers 1002 to 1007. The
            // default 1001 cannot be set explicitly and throws.
            if (REGION_CODES.containsKey(Integer.valueOf(regionVar))) {
                this.region = regionVar;
                return this;
            }
            throw new IllegalArgumentException("region is not available");
        }

        @KeepOriginal
        public CloudSearchSettings build() {
            return new CloudSearchSettings(this.scoreThreshold, this.maxResults, this.productFilterEnabled, this.productSetId, this.globalRegion, this.classType, this.region);
        }

        @KeepOriginal
        public Builder enableProductFilter() {
            this.productFilterEnabled = true;
            return this;
        }

        @KeepOriginal
        public Builder setGlobalRegion(boolean globalRegion) {
            this.globalRegion = globalRegion;
            return this;
        }

        @KeepOriginal
        public Builder setMaxResults(int maxResultsVar) {
            // Example: 1 and 100 are accepted, while 0 or 101 throw; without a call the default of
            // 20 stays.
            if (maxResultsVar >= 1 && maxResultsVar <= 100) {
                this.maxResults = maxResultsVar;
                return this;
            }
            throw new IllegalArgumentException(String.format(Locale.ENGLISH, "maxResults must be between %d and %d", 1, 100));
        }

        @KeepOriginal
        public Builder setClassType(Integer classTypeVar) {
            this.classType = classTypeVar;
            return this;
        }

        @KeepOriginal
        public Builder setScoreThreshold(float scoreThresholdVar) {
            this.scoreThreshold = scoreThresholdVar;
            return this;
        }

        @KeepOriginal
        public Builder setProductSetId(String productSetIdVar) {
            this.productSetId = productSetIdVar;
            return this;
        }
    }

    /**
     * Returns the country code stored for the region, e.g. 1007 gives "SG" and 1005 gives "RU".
     * The default region 1001 has no entry and gives null.
     */
    protected String getRegionCode() {
        if (Builder.getRegionCodes().containsKey(Integer.valueOf(this.region))) {
            return (String) Builder.getRegionCodes().get(Integer.valueOf(this.region));
        }
        return null;
    }

    @KeepOriginal
    public Integer getClassType() {
        return this.classType;
    }

    @KeepOriginal
    public int getMaxResults() {
        return this.maxResults;
    }

    @KeepOriginal
    public float getScoreThreshold() {
        return this.scoreThreshold;
    }

    @KeepOriginal
    public int getRegion() {
        return this.region;
    }

    @KeepOriginal
    public String getProductSetId() {
        return this.productSetId;
    }

    @KeepOriginal
    public boolean getGlobalRegion() {
        return this.globalRegion;
    }

    @KeepOriginal
    public final boolean isProductFilterEnabled() {
        return this.productFilterEnabled;
    }

    @Override
    @KeepOriginal
    public boolean equals(Object object) {
        if (object == this) {
            return true;
        }
        if (!(object instanceof CloudSearchSettings)) {
            return false;
        }
        CloudSearchSettings that = (CloudSearchSettings) object;
        // classType is boxed, so null is compared explicitly, and productSetId goes through
        // TextUtils.equals, which treats two nulls as equal; scoreThreshold is compared with float
        // ==.
        if (this.maxResults == that.maxResults && this.scoreThreshold == that.scoreThreshold && this.productFilterEnabled == that.productFilterEnabled && TextUtils.equals(this.productSetId, that.productSetId) && this.globalRegion == that.globalRegion && (this.classType == null ? that.classType == null : this.classType.equals(that.classType)) && this.region == that.region) {
            return true;
        }
        return false;
    }

    @Override
    @KeepOriginal
    public int hashCode() {
        // Hashes the same seven fields that equals compares, so equal settings hash alike and find
        // the same cached analyzer.
        return ObjectsHelper.hash(Integer.valueOf(this.maxResults), Float.valueOf(this.scoreThreshold), Boolean.valueOf(this.productFilterEnabled), this.productSetId, Boolean.valueOf(this.globalRegion), this.classType, Integer.valueOf(this.region));
    }
}
