package com.smart.scan.jsbridge;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.github.lzyzsd.jsbridge2.CallBackFunction;
import com.google.gson.JsonObject;
import com.smart.scan.BuildConfig;
import com.smart.scan.library.ui.widget.TitleBar;
import com.smart.scan.library.util.ChannelUtils;
import com.smart.scan.library.util.DensityUtil;
import com.smart.scan.library.util.GsonUtils;
import com.smart.scan.library.util.StatusBarUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * A web page of the app, under its title bar, joined to the app through the bridge.
 * <p>
 * The bridge: the fragment puts {@link PageBridge} on its WebView as {@code window.JsxNative}, and
 * once a page has loaded it runs the page-side script (assets/jsx_bridge.js), which gives the page
 * {@code JsxBridge.call(method, data)}, a Promise of the answer. A call reaches
 * {@link JsxBridgeHandler} by the method's name, on the main thread; the handler's answer goes
 * back through the CallBackFunction to {@code JsxBridge._onAnswer(id, answer)}, and the app's
 * own notices ({@link #callback}) to {@code JsxBridge._onEvent(type, data)}. A method the app does
 * not have is answered with code 404.
 */
public class BridgeWebFragment extends Fragment {

    /** The name under which the page's script finds the app. */
    public static final String JS_INTERFACE = "JsxNative";
    static final String BRIDGE_SCRIPT = "jsx_bridge.js";
    static final int CODE_NO_METHOD = 404;

    /** The page is shown. */
    public static final int STATUS_VISIBLE = 1;
    /** The page is behind another screen. */
    public static final int STATUS_HIDDEN = 2;
    /** The page asked to go back: to the previous page in its history, or out of the screen. */
    public static final int STATUS_GO_BACK = 3;

    private static final String ARG_URL = "url";
    private static final String ARG_CONFIG = "config";

    private final Handler main = new Handler(Looper.getMainLooper());
    private String url;
    private WebConfig config;
    private TitleBar titleBar;
    private WebView webView;
    private WebJsBridge jsBridge;
    private IBridgeHandler handler;
    private int statusBarMode = STATUS_VISIBLE;

    public static BridgeWebFragment newInstance(String url, WebConfig config) {
        Bundle args = new Bundle();
        args.putString(ARG_URL, url);
        args.putParcelable(ARG_CONFIG, config);
        BridgeWebFragment fragment = new BridgeWebFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = requireArguments();
        url = args.getString(ARG_URL, "");
        config = args.getParcelable(ARG_CONFIG);
        if (config == null) {
            config = WebConfig.create();
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        titleBar = new TitleBar(getContext());
        titleBar.setTitle(config.title);
        titleBar.setVisibility(config.showTitleBar ? View.VISIBLE : View.GONE);
        root.addView(titleBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dp(48)));

        webView = new WebView(getContext());
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        if (config.forbidSysLongClick) {
            webView.setLongClickable(false);
            webView.setOnLongClickListener(v -> true);
        }
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                view.evaluateJavascript(readBridgeScript(), null);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (config.autoTitle && !TextUtils.isEmpty(title)) {
                    titleBar.setTitle(title);
                }
            }
        });
        jsBridge = new WebJsBridge(this);
        handler = new JsxBridgeHandler(jsBridge, getActivity());
        webView.addJavascriptInterface(new PageBridge(), JS_INTERFACE);
        root.addView(webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));

        Activity activity = getActivity();
        if (activity != null) {
            setStatusBarColor(parseColor(config.statusBarColor, Color.WHITE));
            StatusBarUtil.setDarkMode(activity, WebConfig.isStatusBarFontDark(config));
        }
        webView.loadUrl(pageUrl(), headers());
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        statusBarMode = STATUS_VISIBLE;
    }

    @Override
    public void onPause() {
        super.onPause();
        statusBarMode = STATUS_HIDDEN;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        jsBridge.fragment = null;
        webView.removeJavascriptInterface(JS_INTERFACE);
        webView.destroy();
        webView = null;
    }

    /**
     * What the page's script calls: {@code JsxNative.callHandler(method, json, callbackId)}.
     */
    public class PageBridge {

        @JavascriptInterface
        public void callHandler(String method, String data, String callbackId) {
            main.post(() -> dispatch(method, data, callbackId));
        }
    }

    private void dispatch(String method, String data, String callbackId) {
        CallBackFunction answer = response -> sendToPage("_onAnswer", callbackId, response);
        Method target;
        try {
            target = IBridgeHandler.class.getMethod(method, String.class, CallBackFunction.class);
        } catch (NoSuchMethodException e) {
            answer.onCallBack(JsResponseUtil.build(CODE_NO_METHOD));
            return;
        }
        try {
            target.invoke(handler, data, answer);
        } catch (IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
            answer.onCallBack(JsResponseUtil.build(400));
        }
    }

    /** Runs JsxBridge.function(first, second) in the page, with both as JS strings. */
    private void sendToPage(String function, String first, String second) {
        main.post(() -> {
            if (webView != null) {
                webView.evaluateJavascript("window.JsxBridge&&JsxBridge." + function + "("
                        + GsonUtils.toJson(first) + "," + GsonUtils.toJson(second) + ")", null);
            }
        });
    }

    /**
     * Back: a page that asked to handle it (jsxOnNeedInterceptBack) hears "jsx_onBackPressed";
     * otherwise the page's history goes back. False when there is nothing to go back to.
     */
    public boolean onBackPressed() {
        if (jsBridge != null && jsBridge.isReady()) {
            callback("jsx_onBackPressed", new JsonObject());
            return true;
        }
        return goBackInHistory();
    }

    public void setTitleBarVisible(boolean visible) {
        titleBar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Tells the page of something the app did, as the event type with its data.
     */
    public void callback(String type, JsonObject data) {
        sendToPage("_onEvent", type, data == null ? "{}" : data.toString());
    }

    public void reload() {
        if (webView != null) {
            webView.reload();
        }
    }

    public void setStatusBarMode(int mode) {
        statusBarMode = mode;
        if (mode == STATUS_GO_BACK && !goBackInHistory() && getActivity() != null) {
            getActivity().finish();
        }
    }

    public int getStatusBarMode() {
        return statusBarMode;
    }

    public void setStatusBarColor(int color) {
        Activity activity = getActivity();
        if (activity != null) {
            activity.getWindow().setStatusBarColor(color);
        }
    }

    public void setTitleBarColor(int color) {
        titleBar.setBackgroundColor(color);
    }

    private boolean goBackInHistory() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    /** The page's address, with the app's channel and version added unless the config says not to. */
    private String pageUrl() {
        if (!config.appendCommonParams || TextUtils.isEmpty(url)) {
            return url;
        }
        return Uri.parse(url).buildUpon()
                .appendQueryParameter("channel", ChannelUtils.getChannel())
                .appendQueryParameter("versionCode", String.valueOf(BuildConfig.VERSION_CODE))
                .build().toString();
    }

    /** The request headers the config gives as a JSON object of strings. */
    private Map<String, String> headers() {
        Map<String, String> headers = new HashMap<>();
        JsonObject object = GsonUtils.fromJson(config.header, JsonObject.class);
        if (object != null) {
            for (String name : object.keySet()) {
                headers.put(name, GsonUtils.getString(object, name, ""));
            }
        }
        return headers;
    }

    private String readBridgeScript() {
        try (InputStream in = requireContext().getAssets().open(BRIDGE_SCRIPT)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static int parseColor(String color, int fallback) {
        try {
            return TextUtils.isEmpty(color) ? fallback : Color.parseColor(color);
        } catch (IllegalArgumentException e) {
            return fallback;
        }
    }
}
