/*
 * Hosts one BridgeWebFragment built from the url and WebConfig carried by the launching Intent,
 * and offers the back key to that fragment first.
 */
package com.smart.scan.jsbridge;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.smart.scan.library.ui.ImmersiveActivity;
import com.smart.scan.os.AppContext;

/**
 * Shows a web page of the app (BridgeWebFragment), joined to the app through the bridge.
 */
public class BridgeWebActivity extends ImmersiveActivity {

    private static final String KEY_URL = "key_url";
    private static final String KEY_CONFIG = "key_config";
    private static final String TAG_PAGE = "page";

    /**
     * The context comes from AppContext, not from a caller's Activity, so FLAG_ACTIVITY_NEW_TASK
     * is added; starting an activity from a non-Activity context without it throws.
     */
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
        // Only on a fresh start: after recreation the fragment manager restores the tagged page
        // itself, and adding again would stack a second page.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, BridgeWebFragment.newInstance(getIntent().getStringExtra(KEY_URL),
                            getIntent().getParcelableExtra(KEY_CONFIG)), TAG_PAGE)
                    .commitNow();
        }
    }

    @Override
    public void onBackPressed() {
        BridgeWebFragment page = (BridgeWebFragment) getSupportFragmentManager().findFragmentByTag(TAG_PAGE);
        // The fragment returns true when it handled back, by telling a listening page or popping
        // its history; otherwise the activity closes as usual.
        if (page == null || !page.onBackPressed()) {
            super.onBackPressed();
        }
    }
}
