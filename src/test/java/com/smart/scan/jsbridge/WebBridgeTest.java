/*
 * Tests of the calls a web page makes to the app through the bridge of BridgeWebFragment. setUp
 * starts the server, initialises the app and opens /h5/bridge.html with the default WebConfig
 * through WebPage; each test then calls page.call with a method and a JSON argument and reads the
 * answer as an object with a code and optional data. Effects outside the answer are checked
 * through Robolectric shadows: started activities, finishing, toasts, window colours, launcher
 * apps and usage statistics.
 */
package com.smart.scan.jsbridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.os.Process;
import android.view.View;

import com.google.gson.JsonObject;
import com.smart.scan.MainActivity;
import com.smart.scan.TestServer;
import com.smart.scan.account.AccountManager;
import com.smart.scan.library.phone.PhoneUtil;
import com.smart.scan.os.AppInitializer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowUsageStatsManager;

import java.io.IOException;

import appserver.AppServer;

/**
 * The app's web pages reach the app through the bridge of BridgeWebFragment (see WebPage for how
 * the page's script is played).
 */
@RunWith(RobolectricTestRunner.class)
public class WebBridgeTest {

    /**
     * Started for each test and stopped in tearDown.
     */
    private AppServer server;
    /**
     * Opened once per test, so each test starts with a freshly loaded page.
     */
    private WebPage page;

    @Before
    public void setUp() throws IOException {
        server = TestServer.start();
        AppInitializer.init(RuntimeEnvironment.getApplication());
        page = WebPage.open(server.getUrl() + "/h5/bridge.html", WebConfig.create());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Reads the answer's status code: 200 on success, otherwise -100, 400 or 404 as the last test
     * shows.
     */
    private static int code(JsonObject answer) {
        return answer.get("code").getAsInt();
    }

    private static JsonObject data(JsonObject answer) {
        return answer.getAsJsonObject("data");
    }

    @Test
    public void aPageAsksTheAppAndGetsTheAnswersBack() {
        // The page was loaded with the app's common parameters, and given the bridge's script.
        assertEquals(server.getUrl() + "/h5/bridge.html?channel=official&versionCode=10000", shadowOf(page.webView).getLastLoadedUrl());
        assertTrue(page.lastScript().contains("JsxNative.callHandler"));

        // methodList is a JSON array sent as a string; each name maps to 1 when the app has it and
        // 0 when not.
        JsonObject canIUse = page.call("jsxCanIUse", "{\"methodList\":\"[\\\"jsxGetAppInfo\\\",\\\"jsxFly\\\"]\"}");
        assertEquals("{\"code\":200,\"data\":{\"result\":{\"jsxGetAppInfo\":1,\"jsxFly\":0}}}", canIUse.toString());

        JsonObject appInfo = page.call("jsxGetAppInfo", "{}");
        assertEquals(200, code(appInfo));
        assertEquals("1.0.0", data(appInfo).get("versionName").getAsString());

        // Saved values read back as strings; a key never saved reads as "".
        assertEquals(200, code(page.call("jsxSaveData", "{\"key\":\"visits\",\"value\":\"3\"}")));
        assertEquals("3", data(page.call("jsxGetData", "{\"key\":\"visits\"}")).get("value").getAsString());
        assertEquals("", data(page.call("jsxGetData", "{\"key\":\"never\"}")).get("value").getAsString());

        // Salt 7 is used both ways, so decrypting gives the plain text back.
        String secret = data(page.call("jsxEncryptString", "{\"plainText\":\"页面的秘密\",\"salt\":7}")).get("encryptText").getAsString();
        assertNotEquals("页面的秘密", secret);
        JsonObject plain = page.call("jsxDecryptString", "{\"encryptText\":\"" + secret + "\",\"salt\":7}");
        assertEquals("页面的秘密", data(plain).get("plainText").getAsString());
    }

    @Test
    public void aGuestPageAskingForTheUserSignsInFirst() {
        // checkUid false answers at once with the guest's empty uid.
        JsonObject guest = data(page.call("jsxGetUserInfo", "{\"checkUid\":false}"));
        assertEquals("", guest.get("uid").getAsString());
        assertFalse(guest.get("isLogin").getAsBoolean());

        // By default the page needs a uid: the answer comes once the sign-in is done.
        JsonObject user = data(page.call("jsxGetUserInfo", ""));
        // The uid answered is PhoneUtil's, and it is set after the sign-in.
        assertEquals(PhoneUtil.getUid(), user.get("uid").getAsString());
        assertFalse(user.get("uid").getAsString().isEmpty());
        assertTrue(user.get("isLogin").getAsBoolean());
        assertFalse(user.get("isVip").getAsBoolean());
        assertTrue(data(page.call("jsxGetLoginState", "")).get("isLogin").getAsBoolean());
    }

    @Test
    public void aPageOpensARouteAndClosesItsWindow() {
        // The route's key_cmd query starts MainActivity with "tool" as its CMD_KEY extra.
        assertEquals(200, code(page.call("jsxGoRouter", "{\"router\":\"app://{scan_2345}/ar/activity/main?key_cmd=tool\"}")));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("tool", next.getStringExtra(MainActivity.CMD_KEY));

        // Closing the window finishes the page's activity.
        assertEquals(200, code(page.call("jsxCloseWindow", "")));
        assertTrue(page.activity.isFinishing());
    }

    @Test
    public void aPagePaysWithWeChatAndStaysUnpaid() {
        // 200: the order went to WeChat Pay, whose stand-in answers that the user cancelled.
        assertEquals(200, code(page.call("jsxWxPay", "{\"partnerid\":\"p\",\"prepayid\":\"wx1\",\"sign\":\"s\"}")));
        // Waits for the cancellation toast; the user stays non-VIP.
        TestServer.idleUntil(() -> "支付已取消".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(AccountManager.isVip());
    }

    @Test
    public void thePageControlsItsBarsAndItsBack() {
        // The title bar is hidden until refresh is enabled; the background colour "#ff0000" then
        // becomes the status bar colour, Color.RED.
        assertEquals(View.GONE, page.titleBar().getVisibility());
        page.call("jsxSetEnableRefresh", "{\"enableRefresh\":1,\"bgRefreshColor\":\"#ff0000\",\"refreshBallColor\":\"#00ff00\"}");
        assertEquals(View.VISIBLE, page.titleBar().getVisibility());
        assertEquals(Color.RED, page.activity.getWindow().getStatusBarColor());
        assertEquals(1, data(page.call("jsxIsVisible", "")).get("isVisible").getAsInt());

        // A page that takes the back key hears it instead of being closed.
        page.call("jsxOnNeedInterceptBack", "{\"needIntercept\":1}");
        // With interception on, the back key becomes a jsx_onBackPressed event in the page.
        page.activity.onBackPressed();
        TestServer.idleUntil(() -> page.lastScript().startsWith("window.JsxBridge&&JsxBridge._onEvent(\"jsx_onBackPressed\""));
        assertFalse(page.activity.isFinishing());

        // Going back with no earlier page leaves the screen.
        assertEquals(200, code(page.call("jsxGoBack", "")));
        assertTrue(page.activity.isFinishing());
    }

    @Test
    public void theReportInfoNamesTheAppsUnusedForThirtyDaysOnceUsageAccessIsGiven() {
        Context app = RuntimeEnvironment.getApplication();
        // Two launcher apps for the package manager to list.
        for (String name : new String[]{"com.example.notes", "com.example.maps"}) {
            ResolveInfo info = new ResolveInfo();
            info.activityInfo = new ActivityInfo();
            info.activityInfo.packageName = name;
            info.activityInfo.name = name + ".Main";
            shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                    new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), info);
        }
        // Only the maps app has usage, last used a minute (60 000 ms) ago in stats starting an
        // hour (3 600 000 ms) ago.
        long now = System.currentTimeMillis();
        shadowOf(app.getSystemService(UsageStatsManager.class)).addUsageStats(UsageStatsManager.INTERVAL_BEST,
                ShadowUsageStatsManager.UsageStatsBuilder.newBuilder().setPackageName("com.example.maps")
                        .setFirstTimeStamp(now - 3600_000).setLastTimeStamp(now).setLastTimeUsed(now - 60_000).build());

        AppOpsManager appOps = app.getSystemService(AppOpsManager.class);
        // Without usage access granted the answer lists no apps.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_DEFAULT);
        assertEquals("", data(page.call("jsxGetReportInfo", "")).get("notUsed").getAsString());
        // With access the unused app is the one without usage stats, "com.example.notes".
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        assertEquals("com.example.notes", data(page.call("jsxGetReportInfo", "")).get("notUsed").getAsString());
    }

    @Test
    public void badInputIsAnsweredWithItsErrorCode() {
        // -100: the page gave no argument, or not the one the call needs
        assertEquals(-100, code(page.call("jsxSaveData", "")));
        assertEquals(-100, code(page.call("jsxGoRouter", "{}")));
        assertEquals(-100, code(page.call("jsxStatistics", "{\"action\":\"click\"}")));
        // 400: the call failed on what it was given
        String secret = data(page.call("jsxEncryptString", "{\"plainText\":\"x\",\"salt\":1}")).get("encryptText").getAsString();
        // Decrypting with salt 2 what was encrypted with salt 1 fails with 400.
        assertEquals(400, code(page.call("jsxDecryptString", "{\"encryptText\":\"" + secret + "\",\"salt\":2}")));
        // An empty pay argument is answered with 400, not -100.
        assertEquals(400, code(page.call("jsxWxPay", "")));
        // 404: the app has no such call
        assertEquals(404, code(page.call("jsxFly", "{}")));
    }
}
