package com.smart.scan;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;

import com.facebook.react.bridge.CatalystInstance;
import com.facebook.react.bridge.WritableMap;
import com.smart.scan.jsbridge.WebConfig;
import com.smart.scan.jsbridge.WebPage;
import com.smart.scan.os.AppInitializer;
import com.smart.scan.rn.RNActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import appserver.AppServer;

/**
 * Opens the app-server replacement's bridge page (h5/bridge.html) in the app's web screen and
 * makes the calls its script and other pages make, printing each call and the answer the page
 * gets; then opens an RN page from it and calls ScanModule by name as the RN page would.
 * Robolectric's WebView runs no JavaScript: each call goes in where the page's script sends it
 * (window.JsxNative.callHandler) and the answer is read from the script the app runs in the page.
 * Run it with: mvn test -Dtest=BridgeRun
 */
@RunWith(RobolectricTestRunner.class)
public class BridgeRun {

    private WebPage web;
    private RNActivity rn;

    @Test
    public void run() throws Exception {
        AppServer server = TestServer.start();
        AppInitializer.init(RuntimeEnvironment.getApplication());
        web = WebPage.open(server.getUrl() + "/h5/bridge.html", WebConfig.create().setShowTitleBar(true).setTitle("桥接"));
        System.out.println("page loaded: " + shadowOf(web.webView).getLastLoadedUrl());

        // What bridge.html's script asks once the bridge is there
        web("jsxCanIUse", "{\"methodList\":\"[\\\"jsxGetAppInfo\\\",\\\"jsxFly\\\"]\"}");
        web("jsxGetAppInfo", "{}");
        web("jsxSaveData", "{\"key\":\"visits\",\"value\":\"1\"}");
        web("jsxGetData", "{\"key\":\"visits\"}");
        web("jsxGetUserInfo", "{\"checkUid\":false}");
        // What pages read of the device and the statistics
        web("jsxGetDeviceData", "{}");
        web("jsxGetHeaderInfo", "{}");
        web("jsxGetReportInfo", "{}");
        // A page that needs the user: the guest is signed in first
        web("jsxGetUserInfo", "{}");
        // A purchase page: the order goes to WeChat Pay, which answers (stand-in) cancelled
        web("jsxWxPay", "{\"partnerid\":\"p\",\"prepayid\":\"wx1\",\"sign\":\"s\"}");
        TestServer.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        System.out.println("  pay outcome shown: " + ShadowToast.getTextOfLatestToast());
        // Bad input
        web("jsxSaveData", "");
        web("jsxFly", "{}");

        // An RN page from the web page, and its module's methods by name
        web("jsxOpenRNActivity", "{\"statisticsType\":\"vip_rn\",\"extras\":{\"pageTag\":\"vip\"}}");
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        rn = Robolectric.buildActivity(RNActivity.class, intent).setup().get();
        System.out.println("RN page opened: " + rn.getPageType() + ", pageTag " + rn.getParam("pageTag"));
        rn("getAppInfo", "{}");
        rn("saveData", "{\"key\":\"coupon\",\"value\":\"A7\"}");
        rn("getData", "{\"key\":\"coupon\"}");
        rn("getUserInfo", "{}");
        rn("requestPhonePermission", "{}");
        CatalystInstance host = rn.getReactContext().getCatalystInstance();
        TestServer.idleUntil(() -> shadowOf(rn).getLastRequestedPermission() != null);
        ShadowActivity.PermissionsRequest request = shadowOf(rn).getLastRequestedPermission();
        rn.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        TestServer.idleUntil(() -> !host.getEmittedEvents().isEmpty());
        System.out.println("  user declined; RN page hears: " + host.getEmittedEvents().get(0).name + " " + host.getEmittedEvents().get(0).data);
        rn("startCommonWebActivity", "{}");

        // Back on the web page: a route of the app, then the page closes its window
        web("jsxGoRouter", "{\"router\":\"app://{scan_2345}/ar/activity/main?key_cmd=tool\"}");
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        System.out.println("  opened: " + next.getComponent().getShortClassName() + " key_cmd=" + next.getStringExtra("key_cmd"));
        web("jsxCloseWindow", "");
        System.out.println("  web screen finishing: " + web.activity.isFinishing());
        server.stop();
    }

    private void web(String method, String json) {
        System.out.println("page -> app: " + method + " " + json);
        System.out.println("  answer: " + web.call(method, json));
    }

    private void rn(String method, String json) {
        System.out.println("RN page -> ScanModule." + method + " " + json);
        Object[] value = {null};
        rn.getReactContext().getCatalystInstance().invoke("ScanModule", method, json, v -> value[0] = v);
        TestServer.idleUntil(() -> value[0] != null);
        System.out.println("  resolved: " + ((WritableMap) value[0]).toHashMap());
    }
}
