package com.smart.scan.homepage.home.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.smart.scan.homepage.home.bean.BannersInfoEntity;
import com.smart.scan.homepage.home.bean.VipEntryData;
import com.smart.scan.jsbridge.BridgeWebActivity;
import com.smart.scan.jsbridge.WebConfig;
import com.smart.scan.library.util.ActivityUtil;
import com.smart.scan.utils.RouteUtil;

import home.tab.HomeTab;

public class BannerJumpUtils {

    /**
     * Opens the route link that the tab carries.
     */
    public static void jump(HomeTab tab, Activity activity) {
        if (tab == null || ActivityUtil.isInvalid(activity)) {
            return;
        }
        RouteUtil.open(tab.getUrl());
    }

    public static void jump(VipEntryData data, Context context) {
        if (data == null || context == null) {
            return;
        }
        open(data.getLink(), data.getStatisticsType(), data.getTabType());
    }

    public static void jumpTo(BannersInfoEntity entity, FragmentActivity activity) {
        if (entity == null || ActivityUtil.isInvalid(activity)) {
            return;
        }
        open(entity.getLink(), entity.getStatisticsType(), entity.getTabType());
    }

    /**
     * Opens a route link (app://...) through the router, and any other address as a web page
     * that carries the statistics type and the tab type. An empty link does nothing.
     */
    public static void open(String link, String statisticsType, String tabType) {
        if (TextUtils.isEmpty(link)) {
            return;
        }
        if (link.startsWith("app://")) {
            RouteUtil.open(link);
        } else {
            BridgeWebActivity.start(link, WebConfig.create().setStatisticsType(statisticsType).setExtras("tabType", tabType));
        }
    }
}
