/*
 * Turns the configuration's tab ids into tabs through TabProvider's shared instance; a null list
 * gives an empty list.
 */
package com.smart.scan.homepage.home.bean;

import java.util.ArrayList;
import java.util.List;

import home.tab.HomeTab;
import home.tab.TabProvider;

public class HomeTabParser {

    /**
     * One tab per known id, in order; unknown ids are left out.
     */
    public static List<HomeTab> parseTabs(List<String> tabIds) {
        List<HomeTab> tabs = new ArrayList<>();
        if (tabIds == null) {
            return tabs;
        }
        for (String tabId : tabIds) {
            // Null ids are skipped without asking the provider.
            HomeTab tab = tabId == null ? null : TabProvider.getInstance().createTab(tabId);
            if (tab != null) {
                tabs.add(tab);
            }
        }
        return tabs;
    }
}
