package com.smart.scan.homepage.home.model;

import com.smart.scan.homepage.event.BannerChangedEvent;
import com.smart.scan.homepage.home.api.HomeApi;
import com.smart.scan.homepage.home.bean.BannersInfoEntity;
import com.smart.scan.homepage.home.bean.HomeInfoEntity;
import com.smart.scan.library.util.GsonUtils;
import com.smart.scan.library.util.Prefs;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

import rx.Observer;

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

    /**
     * The banners of the stored configuration, null without one.
     */
    public static List<BannersInfoEntity> getBanners() {
        HomeInfoEntity homeInfo = getHomeInfo();
        return homeInfo == null ? null : homeInfo.getBanners();
    }

    /**
     * Fetches the configuration; a valid one is stored with its fetch time and announced with a
     * BannerChangedEvent, a failure keeps the stored one. done runs on the main thread either way.
     */
    public static void refresh(Runnable done) {
        HomeApi.fetchHomeInfo(new Observer<HomeInfoEntity>() {
            @Override
            public void onNext(HomeInfoEntity homeInfo) {
                Prefs.putString(STORE, KEY_HOME_INFO, GsonUtils.toJson(homeInfo));
                Prefs.putLong("key_fetch_remote_config_time", System.currentTimeMillis());
                EventBus.getDefault().post(new BannerChangedEvent());
            }

            @Override
            public void onError(Throwable e) {
                done.run();
            }

            @Override
            public void onCompleted() {
                done.run();
            }
        });
    }
}
