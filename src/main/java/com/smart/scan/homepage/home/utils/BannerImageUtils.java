package com.smart.scan.homepage.home.utils;

import com.smart.scan.homepage.home.bean.BannersInfoEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The images that the banner carousel shows, one per banner.
 */
public class BannerImageUtils {

    /**
     * The banners' bundled drawables.
     */
    public static List<Integer> getLocalImages(List<BannersInfoEntity> banners) {
        List<Integer> images = new ArrayList<>();
        for (BannersInfoEntity banner : banners) {
            images.add(banner == null ? 0 : banner.getResId());
        }
        return images;
    }

    /**
     * The banners' image URLs.
     */
    public static List<String> getRemoteImages(List<BannersInfoEntity> banners) {
        List<String> images = new ArrayList<>();
        for (BannersInfoEntity banner : banners) {
            images.add(banner == null ? null : banner.getImage());
        }
        return images;
    }
}
