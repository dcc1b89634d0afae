package com.smart.scan.jsbridge;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.smart.scan.TestServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * A web page opened in BridgeWebActivity, played as its script would: Robolectric's WebView runs
 * no JavaScript, so a call goes in where the page's JsxBridge.call sends it
 * (JsxNative.callHandler(method, json, id)) and its answer is read from the script the app runs in
 * the page (JsxBridge._onAnswer(id, answer)).
 */
public class WebPage {

    public final BridgeWebActivity activity;
    public final BridgeWebFragment fragment;
    public final WebView webView;
    private int seq;

    private WebPage(BridgeWebActivity activity) {
        this.activity = activity;
        fragment = (BridgeWebFragment) activity.getSupportFragmentManager().getFragments().get(0);
        webView = (WebView) ((ViewGroup) fragment.requireView()).getChildAt(1);
    }

    /** Opens the page as the app does, and lets it finish loading. */
    public static WebPage open(String url, WebConfig config) {
        BridgeWebActivity.start(url, config);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        WebPage page = new WebPage(Robolectric.buildActivity(BridgeWebActivity.class, intent).setup().get());
        shadowOf(page.webView).getWebViewClient().onPageFinished(page.webView, url);
        return page;
    }

    public View titleBar() {
        return ((ViewGroup) fragment.requireView()).getChildAt(0);
    }

    /** The script the app last ran in the page. */
    public String lastScript() {
        return shadowOf(webView).getLastEvaluatedJavascript();
    }

    /** Makes the call with the page's JSON argument and waits for the answer the page gets. */
    public JsonObject call(String method, String json) {
        String id = "cb_" + (++seq);
        ((BridgeWebFragment.PageBridge) shadowOf(webView).getJavascriptInterface(BridgeWebFragment.JS_INTERFACE))
                .callHandler(method, json, id);
        String start = "window.JsxBridge&&JsxBridge._onAnswer(\"" + id + "\",";
        TestServer.idleUntil(() -> lastScript() != null && lastScript().startsWith(start));
        String answer = new Gson().fromJson(lastScript().substring(start.length(), lastScript().length() - 1), String.class);
        return JsonParser.parseString(answer).getAsJsonObject();
    }
}
