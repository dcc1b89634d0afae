package com.smart.scan.homepage.home.utils;

import android.app.Activity;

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
}
