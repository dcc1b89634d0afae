package com.smart.scan.homepage.home.bean;

import com.smart.scan.library.annotation.NotProguard;

/**
 * One banner: its image (a URL, or a bundled drawable in local mode) and the link it opens.
 */
@NotProguard
public class BannersInfoEntity {

    private String image;
    private int resId;
    private String link;
    private String statisticsType;
    private String tabType;

    public String getImage() {
        return image;
    }

    public int getResId() {
        return resId;
    }

    public String getLink() {
        return link;
    }

    public String getStatisticsType() {
        return statisticsType;
    }

    public String getTabType() {
        return tabType;
    }

    public void setTabType(String tabType) {
        this.tabType = tabType;
    }
}
