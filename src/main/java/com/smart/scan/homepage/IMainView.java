/*
 * Lets helpers switch the main screen's tabs, reach its activity and intent, and show or hide a
 * floating view.
 */
package com.smart.scan.homepage;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

public interface IMainView {

    void changeTab(String tag);

    FragmentActivity optActivity();

    Intent optIntent();

    View showFloatingView(String url);

    void hideFloatingView();
}
