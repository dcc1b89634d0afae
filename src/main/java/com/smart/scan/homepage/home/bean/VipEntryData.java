/*
 * The VIP entry card of the home configuration, filled from its stored JSON; all fields stay null
 * when the configuration has no card.
 */
package com.smart.scan.homepage.home.bean;

import com.smart.scan.library.annotation.NotProguard;

/**
 * The VIP entry card: slogan, icon and button images, and the link it opens.
 */
@NotProguard
public class VipEntryData {

    private String text;
    private String image;
    private String button;
    private String link;
    private String statisticsType;
    private String tabType;

    public String getText() {
        return text;
    }

    public String getImage() {
        return image;
    }

    public String getButton() {
        return button;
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

    /**
     * Set by the view holder to its page just before the link opens, so the jump carries the page
     * it came from.
     */
    public void setTabType(String tabType) {
        this.tabType = tabType;
    }
}
