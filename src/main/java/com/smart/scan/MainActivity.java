/*
 * Runs the main screen: a bottom bar of tabs from TabProvider and a pager that builds one fragment
 * per tab, both driven by the shared tabs list. onCreate injects the routed key_cmd value into
 * cmd, fills the bar and the pager, registers MainLifecycleObserver and then calls changeTab to
 * open the matching tab or the first one. Clicks and changeTab both switch pages through
 * selectTab. currentCmd survives instance-state saves and decides which tab may intercept the back
 * key.
 */
package com.smart.scan;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.smart.scan.homepage.IMainView;
import com.smart.scan.homepage.MainLifecycleObserver;
import com.smart.scan.homepage.home.utils.BannerJumpUtils;
import com.smart.scan.homepage.tab.TabList;
import com.smart.scan.library.compat.ToastCompat;
import com.smart.scan.library.log.wlb.StatisticEvent;
import com.smart.scan.library.log.wlb.StatisticReporter;
import com.smart.scan.library.ui.ImmersiveActivity;
import com.smart.scan.library.util.ActivityUtil;
import com.smart.scan.library.util.Prefs;
import com.smart.scan.library.util.StatusBarUtil;
import com.smart.scan.os.AppContext;
import com.smart.scan.utils.ActiveTimeUtils;
import com.smart.scan.utils.RouteUtil;
import com.smart.scan.utils.imageloader.ImageLoader2;
import com.smart.scan.widget.HomeBottomView;
import com.smart.scan.widget.HomeContentView;

import home.tab.HomeTab;
import home.tab.TabProvider;

import java.util.HashMap;
import java.util.Map;

@Route(path = "/ar/activity/main")
public class MainActivity extends ImmersiveActivity implements IMainView {

    public static final String CMD_KEY = "key_cmd";

    private static final String CURRENT_CMD_KEY = "key_current_cmd";

    private HomeBottomView bottomView;

    private FrameLayout bottomTabLayout;

    private HomeContentView contentView;

    private ImageView floatingView;

    /**
     * Holds tabs in provider order. The pager count, fragment creation and bottom item indexes all
     * read this one list.
     */
    private final TabList<HomeTab> tabs = new TabList<>();

    private String currentCmd;

    /**
     * Filled from the key_cmd intent extra by ARouter injection in onCreate.
     */
    @Autowired(name = "key_cmd")
    String cmd;

    private long lastBackPressTime = 0;

    private MainLifecycleObserver lifecycleObserver;

    /**
     * With no currentCmd this returns the first tab. Otherwise it returns the tab whose key
     * matches. If no key matches, it returns whatever the loop read last: the final list entry, or
     * null for an empty list.
     */
    @Nullable
    private HomeTab getCurrentTab() {
        if (TextUtils.isEmpty(currentCmd)) {
            return tabs.get(0);
        } else {
            HomeTab genericTab = null;
            for (int i = 0; i < tabs.size(); i++) {
                genericTab = tabs.get(i);
                if (genericTab != null && TextUtils.equals(genericTab.getKey(), currentCmd)) {
                    return genericTab;
                }
            }
            return genericTab;
        }
    }

    /**
     * Returns false and does nothing when the pager or the tab is missing. The page jump is made
     * without smooth scrolling. The show event is reported only when the tab's builder produces
     * one.
     */
    private boolean selectTab(HomeTab tab) {
        if (contentView == null || tab == null) {
            return false;
        }
        contentView.setCurrentItem(tab.getPosition(), false);
        final StatisticEvent event = tab.getEventBuilder()
                .setAction("show")
                .setCategory("tab")
                .setLabel(tab.getKey())
                .create();
        if (event != null) {
            StatisticReporter.report(event);
        }
        return true;
    }

    private void setupTabs() {
        TabProvider provider = TabProvider.getInstance();
        for (HomeTab tab : provider.getTabs()) {
            this.tabs.add(tab);
        }
        bottomView.setItems(this.tabs);
        bottomView.setOnItemClickListener(this::onTabClicked);
    }

    private void setupPager() {
        // Runs after setupTabs, so getCount sees the filled list; each page's fragment is created
        // by the list for that position.
        FragmentStatePagerAdapter adapter = new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return tabs.size();
            }

            @Override
            public Fragment getItem(int position) {
                return tabs.createFragment(position);
            }
        };
        contentView.setAdapter(adapter);
    }

    private void onTabClicked(String key, View itemView, int position) {

        // The tab comes from the clicked view's tag, not from the key argument; a view without a
        // tag is ignored and reports nothing.
        final HomeTab tab = (HomeTab) itemView.getTag();

        if (tab != null) {
            // The feature tab opens its target through BannerJumpUtils instead of switching pages,
            // so the selection and currentCmd stay unchanged; its click is still reported.
            if (TextUtils.equals(tab.getKey(), "feature")) {
                BannerJumpUtils.jump(tab, MainActivity.this);
            } else if (selectTab(tab)) {
                bottomView.setSelectedItemView(tab.getKey());
                currentCmd = tab.getKey();
            }
            StatisticReporter.report(
                    new StatisticEvent.Builder().action("click")
                    .category("tab").label(tab.getKey()).build()
            );
        }

    }

    private void initViews() {
        bottomView = findViewById(R.id.tab_layout);
        bottomTabLayout = findViewById(R.id.fl_bottom_tab);
        contentView = findViewById(R.id.content_main);
        // Keeps up to three pages on each side of the current one instead of recreating their
        // fragments.
        contentView.setOffscreenPageLimit(3);
        floatingView = findViewById(R.id.iv_floating);
        setupTabs();
        setupPager();
    }

    /**
     * Opens this activity through the router with cmd as key_cmd, which injection later copies
     * into cmd for changeTab.
     */
    public static void startWithCmd(String cmd) {
        Map<String, String> params = new HashMap<>();
        params.put(CMD_KEY, cmd);
        String route = RouteUtil.buildRoute("/ar/activity/main", params);
        RouteUtil.open(route);
    }

    /**
     * True when at least an hour (3,600,000 ms) lies between now and the stored fetch time, in
     * either direction because of Math.abs. A missing value reads as 0, so the difference is the
     * whole current epoch time and the result is true.
     */
    private boolean isConfigExpired() {
        long current = System.currentTimeMillis();
        long configTime = Prefs.getLong("key_fetch_remote_config_time", 0L);
        long dValue = current - configTime;
        return Math.abs(dValue) >= 3600000L;
    }

    public void hideBottomBar() {
        if (ActivityUtil.isActivityInvalid(this)) {
            return;
        }
        if (bottomView != null) {
            bottomView.setVisibility(View.GONE);
        }
        if (bottomTabLayout != null) {
            bottomTabLayout.setVisibility(View.GONE);
        }
    }

    public void showBottomBar() {
        if (ActivityUtil.isActivityInvalid(this)) {
            return;
        }
        if (bottomView != null) {
            bottomView.setVisibility(View.VISIBLE);
        }
        if (bottomTabLayout != null) {
            bottomTabLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Selects the tab with the given key and marks bottom item i. When no key matches, the first
     * tab is selected and currentCmd is cleared, so an unknown tag shows the first page.
     */
    @Override
    public void changeTab(String tag) {
        if (tabs == null) {
            return;
        }
        for (int i = 0; i < tabs.size(); i++) {
            final HomeTab tab = tabs.get(i);
            if (tab != null && TextUtils.equals(tab.getKey(), tag)) {
                selectTab(tab);
                bottomView.setSelectedItemView(i);
                currentCmd = tab.getKey();
                return;
            }
        }
        if (bottomView != null && tabs.size() > 0) {
            selectTab(tabs.get(0));
            bottomView.setSelectedItemView(0);
            currentCmd = null;
        }
    }

    @NonNull
    @Override
    public FragmentActivity optActivity() {
        return this;
    }

    @Nullable
    @Override
    public Intent optIntent() {
        return getIntent();
    }

    /**
     * The same default drawable serves as placeholder and error image. The view is returned,
     * possibly null, so the caller can attach click handling, which hideFloatingView removes
     * again.
     */
    @Override
    public View showFloatingView(@NonNull String url) {
        if (floatingView != null) {
            ImageLoader2.load(AppContext.getContext(),
                    floatingView,
                    url,
                    R.drawable.home_subfeature_default,
                    R.drawable.home_subfeature_default,
                    false);
            floatingView.setVisibility(View.VISIBLE);
        }
        return floatingView;
    }

    @Override
    public void hideFloatingView() {
        if (floatingView != null) {
            floatingView.setVisibility(View.GONE);
            floatingView.setOnClickListener(null);
        }
    }

    @Override
    public void onBackPressed() {
        // A current tab that consumes the back key stops all further handling, the exit hint
        // included.
        final HomeTab genericTab = getCurrentTab();
        if (genericTab != null && genericTab.consumesBack()) {
            return;
        }
        long current = System.currentTimeMillis();
        // A second press within two seconds leaves; otherwise only a hint is shown
        if (current - lastBackPressTime < 2000) {
            // Example: a first press at time t shows the hint and stores t; a press at t+1500
            // leaves here, while one at t+2500 only shows the hint again. With an expired config
            // the activity finishes normally; otherwise the home screen comes to the front and
            // this activity stays alive.
            if (isConfigExpired()) {
                super.onBackPressed();
            } else {
                Intent home = new Intent(Intent.ACTION_MAIN);
                home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                home.addCategory(Intent.CATEGORY_HOME);
                startActivity(home);
            }
            return;
        }
        ToastCompat.show(R.string.press_one_more_time_to_exit);
        lastBackPressTime = current;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (lifecycleObserver != null) {
            lifecycleObserver.handleNewIntent(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so it already holds false while the base class's
        // onCreate runs.
        immersiveEnabled = false;
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        ActiveTimeUtils.start();
        initWindow();
        StatusBarUtil.setLightStatusBar(this, false);
        // Injection must precede changeTab, which reads cmd, and setContentView must precede
        // initViews, which looks up views.
        ARouter.getInstance().inject(this);
        setContentView(R.layout.activity_main);
        initViews();
        lifecycleObserver = new MainLifecycleObserver(this);
        getLifecycle().addObserver(lifecycleObserver);
        // changeTab then overwrites currentCmd with the matched key, or with null when it falls
        // back to the first tab.
        if (!TextUtils.isEmpty(cmd)) {
            currentCmd = cmd;
        }
        changeTab(cmd);
    }

    @Override
    protected void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Runs after onCreate, so the restored key replaces the one changeTab set; this affects
        // back handling only and does not move the pager.
        currentCmd = savedInstanceState.getString(CURRENT_CMD_KEY);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(CURRENT_CMD_KEY, currentCmd);
    }
}
