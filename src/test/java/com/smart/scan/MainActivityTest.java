/*
 * Checks the main screen's tab bar and navigation: the default and command-picked tabs, the mine
 * page's content and the double back press to exit. launch initialises the app and builds
 * MainActivity with an optional command extra; selectedKey finds which bottom-bar child is
 * selected and reads the HomeTab set as its tag.
 */
package com.smart.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;


import com.smart.scan.homepage.mine.MineFragment;
import com.smart.scan.os.AppInitializer;
import com.smart.scan.widget.HomeBottomView;
import com.smart.scan.widget.HomeContentView;

import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import home.tab.HomeTab;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity launch(String cmd) {
        AppInitializer.init(RuntimeEnvironment.getApplication());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        // A null command leaves the extra unset, as in a plain launch.
        if (cmd != null) {
            intent.putExtra(MainActivity.CMD_KEY, cmd);
        }
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent);
        return controller.setup().get();
    }

    private static String selectedKey(HomeBottomView bar) {
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (bar.getChildAt(i).isSelected()) {
                return ((HomeTab) bar.getChildAt(i).getTag()).getKey();
            }
        }
        // Null when no child is selected.
        return null;
    }

    @Test
    public void showsTheFiveTabsWithTheFirstSelected() {
        MainActivity activity = launch(null);
        HomeBottomView bar = activity.findViewById(R.id.tab_layout);
        assertEquals(5, bar.getChildCount());
        assertEquals("home", selectedKey(bar));
    }

    @Test
    public void keyCmdPicksTheTab() {
        AppInitializer.init(RuntimeEnvironment.getApplication());
        // startWithCmd starts the activity through the application, so the routed intent is taken
        // from the application's shadow and built into a real activity.
        MainActivity.startWithCmd("tool");
        Intent routed = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, routed).setup().get();
        HomeBottomView bar = activity.findViewById(R.id.tab_layout);
        HomeContentView pager = activity.findViewById(R.id.content_main);
        assertEquals("tool", selectedKey(bar));
        // The tool tab is page 3 of the content pager.
        assertEquals(3, pager.getCurrentItem());
    }

    @Test
    public void mineTabShowsItsTitle() {
        MainActivity activity = launch("mine");
        // Idling lets the fragment transactions run, so the mine page is attached before the
        // search.
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment page : activity.getSupportFragmentManager().getFragments()) {
            if (page instanceof MineFragment) {
                assertEquals(activity.getString(R.string.home_tab_mine), ((TextView) page.getView()).getText().toString());
                return;
            }
        }
        // Reached only if no MineFragment is among the attached fragments.
        throw new AssertionError("no mine page");
    }

    @Test
    public void backTwiceLeaves() {
        MainActivity activity = launch(null);
        activity.onBackPressed();
        // The first press only shows the exit hint toast; the second finishes the activity.
        assertEquals(activity.getString(R.string.press_one_more_time_to_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
