package com.smart.scan.homepage.home.bean;

import com.smart.scan.library.annotation.NotProguard;

/**
 * One feature entry of the home page or the tool list: its icon (a URL, or a bundled drawable in
 * local mode), title, section style, category and the link it opens.
 */
@NotProguard
public class FeaturesInfoEntity {

    private String title;
    private String icon;
    private int resId;
    private int style;
    private String category;
    private String link;
    private String statisticsType;

    public String getTitle() {
        return title;
    }

    public String getIcon() {
        return icon;
    }

    public int getResId() {
        return resId;
    }

    public int getStyle() {
        return style;
    }

    public String getCategory() {
        return category;
    }

    public String getLink() {
        return link;
    }

    public String getStatisticsType() {
        return statisticsType;
    }
}
