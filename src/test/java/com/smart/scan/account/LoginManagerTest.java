/*
 * Signs a user in and out through LoginManager and LoginLauncher against the test server. It
 * checks the account state, the uid, the SDK ticket and each SignInResultEvent, which Events
 * records as a success flag. The first test also opens the main screen on the tool tab with the
 * HomeTabTest helpers, to see its first row follow the sign-in state. The other tests cover token
 * refresh, the server refusing a signed-out session, sign-in with the server down, and how
 * confirmLogin differs from goToLogin.
 */
package com.smart.scan.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.smart.scan.MainActivity;
import com.smart.scan.R;
import com.smart.scan.TestServer;
import com.smart.scan.account.api.AccountApi;
import com.smart.scan.account.entity.UserInfoEntity;
import com.smart.scan.account.event.SignInResultEvent;
import com.smart.scan.homepage.HomeTabTest;
import com.smart.scan.homepage.home.ui.fragment.HomeFragment;
import com.smart.scan.homepage.tool.ToolFragment;
import com.smart.scan.library.http.RequestCallback;
import com.smart.scan.library.phone.PhoneUtil;
import com.smart.scan.os.AppInitializer;
import com.usercenter2345.library1.util.DataUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import appserver.AppServer;

@RunWith(RobolectricTestRunner.class)
public class LoginManagerTest {

    private AppServer server;
    /**
     * Registered on the default bus in setUp and unregistered in tearDown, so one test's
     * subscriber does not keep collecting events in later tests.
     */
    private final Events events = new Events();

    public static class Events {
        /**
         * One entry per event in arrival order: true for a sign-in, false for a sign-out or a
         * failed sign-in.
         */
        public final List<Boolean> results = new ArrayList<>();

        @Subscribe
        public void onSignIn(SignInResultEvent event) {
            results.add(event.success);
        }
    }

    @Before
    public void setUp() throws IOException {
        server = TestServer.start();
        // Runs after TestServer.start has written the server URL setting.
        AppInitializer.init(RuntimeEnvironment.getApplication());
        EventBus.getDefault().register(events);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(events);
        server.stop();
    }

    private static String ticket() {
        return DataUtil.getSharePreData(RuntimeEnvironment.getApplication(), "ticketV4");
    }

    @Test
    public void signingInMakesTheAccountAndTheToolTabFollowsUntilSignOut() {
        HomeTabTest.fetchHomeInfo();
        MainActivity main = HomeTabTest.openMain("tool");
        View tools = HomeTabTest.page(main, ToolFragment.class);
        View vipIcon = HomeTabTest.page(main, HomeFragment.class).findViewById(R.id.iv_top_vip);
        RecyclerView list = tools.findViewById(R.id.rv_tools_group);
        // Waits until the tool list holds more than one item. While signed out, its first row has
        // type 18, which signing in removes.
        TestServer.idleUntil(() -> list.getAdapter().getItemCount() > 1);
        assertEquals(18, (int) HomeTabTest.rowTypes(list).get(0));

        LoginManager.getInstance().signIn();
        // Sign-in finishes later, and its first event marks completion.
        TestServer.idleUntil(() -> !events.results.isEmpty());
        assertEquals(Arrays.asList(true), events.results);
        assertTrue(AccountManager.isLoggedIn());
        assertFalse(AccountManager.isVip());
        String uid = PhoneUtil.getUid();
        assertFalse(uid.isEmpty());
        // The signed-in user gets no guest card; this build's variant has no VIP features, so the
        // home tab's VIP icon stays.
        assertEquals(Arrays.asList(0, -1, 0, -1, 0), HomeTabTest.rowTypes(list));
        assertEquals(View.VISIBLE, vipIcon.getVisibility());

        // Signing out posts a false event, clears the uid and brings back the type-18 first row.
        LoginManager.getInstance().signOut();
        TestServer.idleUntil(() -> events.results.size() == 2);
        assertEquals(Arrays.asList(true, false), events.results);
        assertFalse(AccountManager.isLoggedIn());
        assertEquals("", PhoneUtil.getUid());
        assertEquals(18, (int) HomeTabTest.rowTypes(list).get(0));

        // The sign-in SDK keeps the account: signing in again gives the same one.
        LoginManager.getInstance().signIn();
        // The third event marks the repeated sign-in, whose uid must match the first.
        TestServer.idleUntil(() -> events.results.size() == 3);
        assertEquals(uid, PhoneUtil.getUid());
    }

    @Test
    public void refreshingTheTokenFetchesTheUserAgainAndTheServerDecidesVip() {
        LoginManager.getInstance().signIn();
        TestServer.idleUntil(AccountManager::isLoggedIn);
        String ticket = ticket();

        // VIP is set at the server for the signed-in uid before the refresh, so the user fetched
        // afterwards reports VIP. The refresh also replaces the SDK ticket.
        server.setVip(PhoneUtil.getUid(), true);
        LoginManager.getInstance().refreshToken();
        TestServer.idleUntil(AccountManager::isVip);
        assertNotEquals(ticket, ticket());
    }

    @Test
    public void aSignedOutSessionIsRefusedByTheServer() {
        LoginManager.getInstance().signIn();
        TestServer.idleUntil(AccountManager::isLoggedIn);
        LoginManager.getInstance().signOut();
        TestServer.idleUntil(() -> !AccountManager.isLoggedIn());

        List<String> outcome = new ArrayList<>();
        // Fetching user info while signed out must fail with 401.
        AccountApi.fetchUserInfo(new RequestCallback<UserInfoEntity>() {
            @Override
            public void onSuccess(UserInfoEntity data) {
                outcome.add("success");
            }

            @Override
            public void onFail(int code, String message) {
                outcome.add("fail " + code);
            }
        });
        TestServer.idleUntil(() -> !outcome.isEmpty());
        assertEquals(Arrays.asList("fail 401"), outcome);
        // Without a signed-in user there is no token to refresh.
        LoginManager.getInstance().refreshToken();
        // A condition that is already true idles the looper once, running anything refreshToken
        // posted, before the signed-out state is checked.
        TestServer.idleUntil(() -> true);
        assertFalse(AccountManager.isLoggedIn());
    }

    @Test
    public void withTheServerStoppedTheSignInFailsAndTheCallerHearsIt() {
        // Stopped before the request, so the sign-in cannot reach the server.
        server.stop();
        List<String> outcome = new ArrayList<>();
        LoginLauncher.requestLogin(new RequestCallback<UserInfoEntity>() {
            @Override
            public void onSuccess(UserInfoEntity data) {
                outcome.add("success");
            }

            @Override
            public void onFail(int code, String message) {
                outcome.add("fail " + code);
            }

            @Override
            public void onCompleted() {
                outcome.add("completed");
            }
        });
        // The callback hears onFail with code -1, then onCompleted, and the bus receives a single
        // false event.
        TestServer.idleUntil(() -> outcome.size() == 2);
        assertEquals(Arrays.asList("fail -1", "completed"), outcome);
        assertEquals(Arrays.asList(false), events.results);
        assertFalse(AccountManager.isLoggedIn());
    }

    @Test
    public void aPageAskingForASignedInUserSignsInOnlyAGuest() {
        // With no user signed in, confirmLogin runs a sign-in.
        LoginManager.getInstance().confirmLogin("r1");
        TestServer.idleUntil(AccountManager::isLoggedIn);
        String ticket = ticket();

        // A signed-in user is announced again, with the same session.
        LoginManager.getInstance().confirmLogin("r2");
        // The second confirmLogin posts another success without a new session, so the ticket stays
        // the same.
        TestServer.idleUntil(() -> events.results.size() == 2);
        assertEquals(ticket, ticket());

        // goToLogin always opens the sign-in, which starts a new session.
        LoginManager.getInstance().goToLogin("r3");
        TestServer.idleUntil(() -> events.results.size() == 3);
        assertEquals(Arrays.asList(true, true, true), events.results);
        assertNotEquals(ticket, ticket());
    }
}
