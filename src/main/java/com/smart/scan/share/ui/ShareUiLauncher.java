/*
 * Starts ShareActivity from the given activity, passing the scan result's file path and title as
 * extras.
 */
package com.smart.scan.share.ui;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.smart.scan.dao.ScanResultBean;

/**
 * Opens the share screen for a stored scan result.
 */
public class ShareUiLauncher {

    public static void launch(FragmentActivity activity, ScanResultBean bean) {
        Intent intent = new Intent(activity, ShareActivity.class);
        // A null path still opens the screen, which then shows no image and ignores the share
        // button.
        intent.putExtra(ShareActivity.KEY_PATH, bean.path);
        intent.putExtra(ShareActivity.KEY_TITLE, bean.getTitle());
        activity.startActivity(intent);
    }
}
