package com.smart.scan.homepage.tool.bean;

import android.text.TextUtils;

import com.smart.scan.homepage.home.bean.FeaturesInfoEntity;
import com.smart.scan.library.annotation.NotProguard;

import java.util.List;

/**
 * The tool list from the app server; each feature's category names its group.
 */
@NotProguard
public class ToolInfoEntity {

    private List<FeaturesInfoEntity> features;
    private boolean useLocal;

    public List<FeaturesInfoEntity> getFeatures() {
        return features;
    }

    public boolean isUseLocal() {
        return useLocal;
    }

    /**
     * Drops the features without a title.
     */
    public void filterEmpty() {
        if (features != null) {
            features.removeIf(feature -> feature == null || TextUtils.isEmpty(feature.getTitle()));
        }
    }

    /**
     * Valid with at least one feature.
     */
    public boolean valid() {
        return features != null && !features.isEmpty();
    }
}
