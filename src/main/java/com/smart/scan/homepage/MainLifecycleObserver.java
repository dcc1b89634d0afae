package com.smart.scan.homepage;

import android.content.Intent;
import android.text.TextUtils;

import androidx.lifecycle.LifecycleObserver;

import com.smart.scan.MainActivity;

/**
 * Follows the main screen's lifecycle and the intents that reach it while it is open.
 */
public class MainLifecycleObserver implements LifecycleObserver {

    private final IMainView view;

    public MainLifecycleObserver(IMainView view) {
        this.view = view;
    }

    /**
     * An intent with a key_cmd extra switches to that tab.
     */
    public void handleNewIntent(Intent intent) {
        String cmd = intent == null ? null : intent.getStringExtra(MainActivity.CMD_KEY);
        if (!TextUtils.isEmpty(cmd)) {
            view.changeTab(cmd);
        }
    }
}
