package com.smart.scan.homepage.home.bean;

import com.smart.scan.library.annotation.NotProguard;

import java.util.List;

/**
 * The home configuration from the app server.
 */
@NotProguard
public class HomeInfoEntity {

    private List<String> tabs;

    /**
     * The ids of the bottom bar's tabs, in order.
     */
    public List<String> getTabs() {
        return tabs;
    }
}
