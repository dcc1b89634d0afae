/*
 * Robolectric tests of the tool tab, opened through MainActivity with cmd "tool". setUp starts the
 * server, initialises the app and fetches the home configuration first; the tool data then loads
 * on its own, so tests wait until the list holds more than the VIP entry row. They check the row
 * types, the first category, the features kept in ToolInfoCache, a view rebuilt by detach and
 * attach, and the page with the server stopped.
 */
package com.smart.scan.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.smart.scan.R;
import com.smart.scan.TestServer;
import com.smart.scan.homepage.tool.ToolFragment;
import com.smart.scan.os.AppInitializer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.Arrays;

import appserver.AppServer;
import cache.ToolInfoCache;

@RunWith(RobolectricTestRunner.class)
public class ToolTabTest {

    /**
     * Started for each test in setUp and stopped in tearDown.
     */
    private AppServer server;

    @Before
    public void setUp() throws IOException {
        server = TestServer.start();
        AppInitializer.init(RuntimeEnvironment.getApplication());
        // The tool page shows once there is a home configuration.
        HomeTabTest.fetchHomeInfo();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void toolTabShowsTheServedCategoriesAndCachesThem() {
        View tools = HomeTabTest.page(HomeTabTest.openMain("tool"), ToolFragment.class);
        RecyclerView list = tools.findViewById(R.id.rv_tools_group);
        // More than one item, because the VIP entry row is there before the categories arrive.
        TestServer.idleUntil(() -> list.getAdapter().getItemCount() > 1);

        // A guest's VIP entry card, then the three categories with a divider between them.
        assertEquals(Arrays.asList(18, 0, -1, 0, -1, 0), HomeTabTest.rowTypes(list));
        // Child 1 is the first category card, after the VIP entry.
        TextView category = list.getChildAt(1).findViewById(R.id.tv_category);
        assertEquals("扫描", category.getText().toString());
        // The first category's own nested list holds three tools.
        assertEquals(3, ((RecyclerView) list.getChildAt(1).findViewById(R.id.rv_items)).getAdapter().getItemCount());
        // The cache holds all eight served features after the page loads.
        assertEquals(8, ToolInfoCache.get().getFeatures().size());
    }

    @Test
    public void aRebuiltViewShowsTheCategoriesAgain() {
        FragmentManager fragments = HomeTabTest.openMain("tool").getSupportFragmentManager();
        // Takes the ToolFragment; with none, tools stays null and the detach below fails.
        Fragment tools = null;
        for (Fragment fragment : fragments.getFragments()) {
            if (fragment instanceof ToolFragment) {
                tools = fragment;
            }
        }
        // Detaching and attaching with commitNow destroys and rebuilds the fragment's view
        // synchronously.
        fragments.beginTransaction().detach(tools).commitNow();
        fragments.beginTransaction().attach(tools).commitNow();

        RecyclerView list = tools.getView().findViewById(R.id.rv_tools_group);
        // The rebuilt view may not have its adapter yet, so that is checked before counting.
        TestServer.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 1);
        assertEquals(Arrays.asList(18, 0, -1, 0, -1, 0), HomeTabTest.rowTypes(list));
    }

    @Test
    public void withTheServerStoppedOnlyTheVipEntryShows() throws InterruptedException {
        server.stop();
        View tools = HomeTabTest.page(HomeTabTest.openMain("tool"), ToolFragment.class);
        // Lets real time pass for the failing request, then idles the main looper so its outcome
        // is applied.
        Thread.sleep(300);
        TestServer.idleUntil(() -> true);

        RecyclerView list = tools.findViewById(R.id.rv_tools_group);
        assertEquals(Arrays.asList(18), HomeTabTest.rowTypes(list));
        // Nothing was served, so nothing was cached.
        assertNull(ToolInfoCache.get());
    }
}
