package com.smart.scan.homepage.tab;

import androidx.fragment.app.Fragment;

import com.smart.scan.homepage.document.DocumentFragment;
import com.smart.scan.homepage.home.ui.fragment.HomeFragment;
import com.smart.scan.homepage.mine.MineFragment;
import com.smart.scan.homepage.tool.ToolFragment;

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
     * The page of the tab at position. The tabs without a page of their own in this build show an
     * empty page.
     */
    public Fragment createFragment(int position) {
        T tab = get(position);
        String key = tab == null ? "" : tab.getKey();
        switch (key) {
            case "home":
                return new HomeFragment();
            case "tool":
                return new ToolFragment();
            case "mine":
                return new MineFragment();
            case "document":
                return new DocumentFragment();
            default:
                return new Fragment();
        }
    }
}
