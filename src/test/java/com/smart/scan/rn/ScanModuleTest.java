/*
 * Checks ScanModule as an RN page sees it, when that page is opened from a bridge web page. setUp
 * starts the test server, opens its bridge page, has it call jsxOpenRNActivity with a page type
 * and extras, and builds RNActivity from the intent that call started. tearDown stops the server.
 * call invokes a module method by name with a JSON argument and a promise, then idles until the
 * promise resolves and returns its value as a map. data picks out the value's "data" entry.
 */
package com.smart.scan.rn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.facebook.react.bridge.CatalystInstance;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.WritableMap;
import com.smart.scan.TestServer;
import com.smart.scan.jsbridge.WebConfig;
import com.smart.scan.jsbridge.WebPage;
import com.smart.scan.library.phone.PhoneUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import appserver.AppServer;

/**
 * An RN page opened from a web page: RNActivity hosts ScanModule, whose methods the page's
 * JavaScript calls by name through the RN host (the stand-in CatalystInstance).
 */
@RunWith(RobolectricTestRunner.class)
public class ScanModuleTest {

    /**
     * Started in setUp and stopped in tearDown, so each test has its own server.
     */
    private AppServer server;
    private RNActivity page;

    @Before
    public void setUp() throws IOException {
        server = TestServer.start();
        WebPage web = WebPage.open(server.getUrl() + "/h5/bridge.html", WebConfig.create());
        // The page type and the pageTag extra go into the started intent, and RNActivity hands
        // them back through getPageType and getParam.
        web.call("jsxOpenRNActivity", "{\"statisticsType\":\"vip_rn\",\"extras\":{\"pageTag\":\"vip\"}}");
        // Robolectric records the started activity without launching it, so the test takes the
        // intent from the application's queue and builds the activity itself.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        page = Robolectric.buildActivity(RNActivity.class, intent).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Calls ScanModule's method as the page would and waits for the promise's value. */
    private Map<String, Object> call(String method, String json) {
        // A one-element array lets the lambda store the resolved value; null means the promise has
        // not resolved yet.
        Object[] value = {null};
        Promise promise = v -> value[0] = v;
        page.getReactContext().getCatalystInstance().invoke("ScanModule", method, json, promise);
        TestServer.idleUntil(() -> value[0] != null);
        // The resolved value is a WritableMap; toHashMap turns it into a plain map, whose toString
        // the tests compare.
        return ((WritableMap) value[0]).toHashMap();
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> data(Map<String, Object> result) {
        return (Map<String, Object>) result.get("data");
    }

    @Test
    public void anRnPageOpenedFromAWebPageHostsScanModule() {
        assertEquals("vip_rn", page.getPageType());
        assertEquals("vip", page.getParam("pageTag"));

        Map<String, Object> appInfo = call("getAppInfo", "{}");
        assertEquals(200, appInfo.get("code"));
        assertEquals("1.0.0", data(appInfo).get("versionName"));

        // saveData echoes the key and value it stored, and getData returns them within the same
        // page.
        assertEquals("{code=200, data={key=coupon, value=A7}}", call("saveData", "{\"key\":\"coupon\",\"value\":\"A7\"}").toString());
        assertEquals("{code=200, data={key=coupon, value=A7}}", call("getData", "{\"key\":\"coupon\"}").toString());
    }

    @Test
    public void getUserInfoSignsInAGuestBeforeResolving() {
        // With checkUid false, the call resolves without signing anyone in, giving an empty uid.
        assertEquals("", data(call("getUserInfo", "{\"checkUid\":false}")).get("uid"));

        // With no argument, a guest is signed in first, so the uid matches PhoneUtil's and is not
        // empty; isVip is false because no test here calls setVip.
        Map<String, Object> user = data(call("getUserInfo", null));
        assertEquals(PhoneUtil.getUid(), user.get("uid"));
        assertFalse(PhoneUtil.getUid().isEmpty());
        assertEquals(false, user.get("isVip"));
    }

    @Test
    public void requestPhonePermissionResolvesAndThePageHearsTheUsersAnswer() {
        // The call resolves with code 200 straight away, before the user answers, so no event has
        // been emitted yet.
        assertEquals("{code=200}", call("requestPhonePermission", "{}").toString());
        CatalystInstance host = page.getReactContext().getCatalystInstance();
        assertEquals(0, host.getEmittedEvents().size());

        // The system asks the user, who declines.
        TestServer.idleUntil(() -> shadowOf(page).getLastRequestedPermission() != null);
        ShadowActivity.PermissionsRequest request = shadowOf(page).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_PHONE_STATE, request.requestedPermissions[0]);
        // Hands the activity a denial, as the system would after the user declines.
        page.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        TestServer.idleUntil(() -> !host.getEmittedEvents().isEmpty());

        List<CatalystInstance.Event> events = host.getEmittedEvents();
        assertEquals(PhonePermissionNotifier.EVENT, events.get(0).name);
        // The event carries only the user's answer, as granted=false.
        assertEquals("{granted=false}", events.get(0).data.toString());
    }

    @Test
    public void badInputIsResolvedWithItsErrorCode() {
        // Incomplete arguments resolve with code -100 instead of rejecting the promise.
        assertEquals("{code=-100}", call("startCommonWebActivity", "{\"config\":{}}").toString());
        assertEquals("{code=-100}", call("statistics", "{\"action\":\"click\"}").toString());
        // getData without a key answers the empty key.
        assertEquals("{code=200, data={key=, value=}}", call("getData", "{}").toString());
        // No call here started an activity; the intent from setUp was already taken off the queue.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
