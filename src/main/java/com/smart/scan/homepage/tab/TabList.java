package com.smart.scan.homepage.tab;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import home.tab.HomeTab;

/**
 * The main screen's tabs in bar order; each tab's position is its index here.
 */
public class TabList<T extends HomeTab> {

    private final List<T> tabs = new ArrayList<>();

    public void add(T tab) {
        if (tab != null) {
            tab.setPosition(tabs.size());
        }
        tabs.add(tab);
    }

    public T get(int position) {
        return position >= 0 && position < tabs.size() ? tabs.get(position) : null;
    }

    public int size() {
        return tabs.size();
    }

    /**
     * The page of the tab at position. The tabs' own pages are not part of this build yet, so each
     * tab shows an empty page.
     */
    public Fragment createFragment(int position) {
        return new Fragment();
    }
}
