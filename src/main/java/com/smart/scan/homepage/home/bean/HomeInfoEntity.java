package com.smart.scan.homepage.home.bean;

import android.text.TextUtils;

import com.smart.scan.library.annotation.NotProguard;

import java.util.List;

/**
 * The home configuration from the app server.
 */
@NotProguard
public class HomeInfoEntity {

    private List<String> tabs;
    private List<FeaturesInfoEntity> features;
    private List<BannersInfoEntity> banners;
    private boolean useLocal;
    private VipEntryData vipEntry;

    /**
     * The ids of the bottom bar's tabs, in order.
     */
    public List<String> getTabs() {
        return tabs;
    }

    public List<FeaturesInfoEntity> getFeatures() {
        return features;
    }

    public List<BannersInfoEntity> getBanners() {
        return banners;
    }

    /**
     * True when the images are the app's bundled drawables (resId) instead of URLs.
     */
    public boolean isUseLocal() {
        return useLocal;
    }

    public VipEntryData getVipEntry() {
        return vipEntry;
    }

    /**
     * Drops the features without a title and the empty banner entries.
     */
    public void filterEmpty() {
        if (features != null) {
            features.removeIf(feature -> feature == null || TextUtils.isEmpty(feature.getTitle()));
        }
        if (banners != null) {
            banners.removeIf(banner -> banner == null);
        }
    }

    /**
     * Valid with at least one feature.
     */
    public boolean valid() {
        return features != null && !features.isEmpty();
    }
}
