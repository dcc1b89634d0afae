/*
 * Opens the debug account screen through its static start method and reads its list rows as each
 * button changes the account. Rows are read after idling and a manual measure and layout, so that
 * the list's children exist to be read. The buttons are pressed in a fixed order: sign in,
 * refresh, sign out, fetch config. Each check depends on the state left by the steps before it.
 */
package com.smart.scan.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.smart.scan.R;
import com.smart.scan.TestServer;
import com.smart.scan.library.phone.PhoneUtil;
import com.usercenter2345.library1.util.DataUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import appserver.AppServer;

@RunWith(RobolectricTestRunner.class)
public class DebugAccountActivityTest {

    private AppServer server;

    @Before
    public void setUp() throws IOException {
        server = TestServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Idles first so pending updates reach the adapter. The list is then laid out at 1080 by 4000
     * pixels so that all eight rows are bound as children, since only bound children are read.
     */
    private static List<String> rows(RecyclerView list) {
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(((TextView) list.getChildAt(i).findViewById(R.id.txt_func_name)).getText().toString());
        }
        return rows;
    }

    private static String ticket() {
        // The sign-in SDK's stored ticket, which row 7 should echo.
        return DataUtil.getSharePreData(RuntimeEnvironment.getApplication(), "ticketV4");
    }

    @Test
    public void theScreenListsTheDebugDataAndItsButtonsSignInRefreshSignOutAndFetchTheConfig() {
        DebugAccountActivity.start();
        // start() launches from the application context, so the intent is taken from the
        // application's shadow.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        DebugAccountActivity activity = Robolectric.buildActivity(DebugAccountActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_info);

        List<String> rows = rows(list);
        // Eight rows: index 0 is the server URL, 2 the login flag, 5 a separator, 6 the uid and 7
        // the SDK ticket.
        assertEquals(8, rows.size());
        assertEquals("serverUrl: \"" + server.getUrl() + "\"", rows.get(0));
        assertEquals("isLogin: false", rows.get(2));
        assertEquals("-----: \"-----\"", rows.get(5));
        assertEquals("50uid: \"\"", rows.get(6));

        // btn_first signs in.
        activity.findViewById(R.id.btn_first).performClick();
        TestServer.idleUntil(AccountManager::isLoggedIn);
        rows = rows(list);
        assertEquals("isLogin: true", rows.get(2));
        assertEquals("50uid: \"" + PhoneUtil.getUid() + "\"", rows.get(6));
        assertEquals("ticketInSDK: \"" + ticket() + "\"", rows.get(7));

        String ticket = ticket();
        // btn_third refreshes the token. Row 7 is polled until it shows the stored ticket, which
        // must then differ from the one saved before.
        activity.findViewById(R.id.btn_third).performClick();
        TestServer.idleUntil(() -> rows(list).get(7).equals("ticketInSDK: \"" + ticket() + "\""));
        assertNotEquals(ticket, ticket());

        // btn_second signs out, which empties the uid row.
        activity.findViewById(R.id.btn_second).performClick();
        TestServer.idleUntil(() -> !AccountManager.isLoggedIn());
        assertEquals("50uid: \"\"", rows(list).get(6));

        // btn_four fetches the config, stored under loginConfig with a scan_login_config key.
        activity.findViewById(R.id.btn_four).performClick();
        assertTrue(DataUtil.getSharePreData(activity, "loginConfig").contains("\"scan_login_config\""));
    }
}
