package com.smart.scan.homepage.home.model;

import com.smart.scan.homepage.home.bean.HomeInfoEntity;
import com.smart.scan.library.util.GsonUtils;
import com.smart.scan.library.util.Prefs;

/**
 * The home configuration last fetched from the app server, kept as JSON.
 */
public class BannerRepository {

    private static final String STORE = "home_info";
    private static final String KEY_HOME_INFO = "key_home_info";

    /**
     * Null until a configuration has been fetched.
     */
    public static HomeInfoEntity getHomeInfo() {
        return GsonUtils.fromJson(Prefs.getString(STORE, KEY_HOME_INFO, ""), HomeInfoEntity.class);
    }
}
