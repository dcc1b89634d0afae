/*
 * Robolectric tests of the home tab against the app's test server, plus static helpers the other
 * tab tests reuse. setUp starts the server and initialises the app; fetchHomeInfo loads the home
 * configuration into BannerRepository, and it must run before openMain so the page is built from
 * served data. openMain starts MainActivity with a cmd extra and idles the main looper, page finds
 * a fragment's view, rowTypes lists the list's view types by adapter position, and startedPage
 * names the activity a tap started. The last test stops the server before fetching to check the
 * empty page.
 */
package com.smart.scan.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.smart.scan.MainActivity;
import com.smart.scan.R;
import com.smart.scan.TestServer;
import com.smart.scan.homepage.home.bean.HomeInfoEntity;
import com.smart.scan.homepage.home.model.BannerRepository;
import com.smart.scan.homepage.home.ui.adapter.FunctionAdapter;
import com.smart.scan.homepage.home.ui.fragment.HomeFragment;
import com.smart.scan.os.AppInitializer;
import com.youth.banner.Banner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import appserver.AppServer;

@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {

    /**
     * Started anew for each test in setUp and stopped in tearDown.
     */
    private AppServer server;

    @Before
    public void setUp() throws IOException {
        server = TestServer.start();
        AppInitializer.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Fetches the home configuration as the splash does, and waits for the answer. */
    public static void fetchHomeInfo() {
        // A one-element array, since a lambda cannot assign a local boolean; idleUntil polls it
        // until the refresh calls back.
        boolean[] done = {false};
        BannerRepository.refresh(() -> done[0] = true);
        TestServer.idleUntil(() -> done[0]);
    }

    /**
     * Runs the activity through create, start and resume, then idles the main looper so posted
     * work such as fragment transactions is done before the caller looks at views; a null cmd is
     * still put as an extra.
     */
    public static MainActivity openMain(String cmd) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        intent.putExtra(MainActivity.CMD_KEY, cmd);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Returns the view of the first fragment of the type; with none it throws AssertionError
     * naming the type, failing the test.
     */
    public static <T extends Fragment> View page(MainActivity activity, Class<T> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /**
     * Uses adapter positions, so rows not laid out are included.
     */
    public static List<Integer> rowTypes(RecyclerView list) {
        List<Integer> types = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            types.add(list.getAdapter().getItemViewType(i));
        }
        return types;
    }

    /**
     * Takes the next started activity from the shadow, which consumes it, and returns its simple
     * class name; with extras it adds key_url if present, otherwise CMD_KEY, e.g. "MainActivity
     * tool". Returns null when nothing was started.
     */
    static String startedPage() {
        Application app = RuntimeEnvironment.getApplication();
        Intent next = shadowOf(app).getNextStartedActivity();
        if (next == null) {
            return null;
        }
        String className = next.getComponent().getClassName();
        String target = className.substring(className.lastIndexOf('.') + 1);
        return next.getExtras() == null ? target : target + " " + (next.hasExtra("key_url")
                ? next.getStringExtra("key_url") : next.getStringExtra(MainActivity.CMD_KEY));
    }

    @Test
    public void homeShowsTheServedBannersAndSections() {
        fetchHomeInfo();
        View home = page(openMain(null), HomeFragment.class);

        Banner banner = home.findViewById(R.id.home_top_banner);
        assertEquals(View.VISIBLE, banner.getVisibility());
        // The banner's child 0 is its ViewPager; the served configuration gives two pages.
        assertEquals(2, ((ViewPager) banner.getChildAt(0)).getAdapter().getCount());
        // Sections by style: two big cards, a row of four, left one right two, the style-6 row
        // and its spacer, two category grids, the common tools title with a pair and a grid, the
        // special title with a pair and a blank row, five spacer rows and the adapter's extra row.
        RecyclerView list = home.findViewById(R.id.rv_tools_group);
        assertEquals(Arrays.asList(4, 8, 12, 15, 1, 9, 9, 6, 3, 11, 16, 14, 19, 1, 1, 1, 1, 1, 1), rowTypes(list));
        // The first cell of the first big-card row.
        TextView firstCell = list.getChildAt(0).findViewById(R.id.item_1).findViewById(R.id.tv_title);
        assertEquals("文件扫描", firstCell.getText().toString());
    }

    @Test
    public void styleTwoFeaturesPastWholeRowsOfFourFillALastRow() {
        fetchHomeInfo();
        RecyclerView list = page(openMain(null), HomeFragment.class).findViewById(R.id.rv_tools_group);
        // Features at index 2 and 3 are appended again, giving six style-2 features.
        HomeInfoEntity info = BannerRepository.getHomeInfo();
        // the served four style-2 features and two more: a row of four and a row of two
        info.getFeatures().add(info.getFeatures().get(2));
        info.getFeatures().add(info.getFeatures().get(3));
        ((FunctionAdapter) list.getAdapter()).setHomeInfo(info);
        // Six style-2 features give one full row of four and a row of two, so type 8 appears twice
        // before 12.
        assertEquals(Arrays.asList(4, 8, 8, 12), rowTypes(list).subList(0, 4));
    }

    @Test
    public void aTapOnAFeatureABannerOrTheVipIconOpensItsLink() {
        fetchHomeInfo();
        View home = page(openMain(null), HomeFragment.class);
        RecyclerView list = home.findViewById(R.id.rv_tools_group);

        // The fourth cell of row 1 starts MainActivity with cmd "tool".
        list.getChildAt(1).findViewById(R.id.item_4).performClick();
        assertEquals("MainActivity tool", startedPage());

        // Advances the main looper's clock by a second, running delayed tasks, before the next
        // tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        list.getChildAt(0).findViewById(R.id.item_1).performClick();
        assertEquals("BridgeWebActivity " + server.getUrl() + "/h5/help.html", startedPage());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Banner banner = home.findViewById(R.id.home_top_banner);
        ((ViewPager) banner.getChildAt(0)).getChildAt(0).performClick();
        assertEquals("BridgeWebActivity " + server.getUrl() + "/h5/vip.html", startedPage());

        // This build's variant has no VIP features, so the VIP icon shows and opens the VIP page.
        View vip = home.findViewById(R.id.iv_top_vip);
        assertEquals(View.VISIBLE, vip.getVisibility());
        vip.performClick();
        assertEquals("BridgeWebActivity " + server.getUrl() + "/h5/vip.html", startedPage());
    }

    @Test
    public void withTheServerStoppedTheHomePageStaysEmpty() {
        // Stopped before the fetch, so the refresh fails and no home info is kept.
        server.stop();
        fetchHomeInfo();
        assertNull(BannerRepository.getHomeInfo());

        View home = page(openMain(null), HomeFragment.class);
        RecyclerView list = home.findViewById(R.id.rv_tools_group);
        // With no configuration only the single type-1 row is left.
        assertEquals(Arrays.asList(1), rowTypes(list));
        // The banner's ViewPager has no pages.
        assertEquals(0, ((ViewPager) ((Banner) home.findViewById(R.id.home_top_banner)).getChildAt(0)).getChildCount());
    }
}
