/*
 * Builds the bottom-bar HomeTab objects through a lazily created singleton. getTabs prefers the
 * tabs parsed from BannerRepository's home info. It falls back to the platform's tab ids, each
 * turned into a HomeTab by createTab, when there is no home info or parsing yields no tabs.
 */
package home.tab;

import com.smart.scan.R;
import com.smart.scan.homepage.home.bean.HomeTabParser;
import com.smart.scan.homepage.home.model.BannerRepository;
import com.smart.scan.homepage.home.bean.HomeInfoEntity;
import com.smart.scan.os.AppContext;
import com.smart.scan.platform.PlatformFeatures;

import java.util.ArrayList;
import java.util.List;

public class TabProvider {

    /**
     * Stays null until the first getInstance call creates it.
     */
    private static TabProvider instance = null;

    private TabProvider() {

    }

    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * creating an instance.
     */
    public static TabProvider getInstance() {
        if (instance == null) {
            synchronized (TabProvider.class) {
                if (instance == null) {
                    instance = new TabProvider();
                }
            }

        }
        return instance;
    }

    /**
     * Keeps the order of PlatformFeatures.getTabs and adds one entry per id, including the null
     * that createTab returns for an unknown id.
     */
    private List<HomeTab> buildDefaultTabs() {
        List<HomeTab> tabList = new ArrayList<>();
        for (String tabId : PlatformFeatures.getTabs()) {
            HomeTab homeTab = createTab(tabId);
            tabList.add(homeTab);
        }
        return tabList;
    }

    // Returns null for an unknown tab id
    public HomeTab createTab(String tabId) {
        HomeTab homeTab = null;
        switch (tabId) {
            // Each known id sets the tab type to the id itself, while the report key can differ,
            // as with "document", which reports as "file".
            case "home":
                homeTab = new HomeTab();
                homeTab.setTitle(AppContext.getContext().getString(R.string.home_tab_scan));
                homeTab.setIconRes(R.drawable.selector_bottombar_scan);
                homeTab.setType("home");
                homeTab.setShowTitle(true);
                homeTab.setReportKey("scan");
                break;
            case "feature":
                // Unlike the other tabs, this one gets no title and no setShowTitle call; instead
                // it carries the guidance URL from PlatformFeatures and the feature flag.
                homeTab = new HomeTab();
                homeTab.setIconRes(R.drawable.tab_ic_paizhao);
                homeTab.setType("feature");
                homeTab.setUrl(PlatformFeatures.getGuidanceUrl());
                homeTab.setFeature(true);
                homeTab.setReportKey("feature");
                break;
            case "tool":
                homeTab = new HomeTab();
                homeTab.setTitle(AppContext.getContext().getString(R.string.home_tab_tool));
                homeTab.setIconRes(R.drawable.selector_bottombar_tool);
                homeTab.setType("tool");
                homeTab.setShowTitle(true);
                homeTab.setReportKey("tool");
                break;
            case "document":
                homeTab = new HomeTab();
                homeTab.setTitle(AppContext.getContext().getString(R.string.home_tab_file));
                homeTab.setIconRes(R.drawable.selector_bottombar_file);
                homeTab.setType("document");
                homeTab.setShowTitle(true);
                homeTab.setReportKey("file");
                break;
            case "wrongnotes":
                homeTab = new HomeTab();
                homeTab.setTitle(AppContext.getContext().getString(R.string.home_tab_wrong_notes));
                homeTab.setIconRes(R.drawable.selector_bottombar_wrongnotes);
                homeTab.setType("wrongnotes");
                homeTab.setShowTitle(true);
                homeTab.setReportKey("wrongnotes");
                break;
            case "teach":
                homeTab = new HomeTab();
                homeTab.setTitle(AppContext.getContext().getString(R.string.home_tab_tutorial));
                homeTab.setIconRes(R.drawable.selector_bottombar_tutorial);
                homeTab.setType("teach");
                homeTab.setShowTitle(true);
                homeTab.setReportKey("teach");
                break;
            case "mine":
                homeTab = new HomeTab();
                homeTab.setTitle(AppContext.getContext().getString(R.string.home_tab_mine));
                homeTab.setIconRes(R.drawable.selector_bottombar_mine);
                homeTab.setType("mine");
                homeTab.setShowTitle(true);
                homeTab.setReportKey("mine");
        }
        return homeTab;
    }

    // Tabs from the home info if it has any, otherwise the platform defaults
    public List<HomeTab> getTabs() {
        // With no home info, the platform defaults are used right away.
        HomeInfoEntity homeInfoEntity = BannerRepository.getHomeInfo();
        if (homeInfoEntity == null) {
            return buildDefaultTabs();
        }

        List<HomeTab> tabList = HomeTabParser.parseTabs(homeInfoEntity.getTabs());
        // A null or empty parse result also falls back to the defaults, so the caller gets the
        // default tabs instead of an empty list.
        if (tabList == null || tabList.size() == 0) {
            tabList = buildDefaultTabs();
        }
        return tabList;

    }
}
