package com.smart.scan.jsbridge;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;

import com.smart.scan.library.ui.ImmersiveActivity;
import com.smart.scan.os.AppContext;

/**
 * Shows a web page in the app.
 */
public class BridgeWebActivity extends ImmersiveActivity {

    private static final String KEY_URL = "key_url";
    private static final String KEY_CONFIG = "key_config";

    public static void start(String url, WebConfig config) {
        Context context = AppContext.getContext();
        Intent intent = new Intent(context, BridgeWebActivity.class);
        intent.putExtra(KEY_URL, url);
        intent.putExtra(KEY_CONFIG, config);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        immersive = false;
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra(KEY_URL));
    }
}
